/*
 * Feeds a spinner with operator names, using one row layout for the closed spinner and another for
 * the dropdown list. Each row keeps a ViewHolder in its tag so a recycled view skips the
 * findViewById lookup. The context has to be an Activity, since the inflater is taken from it by
 * cast.
 */
package com.selnenia.alfaroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.model.Operator;

import java.util.List;

public class CarrierSpinnerAdapter extends ArrayAdapter<Operator> {

    private LayoutInflater inflater;

    static class ViewHolder {
        TextView nameView;
    }
    private List<Operator> carriers;
    /**
     * Shared by both row methods and overwritten on each call, so it only holds meaning within a
     * single call.
     */
    private ViewHolder holder;

    public CarrierSpinnerAdapter(Context context,int resource, List<Operator> objects) {
        super(context,resource, objects);
        // Throws ClassCastException if the context passed in is not an Activity.
        inflater=((Activity)context).getLayoutInflater();
        carriers=objects;

    }

    public View getCarrierView(int position, View view, ViewGroup parent){
        Operator carrier=carriers.get(position);
        // A recycled view already carries its holder in the tag, so only new views are inflated
        // and looked up.
        if(view==null){
            holder=new ViewHolder();
            view = inflater.inflate(R.layout.row_carrier_spinner_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.text_carrier_name);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }

        holder.nameView.setText(carrier.getOperatorName());


        return view;
    }
    public View getDropDownCarrierView(int position, View view, ViewGroup parent){
        Operator carrier=carriers.get(position);
        if(view == null){
            holder =new ViewHolder();
            // The dropdown uses a different layout and text view id, so its holder is built
            // separately from the closed-view one.
            view= inflater.inflate(R.layout.row_spinner_dropdown,parent,false);
            holder.nameView=(TextView)view.findViewById(R.id.text_compare_name);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }
        holder.nameView.setText(carrier.getOperatorName());
        return view;
    }
    @Override
    public int getCount() {

        // Taken from the same list handed to the superclass, so both agree on the size.
        return carriers.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getDropDownCarrierView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCarrierView(position, convertView, parent);
    }

}
