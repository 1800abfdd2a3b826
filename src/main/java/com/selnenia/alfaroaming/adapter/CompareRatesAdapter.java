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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Side-by-side rate table for two operators taken from the same plans list. Judging by the getters
 * each branch calls, rateType picks the rate group: 0 calls, 1 GPRS, 2 SMS, 3 USSD/received calls.
 * viewMode picks postpaid (0) or prepaid rates. The rows come from the first operator, and the
 * second operator is shown against those same rows.
 */
public class CompareRatesAdapter extends RecyclerView.Adapter{

    private List<Operator> plans;
    private Activity activity;
    private int rateType;
    private int firstIndex;
    private int secondIndex;
    private int viewMode;
    private int itemCount;
    private String cheaperName;
    private float lowestPrice;
    DecimalFormat priceFormat = new DecimalFormat("#.00");

    /**
     * activity must be a CountryDetailActivity, or the cast here throws ClassCastException;
     * computeCheapest casts it again. firstOperator and secondOperator are indexes into plans, and
     * both must be in range.
     */
    public CompareRatesAdapter(Activity activity, List<Operator> plans, int rateType, int firstOperator, int secondOperator) {
        this.activity = activity;
        this.plans = plans;
        this.firstIndex = firstOperator;
        this.secondIndex = secondOperator;
        this.rateType = rateType;
        // viewMode must be set before the two calls below, because both branch on it.
        this.viewMode = ((CountryDetailActivity) activity).getPayPlanType();
        computeItemCount();
        computeCheapest();
    }

    /**
     * A null or empty price shows the not_available string. Any other value is shown exactly as
     * stored, with no number formatting.
     */
    private String returnEmptyIfNA(String price){
        if (TextUtils.isEmpty(price))
            return activity.getString(R.string.not_available);
        else
            return price;
    }

    /**
     * Sets the count that getItemCount returns, read from the first operator only. A rateType
     * outside 0–3 leaves itemCount at 0, so the list is empty. bindRateRow sets values only for
     * positions 0–5 (postpaid calls), 0–6 (prepaid calls), 0–4 (GPRS) and 0–1 (postpaid SMS and
     * postpaid group 3). Positions past these get no values from it.
     */
    private void computeItemCount(){
        switch (rateType){
            case 0:
                if (viewMode == 0)
                    itemCount = plans.get(firstIndex).getPostpaidRoaming().getCallRateCount();
                else
                    itemCount = plans.get(firstIndex).getPrepaidRoaming().getCallRateCount();
                break;
            case 1:
                if (viewMode == 0)
                    itemCount = plans.get(firstIndex).getPostpaidRoaming().getDataRateCount();
                else
                    itemCount = plans.get(firstIndex).getPrepaidRoaming().getDataRateCount();
                break;
            case 2:
                if (viewMode == 0)
                    itemCount = plans.get(firstIndex).getPostpaidRoaming().getSmsRateCount();
                else
                    itemCount = plans.get(firstIndex).getPrepaidRoaming().getSmsRateCount();
                break;
            case 3:
                // Unlike cases 0–2, this branch tests viewMode == 1 for prepaid. A viewMode other
                // than 0 or 1 therefore reads postpaid here but prepaid in the other cases.
                if (viewMode == 1)
                    itemCount = plans.get(firstIndex).getPrepaidRoaming().getIncomingRateCount();
                else
                    itemCount = plans.get(firstIndex).getPostpaidRoaming().getIncomingRateCount();
                break;
        }
    }

    /**
     * A null or empty price maps to 0, which computeCheapest treats as no price. Any other text
     * must parse as a float, e.g. "0.25" gives 0.25f; otherwise NumberFormatException is thrown.
     */
    private float parsePrice(String price){
        return TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
    }

