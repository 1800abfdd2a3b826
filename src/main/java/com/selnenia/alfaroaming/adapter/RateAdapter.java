/*
 * Rows show an icon, a label and a value for the operator at one index in the list, taken from its
 * postpaid or prepaid roaming block. The row count is read once, in the constructor, from the
 * operator's count getters, and bindRow then maps each row index to one fixed field, so the count
 * getters and the bindRow cases have to agree. The plan type is read once from the hosting
 * activity, so a plan change there is only seen by a new adapter. Empty or null values show the
 * not-available string instead.
 */
package com.selnenia.alfaroaming.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.model.Operator;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;

import java.util.List;

/**
 * Rate rows for one operator, one rate type and one plan. Both the row count and each row's
 * content depend on rateType and payPlanType.
 */
public class RateAdapter extends RecyclerView.Adapter {

    /**
     * The full operator list; only the entry at position is ever read.
     */
    private List<Operator> rates;
    private Activity activity;

    private int position;
    // 0 calls, 1 data, 2 SMS, 3 incoming only
    private int rateType;
    // 0 postpaid, 1 prepaid
    private int payPlanType;
    /**
     * Cached by updateItemCount and returned as-is by getItemCount, so it does not follow later
     * changes to the operator.
     */
    private int itemCount;

    /**
     * position is the operator's index in rates, not a row index.
     * activity must be a CountryDetailActivity or the cast throws.
     */
    public RateAdapter(Activity activity, List<Operator> rates,int rateType, int position ){
        this.activity=activity;
        this.rates=rates;
        this.position=position;
        this.rateType=rateType;
        // Read once here; payPlanType is not refreshed afterwards.
        payPlanType=((CountryDetailActivity)activity).getPayPlanType();
        updateItemCount();
    }


    public class RateViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView nameView, valueView;


