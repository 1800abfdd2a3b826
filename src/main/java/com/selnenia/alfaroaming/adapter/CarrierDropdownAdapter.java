/*
 * Supplies Operator entries to a spinner-style widget through ArrayAdapter. The closed selection
 * is drawn by getView through buildCarrierView with row_carrier_spinner_item, and each row of the
 * open list is drawn by getDropDownView through buildDropdownView with row_spinner_dropdown. Both
 * paths show only the operator name, and a recycled row is reused by reading the holder stored in
 * its tag. The Context passed in must be an Activity, because the inflater is taken from it.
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

public class CarrierDropdownAdapter extends ArrayAdapter<Operator> {

    /**
     * Same list handed to the superclass; position indexes into it, so get throws
     * IndexOutOfBoundsException for a position past its end.
     */
    private List<Operator> carriers;
    /**
     * Holder of the row built last; each build call overwrites it before reading it, so no state
     * passes between calls.
     */
    private DropdownItemHolder holder;
    private LayoutInflater inflater;

    public CarrierDropdownAdapter(Context context, int resource, List<Operator> carriers) {
        super(context, resource, carriers);
        // The cast throws ClassCastException for a Context that is not an Activity, such as the
        // application context.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.carriers = carriers;
    }

    public View buildCarrierView(int position, View convertView, ViewGroup parent) {

        Operator carrier = carriers.get(position);

        // Null means no recycled row, so one is inflated and its name TextView is cached in the
        // tag, letting later reuse skip findViewById.
        if (convertView == null) {
            holder = new DropdownItemHolder();
            convertView = inflater.inflate(R.layout.row_carrier_spinner_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_carrier_name);
            convertView.setTag(holder);
        } else {
            holder = (DropdownItemHolder) convertView.getTag();
        }

        holder.nameView.setText(carrier.getOperatorName());
        return convertView;
    }

    public View buildDropdownView(int position, View convertView, ViewGroup parent) {

        Operator carrier = carriers.get(position);

        if (convertView == null) {
            holder = new DropdownItemHolder();
            // Open-list rows use their own layout and a different TextView id from the closed
            // view.
            convertView = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_compare_name);
            convertView.setTag(holder);
        } else {
            holder = (DropdownItemHolder) convertView.getTag();
        }

        holder.nameView.setText(carrier.getOperatorName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildDropdownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildCarrierView(position, convertView, parent);
    }

    static class DropdownItemHolder {
        TextView nameView;
    }
}