    /**
     * Finds each operator's lowest positive rate in the chosen group, then reports the cheaper
     * price and its operator name to the activity. Each list is filled in the same order as the
     * rows bindRateRow shows for that group.
     */
    private void computeCheapest(){
        ArrayList<Float> firstNormalPlanPrices = new ArrayList<>();
        ArrayList<Float> secondNormalPlanPrices = new ArrayList<>();
        Operator firstPlan = plans.get(firstIndex);
        Operator secondPlan = plans.get(secondIndex);

        // Every case fills both lists from the same getters, so index i in both lists is the same
        // kind of rate.
        switch (rateType){
            case 0:
                if (viewMode == 0){
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));

                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                }
                else{
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getNationalFirstMinute()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getNationalAfterFirstMinute()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getToLebanonFirstMinute()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getInternationalFirstMinute()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getReceivedCall()));

                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getNationalFirstMinute()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getNationalAfterFirstMinute()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getToLebanonFirstMinute()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getInternationalFirstMinute()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getReceivedCall()));
                }
                break;

            // There is no case 1, so GPRS values are never collected and both lists stay empty for
            // that group.
            case 2:
                if (viewMode == 0){
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getSmsToLebanon()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getSmsSentAbroad()));

                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getSmsToLebanon()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getSmsSentAbroad()));
                }
                else{
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getSmsSent()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getSmsSent()));
                }
                break;

            case 3:
                if (viewMode == 1){
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPrepaidRoaming().getUssdReceived()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPrepaidRoaming().getUssdReceived()));
                }
                else{
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    firstNormalPlanPrices.add(parsePrice(firstPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));

                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    secondNormalPlanPrices.add(parsePrice(secondPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                }
                break;
        }

        // Skipped when either list is empty, which covers rateType 1 and any rateType outside 0–3.
        // In that case this call does not set the activity's lowest price or cheaper operator.
        if (rateType!=1 && firstNormalPlanPrices.size() > 0 && secondNormalPlanPrices.size() > 0) {
            // Each minimum is the lowest positive entry, or 0 when there is none, so zeros are
            // never taken. Example: [0, 0.5, 0.3] gives 0.3.
            float firstPrice = 0;
            float secondPrice = 0;

            for (float price : firstNormalPlanPrices)
                if (price > 0 && (firstPrice == 0 || price <= firstPrice))
                    firstPrice = price;
            for (float price : secondNormalPlanPrices)
                if (price > 0 && (secondPrice == 0 || price <= secondPrice))
                    secondPrice = price;
            // A zero minimum means that operator had no usable price, so the other operator is
            // reported if it has one. When both are equal, including both zero, the second
            // operator is reported; 0.3 against 0.3 names the second operator.
            if (firstPrice == 0 && secondPrice != 0) {
                lowestPrice = secondPrice;
                cheaperName = plans.get(secondIndex).getOperatorName();
            } else if (secondPrice == 0 && firstPrice != 0) {
                lowestPrice = firstPrice;
                cheaperName = plans.get(firstIndex).getOperatorName();
            } else if (secondPrice <= firstPrice) {
                lowestPrice = secondPrice;
                cheaperName = plans.get(secondIndex).getOperatorName();
            } else {
                lowestPrice = firstPrice;
                cheaperName = plans.get(firstIndex).getOperatorName();
            }
            ((CountryDetailActivity)activity).setPrimaryText(String.valueOf(lowestPrice));
            ((CountryDetailActivity)activity).setSecondaryText(cheaperName);
        }
    }

    /**
     * Every row inflates row_compare_rate; the adapter has a single view type.
     */
    public RateViewHolder createRateViewHolder(ViewGroup parent, int viewType) {
        return new RateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_compare_rate, parent, false));
    }

    /**
     * Fills one row with icon, label, the first operator's value in valueView and the second's in
     * valueRightView. Each branch sets all four views because holders are reused across positions.
     */
    public void bindRateRow(RateViewHolder holder, int position) {
        Operator firstPlan = plans.get(firstIndex);
        Operator secondPlan = plans.get(secondIndex);

        switch (rateType){
            case 0:
                // Postpaid call rows, in the same order as the prices collected in
                // computeCheapest.
                if (viewMode == 0){
                    switch (position){
                        case 0:
                            //National calls peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_calls_peak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                            break;
                        case 1:
                            //National calls off peak
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_calls_offpeak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                            break;
                        case 2:
                            //Outgoing calls to lebanon peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_lebanon_peak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                            break;
                        case 3:
                            //outgoing calls to lebanon off peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_lebanon_offpeak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                            break;
                        case 4:
                            //Received calls peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_peak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            break;
                        case 5:
                            //received offpeak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_offpeak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            break;
                    }
                }
                else{
                    // Prepaid adds international rows at 4 and 5 and a single received-call rate
                    // at 6. That makes seven rows, against six for postpaid.
                    switch (position){
                        case 0:
                            //National calls first minute rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_first_minute);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getNationalFirstMinute()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getNationalFirstMinute()));
                            break;
                        case 1:
                            //National calls rate after first minute
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_after_first);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getNationalAfterFirstMinute()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getNationalAfterFirstMinute()));
                            break;
                        case 2:
                            //Outgoing calls to lebanon first rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.to_lebanon_first);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getToLebanonFirstMinute()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getToLebanonFirstMinute()));
                            break;
                        case 3:
                            //outgoing calls to lebanon rate after first minute
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.to_lebanon_after);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                            break;
                        case 4:
                            //Outgoing calls international first rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_international_first);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getInternationalFirstMinute()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getInternationalFirstMinute()));
                            break;
                        case 5:
                            //Outgoing calls international rate after first minute
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_international_after_first);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                            break;
                        case 6:
                            //Received calls rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_call);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getReceivedCall()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getReceivedCall()));
                            break;
                    }
                }
                break;
            // GPRS values are shown as stored and take no part in the cheapest-price comparison.
            case 1:
                if (viewMode == 0){
                    switch (position){
                        case 0:
                            //GPRS Charging
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.charging);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getDataRates().getCharging()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getDataRates().getCharging()));
                            break;
                        case 1:
                            //GPRS rate kb
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_kb);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getDataRates().getRatePerKb()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getDataRates().getRatePerKb()));
                            break;
                        case 2:
                            //GPRS rate MB
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_mb);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getDataRates().getRatePerMb()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getDataRates().getRatePerMb()));
                            break;
                        case 3:
                            //Minimum GPRS charge
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.min_charge);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getDataRates().getMinCharge()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getDataRates().getMinCharge()));
                            break;
                        case 4:
                            //GPRS Network
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.network);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getDataRates().getNetwork()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getDataRates().getNetwork()));
                            break;
                    }
                }
                else {
                    switch (position){
                        case 0:
                            //GPRS Charging
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.charging);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getDataRates().getCharging()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getDataRates().getCharging()));
                            break;
                        case 1:
                            //GPRS rate kb
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_kb);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getDataRates().getRatePerKb()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getDataRates().getRatePerKb()));
                            break;
                        case 2:
                            //GPRS rate MB
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_mb);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getDataRates().getRatePerMb()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getDataRates().getRatePerMb()));
                            break;
                        case 3:
                            //Minimum GPRS charge
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.min_charge);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getDataRates().getMinCharge()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getDataRates().getMinCharge()));
                            break;
                        case 4:
                            //GPRS Network
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.network);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getDataRates().getNetwork()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getDataRates().getNetwork()));
                            break;
                    }
                }
                break;
            case 2:
                // Postpaid has two SMS rows. Prepaid has one rate, bound the same way whatever the
                // position.
                if (viewMode == 0){
                    switch (position){
                        case 0:
                            //Outgoing sms to lebanon
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.sms_to_lebanon);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getSmsToLebanon()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getSmsToLebanon()));
                            break;
                        case 1:
                            //Outgoing sms abroad
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.sms_sent_abroad);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getSmsSentAbroad()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getSmsSentAbroad()));
                            break;
                    }
                }
                else{
                    //SMS rate
                    holder.iconView.setImageResource(R.mipmap.ic_call_local);
                    holder.nameView.setText(R.string.sms_sent);
                    holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getSmsSent()));
                    holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getSmsSent()));

                }
                break;
            case 3:
                // Prepaid binds the same single USSD rate whatever the position. The postpaid rows
                // repeat the received-call rates shown at positions 4 and 5 of the call group.
                if (viewMode == 1){
                    //USSD Received rate
                    holder.iconView.setImageResource(R.mipmap.ic_call_in);
                    holder.nameView.setText(R.string.ussdreceived);
                    holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getUssdReceived()));
                    holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getUssdReceived()));
                    holder.valueView.setText(returnEmptyIfNA(firstPlan.getPrepaidRoaming().getUssdReceived()));
                    holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPrepaidRoaming().getUssdReceived()));
                }
                else{
                    switch (position){
                        case 0:
                            //Received calls peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_peak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            break;
                        case 1:
                            //received offpeak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_offpeak);
                            holder.valueView.setText(returnEmptyIfNA(firstPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            holder.valueRightView.setText(returnEmptyIfNA(secondPlan.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The count is computed once in the constructor and is not refreshed afterwards.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The cast holds because onCreateViewHolder only creates RateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRateRow((RateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRateViewHolder(parent, viewType);
    }

    /**
     * Views are looked up once per inflated row, so rebinding does no findViewById. valueView
     * holds the first operator's value and valueRightView the second's.
     */
    public class RateViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        TextView nameView;
        TextView valueView;
        TextView valueRightView;

        public RateViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_rate_icon);
            nameView = (TextView) itemView.findViewById(R.id.text_rate_name);
            valueView = (TextView) itemView.findViewById(R.id.text_rate_value);
            valueRightView = (TextView) itemView.findViewById(R.id.text_rate_value_right);
        }
    }

}