        public RateViewHolder(View convertView) {
            super(convertView);
            icon =  (ImageView) convertView.findViewById(R.id.img_rate_icon);
            nameView= (TextView) convertView.findViewById(R.id.text_rate_name);
            valueView=(TextView) convertView.findViewById(R.id.text_rate_value);
        }
    }
    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives the not-available label.
     */
    private String textOrNotAvailable(String text){
        if(TextUtils.isEmpty(text)){
            return activity.getString(R.string.not_available);
        }else {
            return text;
        }
    }

    /**
     * Chooses the count getter from rateType and plan; for example rateType 1 with payPlanType 0
     * uses the postpaid block's getDataRateCount. A rateType outside 0 to 3 matches no case and
     * leaves itemCount at 0, so the list is empty.
     */
    private void updateItemCount(){
        switch (rateType){
            case 0:
                if(payPlanType==0){
                    itemCount=rates.get(position).getPostpaidRoaming().getCallRateCount();
                }else {
                    itemCount=rates.get(position).getPrepaidRoaming().getCallRateCount();
                }
                break;
            case 1:
                if(payPlanType==0){
                    itemCount=rates.get(position).getPostpaidRoaming().getDataRateCount();
                }else {
                    itemCount=rates.get(position).getPrepaidRoaming().getDataRateCount();
                }
                break;
            case 2:
                if(payPlanType==0){
                    itemCount=rates.get(position).getPostpaidRoaming().getSmsRateCount();
                }else {
                    itemCount=rates.get(position).getPrepaidRoaming().getSmsRateCount();
                }
                break;
            case 3:
                // Written as not-equal-to-1, so any plan value other than 1 reads the postpaid
                // block here, which matches the else branch in bindRow's incoming case.
                if(payPlanType!=1){
                    itemCount=rates.get(position).getPostpaidRoaming().getIncomingRateCount();
                }else {
                    itemCount=rates.get(position).getPrepaidRoaming().getIncomingRateCount();
                }
                break;
        }
    }

    public RateViewHolder createRowHolder( ViewGroup parent, int viewType){
        // Passing false attaches nothing yet; RecyclerView adds the view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_carrier_rate,parent,false);
        return new RateViewHolder(convertView);
    }
    public void bindRow(RateViewHolder holder, int position){
        // this.position is the operator index, while the parameter position is the row index; the
        // two are easy to confuse here.
        final Operator rate = rates.get(this.position);
        switch (rateType){
            case 0:
                if(payPlanType==0){
                    // Postpaid calls have six rows as peak and off-peak pairs: national calls,
                    // calls to Lebanon, then received calls.
                    switch (position){
                        case 0:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_calls_peak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                            break;
                        case 1:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_calls_offpeak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                            break;
                        case 2:
                            holder.icon.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_lebanon_peak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                            break;
                        case 3:
                            holder.icon.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_lebanon_offpeak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                            break;
                        case 4:
                            holder.icon.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_peak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            break;
                        case 5:
                            holder.icon.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_offpeak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            break;
                    }


                }else{
                    // Prepaid calls have seven rows: first minute and after-first-minute pairs for
                    // national, to Lebanon and international, then one received-call row.
                    switch (position){
                        case 0:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_first_minute);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getNationalFirstMinute()));
                            break;
                        case 1:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_after_first);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getNationalAfterFirstMinute()));
                            break;
                        case 2:
                            holder.icon.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.to_lebanon_first);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getToLebanonFirstMinute()));
                            break;
                        case 3:
                            holder.icon.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.to_lebanon_after);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                            break;
                        case 4:
                            holder.icon.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_international_first);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getInternationalFirstMinute()));
                            break;
                        case 5:
                            holder.icon.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_international_after_first);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                            break;
                        case 6:
                            holder.icon.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_call);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getReceivedCall()));
                            break;
                    }

                }

                break;
            // Cases are ordered 0, 2, 1, 3 here; the values still mean what the rateType field
            // comment says.
            case 2:
                if(payPlanType==0){
                    switch (position){
                        case 0:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.sms_to_lebanon);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getSmsToLebanon()));
                            break;
                        case 1:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.sms_sent_abroad);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getSmsSentAbroad()));
                            break;
                    }

                }else{
                    // Prepaid SMS ignores the row index, so every row shows the same sms sent
                    // value whatever the count getter returned.
                    holder.icon.setImageResource(R.mipmap.ic_call_local);
                    holder.nameView.setText(R.string.sms_sent);
                    holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getSmsSent()));
                }

                break;
            case 1:
                // Both plans list the same five data fields in the same order; only the source
                // block changes.
                if(payPlanType==0){
                    switch (position){
                        case 0:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.charging);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getDataRates().getCharging()));
                            break;
                        case 1:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_kb);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getDataRates().getRatePerKb()));
                            break;
                        case 2:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_mb);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getDataRates().getRatePerMb()));
                            break;
                        case 3:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.min_charge);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getDataRates().getMinCharge()));
                            break;
                        case 4:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.network);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getDataRates().getNetwork()));
                            break;
                    }

                }else{
                    switch (position){
                        case 0:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.charging);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getDataRates().getCharging()));
                            break;
                        case 1:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_kb);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getDataRates().getRatePerKb()));
                            break;
                        case 2:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_mb);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getDataRates().getRatePerMb()));
                            break;
                        case 3:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.min_charge);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getDataRates().getMinCharge()));
                            break;
                        case 4:
                            holder.icon.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.network);
                            holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getDataRates().getNetwork()));
                            break;
                    }

                }
                break;
            case 3:
                // Prepaid incoming ignores the row index and always shows the USSD received value.
                if(payPlanType==1){
                    holder.icon.setImageResource(R.mipmap.ic_call_in);
                    holder.nameView.setText(R.string.ussdreceived);
                    holder.valueView.setText(textOrNotAvailable(rate.getPrepaidRoaming().getUssdReceived()));
                }else{
                    // Postpaid incoming repeats the received-call peak and off-peak fields that
                    // call rows 4 and 5 show.
                    switch (position) {
                        case 0:
                            holder.icon.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_peak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            break;
                        case 1:
                            holder.icon.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_offpeak);
                            holder.valueView.setText(textOrNotAvailable(rate.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            break;
                    }


                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a RateViewHolder.
        bindRow((RateViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every row gets the same layout.
        return createRowHolder(parent,viewType);
    }



}
