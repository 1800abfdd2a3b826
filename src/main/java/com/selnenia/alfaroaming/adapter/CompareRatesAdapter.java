/*
 * Builds the RecyclerView rows for a two-operator rate comparison, and while it is being
 * constructed it reports the cheaper operator to the hosting screen. The constructor reads the pay
 * plan from the activity. computeItemCount then sizes the list from the first operator's rate
 * counts, and computeCheapest finds each operator's lowest positive price and passes the winner to
 * the activity through setPrimaryText and setSecondaryText. onCreateViewHolder and
 * onBindViewHolder pass to createRateViewHolder and bindRateRow, which choose the label and both
 * operators' values by rateType, payPlanType and position. No method here changes the fields after
 * the constructor, so every row reads the same operators, group and plan.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Side-by-side rate table for two operators taken from the same operators list. rateType picks the
 * rate group: 0 calls, 1 GPRS, 2 SMS, 3 USSD/received calls. payPlanType picks postpaid (0) or
 * prepaid rates. The rows come from the first operator, and the
 * second operator is shown against those same rows.
 */
public class CompareRatesAdapter extends RecyclerView.Adapter{

    /**
     * The compared operators are read through firstIndex and secondIndex on every call, never
     * copied out.
     */
    private List<Operator> operators;
    private Activity activity;
    private int rateType;
    private int firstIndex;
    private int secondIndex;
    /**
     * 0 selects postpaid in every branch; other values select prepaid, except in rateType 3, as
     * noted there.
     */
    private int payPlanType;
    /**
     * Set once in the constructor; it stays 0 for a rateType outside 0 to 3, and the list then has
     * no rows.
     */
    private int itemCount;
    /**
     * Stays null, and lowestPrice stays 0, whenever computeCheapest skips its comparison, for
     * example for rateType 1.
     */
    private String cheaperName;
    private float lowestPrice;
    /**
     * The pattern "#.00" always prints two decimals, for example 1.5 as 1.50.
     */
    DecimalFormat priceFormat = new DecimalFormat("#.00");

    /**
     * activity must be a CountryDetailActivity, or the cast here throws ClassCastException;
     * computeCheapest casts it again. firstIndex and secondIndex are indexes into operators, and
     * both must be in range.
     */
    public CompareRatesAdapter(Activity activity, List<Operator> operators, int rateType, int firstIndex, int secondIndex) {
        this.activity = activity;
        this.operators = operators;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.rateType = rateType;
        // payPlanType must be set before the two calls below, because both branch on it.
        this.payPlanType = ((CountryDetailActivity) activity).getPayPlanType();
        computeItemCount();
        // Updates the activity's primary and secondary texts from inside the constructor, before
        // any row is bound.
        computeCheapest();
    }

    /**
     * A null or empty price shows the not_available string; any other text, "0" included, shows
     * exactly as given.
     */
    private String textOrNotAvailable(String price){
        if (TextUtils.isEmpty(price))
            return activity.getString(R.string.not_available);
        else
            return price;
    }

    /**
     * Rows are counted only from the first operator's rate group; the second operator's values are
     * read at those same positions whatever its own count is.
     */
    private void computeItemCount(){
        switch (rateType){
            case 0:
                if (payPlanType == 0)
                    itemCount = operators.get(firstIndex).getPostpaidRoaming().getCallRateCount();
                else
                    itemCount = operators.get(firstIndex).getPrepaidRoaming().getCallRateCount();
                break;
            case 1:
                if (payPlanType == 0)
                    itemCount = operators.get(firstIndex).getPostpaidRoaming().getDataRateCount();
                else
                    itemCount = operators.get(firstIndex).getPrepaidRoaming().getDataRateCount();
                break;
            case 2:
                if (payPlanType == 0)
                    itemCount = operators.get(firstIndex).getPostpaidRoaming().getSmsRateCount();
                else
                    itemCount = operators.get(firstIndex).getPrepaidRoaming().getSmsRateCount();
                break;
            case 3:
                // Unlike cases 0–2, this branch tests payPlanType == 1 for prepaid. A payPlanType
                // other than 0 or 1 therefore reads postpaid here but prepaid in the other cases.
                if (payPlanType == 1)
                    itemCount = operators.get(firstIndex).getPrepaidRoaming().getIncomingRateCount();
                else
                    itemCount = operators.get(firstIndex).getPostpaidRoaming().getIncomingRateCount();
                break;
        }
    }

    /**
     * Null or empty gives 0, which computeCheapest then skips as "no price"; other text must parse
     * as a float, or Float.parseFloat throws NumberFormatException, for example on "N/A".
     */
    private float parsePrice(String price){
        return TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
    }

    /**
     * Collects both operators' prices for the chosen group, then keeps the operator whose lowest
     * positive price is lower. Data rates (rateType 1) add nothing and are excluded below, so they
     * never change the activity's texts.
     */
    private void computeCheapest(){
        // Both lists get the same rates in the same order; only each list's minimum is used below,
        // so the order does not change the result.
        ArrayList<Float> firstOperatorPrices = new ArrayList<>();
        ArrayList<Float> secondOperatorPrices = new ArrayList<>();
        Operator firstOperator = operators.get(firstIndex);
        Operator secondOperator = operators.get(secondIndex);

        switch (rateType){
            case 0:
                if (payPlanType == 0){
                    // Postpaid call prices: peak and off-peak for national, to-Lebanon and
                    // received calls, six per operator.
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));

                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                }
                else{
                    // Prepaid calls give seven prices: first-minute and after-first-minute for
                    // three destinations, plus the received-call price.
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getNationalFirstMinute()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getNationalAfterFirstMinute()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getToLebanonFirstMinute()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getInternationalFirstMinute()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getReceivedCall()));

                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getNationalFirstMinute()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getNationalAfterFirstMinute()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getToLebanonFirstMinute()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getInternationalFirstMinute()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getReceivedCall()));
                }
                break;

            case 2:
                // Postpaid has two SMS prices and prepaid has one; each is parsed the same way.
                if (payPlanType == 0){
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getSmsToLebanon()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getSmsSentAbroad()));

                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getSmsToLebanon()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getSmsSentAbroad()));
                }
                else{
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getSmsSent()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getSmsSent()));
                }
                break;

            case 3:
                // Prepaid uses the single USSD price; any other plan value uses the two postpaid
                // received-call prices.
                if (payPlanType == 1){
                    firstOperatorPrices.add(parsePrice(firstOperator.getPrepaidRoaming().getUssdReceived()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPrepaidRoaming().getUssdReceived()));
                }
                else{
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    firstOperatorPrices.add(parsePrice(firstOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));

                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                    secondOperatorPrices.add(parsePrice(secondOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                }
                break;
        }

        // The lists are empty only when the switch matched nothing, so for any rateType other than
        // 0, 2 or 3 the activity texts are left as they were.
        if (rateType!=1 && firstOperatorPrices.size() > 0 && secondOperatorPrices.size() > 0) {
            // Each minimum is the lowest positive entry, or 0 when there is none, so zeros are
            // never taken. Example: [0, 0.5, 0.3] gives 0.3.
            float firstPrice = 0;
            float secondPrice = 0;

            for (float price : firstOperatorPrices)
                if (price > 0 && (firstPrice == 0 || price <= firstPrice))
                    firstPrice = price;
            for (float price : secondOperatorPrices)
                if (price > 0 && (secondPrice == 0 || price <= secondPrice))
                    secondPrice = price;
            // A minimum of 0 means that operator had no positive price, so the other wins. For
            // example, first 0 and second 0.2 give lowestPrice 0.2 and the second operator's name.
            if (firstPrice == 0 && secondPrice != 0) {
                lowestPrice = secondPrice;
                cheaperName = operators.get(secondIndex).getOperatorName();
            } else if (secondPrice == 0 && firstPrice != 0) {
                lowestPrice = firstPrice;
                cheaperName = operators.get(firstIndex).getOperatorName();
            } else if (secondPrice <= firstPrice) {
                lowestPrice = secondPrice;
                cheaperName = operators.get(secondIndex).getOperatorName();
            } else {
                lowestPrice = firstPrice;
                cheaperName = operators.get(firstIndex).getOperatorName();
            }
            ((CountryDetailActivity)activity).setPrimaryText(String.valueOf(lowestPrice));
            ((CountryDetailActivity)activity).setSecondaryText(cheaperName);
        }
    }

    /**
     * Every row uses row_compare_rate; viewType is not read, since getItemViewType is not
     * overridden and stays at its single default type.
     */
    public RateViewHolder createRateViewHolder(ViewGroup parent, int viewType) {
        return new RateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_compare_rate, parent, false));
    }

    /**
     * Fills one row: an icon and a label for the rate, the first operator's value in the left
     * column and the second operator's in the right. Each position maps to a fixed rate within the
     * chosen group and plan. For example, rateType 0, postpaid, position 2 is the peak rate of
     * calls to Lebanon. Empty values show not_available.
     */
    public void bindRateRow(RateViewHolder holder, int position) {
        Operator firstOperator = operators.get(firstIndex);
        Operator secondOperator = operators.get(secondIndex);

        switch (rateType){
            case 0:
                // Postpaid call rows 0 to 5 pair peak and off-peak rates for national, to-Lebanon
                // and received calls, in the same order computeCheapest reads them.
                if (payPlanType == 0){
                    switch (position){
                        case 0:
                            //National calls peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_calls_peak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getNationalCalls().getPeakRate()));
                            break;
                        case 1:
                            //National calls off peak
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_calls_offpeak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getNationalCalls().getOffPeakRate()));
                            break;
                        case 2:
                            //Outgoing calls to lebanon peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_lebanon_peak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getCallsToLebanon().getPeakRate()));
                            break;
                        case 3:
                            //outgoing calls to lebanon off peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_lebanon_offpeak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getCallsToLebanon().getOffPeakRate()));
                            break;
                        case 4:
                            //Received calls peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_peak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            break;
                        case 5:
                            //received offpeak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_offpeak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            break;
                    }
                }
                else{
                    // Prepaid call rows 0 to 6: first-minute and after-first-minute rates for
                    // national, to-Lebanon and international calls, then the received-call rate.
                    switch (position){
                        case 0:
                            //National calls first minute rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_first_minute);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getNationalFirstMinute()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getNationalFirstMinute()));
                            break;
                        case 1:
                            //National calls rate after first minute
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.national_after_first);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getNationalAfterFirstMinute()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getNationalAfterFirstMinute()));
                            break;
                        case 2:
                            //Outgoing calls to lebanon first rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.to_lebanon_first);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getToLebanonFirstMinute()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getToLebanonFirstMinute()));
                            break;
                        case 3:
                            //outgoing calls to lebanon rate after first minute
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.to_lebanon_after);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getToLebanonAfterFirstMinute()));
                            break;
                        case 4:
                            //Outgoing calls international first rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_international_first);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getInternationalFirstMinute()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getInternationalFirstMinute()));
                            break;
                        case 5:
                            //Outgoing calls international rate after first minute
                            holder.iconView.setImageResource(R.mipmap.ic_call_out);
                            holder.nameView.setText(R.string.calls_international_after_first);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getInternationalAfterFirstMinute()));
                            break;
                        case 6:
                            //Received calls rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_call);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getReceivedCall()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getReceivedCall()));
                            break;
                    }
                }
                break;
            case 1:
                // Both plans show the same five data fields at positions 0 to 4, read from
                // getDataRates of the chosen plan.
                if (payPlanType == 0){
                    switch (position){
                        case 0:
                            //GPRS Charging
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.charging);
                            // Data values, network included, are shown as text and never passed to
                            // parsePrice, so they need not be numeric.
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getDataRates().getCharging()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getDataRates().getCharging()));
                            break;
                        case 1:
                            //GPRS rate kb
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_kb);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getDataRates().getRatePerKb()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getDataRates().getRatePerKb()));
                            break;
                        case 2:
                            //GPRS rate MB
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_mb);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getDataRates().getRatePerMb()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getDataRates().getRatePerMb()));
                            break;
                        case 3:
                            //Minimum GPRS charge
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.min_charge);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getDataRates().getMinCharge()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getDataRates().getMinCharge()));
                            break;
                        case 4:
                            //GPRS Network
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.network);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getDataRates().getNetwork()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getDataRates().getNetwork()));
                            break;
                    }
                }
                else {
                    switch (position){
                        case 0:
                            //GPRS Charging
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.charging);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getDataRates().getCharging()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getDataRates().getCharging()));
                            break;
                        case 1:
                            //GPRS rate kb
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_kb);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getDataRates().getRatePerKb()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getDataRates().getRatePerKb()));
                            break;
                        case 2:
                            //GPRS rate MB
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.rate_mb);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getDataRates().getRatePerMb()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getDataRates().getRatePerMb()));
                            break;
                        case 3:
                            //Minimum GPRS charge
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.min_charge);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getDataRates().getMinCharge()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getDataRates().getMinCharge()));
                            break;
                        case 4:
                            //GPRS Network
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.network);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getDataRates().getNetwork()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getDataRates().getNetwork()));
                            break;
                    }
                }
                break;
            // Postpaid has two SMS rows picked by position; the prepaid branch binds its single
            // SMS row without checking position.
            case 2:
                if (payPlanType == 0){
                    switch (position){
                        case 0:
                            //Outgoing sms to lebanon
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.sms_to_lebanon);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getSmsToLebanon()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getSmsToLebanon()));
                            break;
                        case 1:
                            //Outgoing sms abroad
                            holder.iconView.setImageResource(R.mipmap.ic_call_local);
                            holder.nameView.setText(R.string.sms_sent_abroad);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getSmsSentAbroad()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getSmsSentAbroad()));
                            break;
                    }
                }
                else{
                    //SMS rate
                    holder.iconView.setImageResource(R.mipmap.ic_call_local);
                    holder.nameView.setText(R.string.sms_sent);
                    holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getSmsSent()));
                    holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getSmsSent()));

                }
                break;
            // Plan 1 shows the single USSD row without checking position; any other plan value
            // shows the two postpaid received-call rows, as in computeItemCount.
            case 3:
                if (payPlanType == 1){
                    //USSD Received rate
                    holder.iconView.setImageResource(R.mipmap.ic_call_in);
                    holder.nameView.setText(R.string.ussdreceived);
                    holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getUssdReceived()));
                    holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getUssdReceived()));
                    holder.valueView.setText(textOrNotAvailable(firstOperator.getPrepaidRoaming().getUssdReceived()));
                    holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPrepaidRoaming().getUssdReceived()));
                }
                else{
                    switch (position){
                        case 0:
                            //Received calls peak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_peak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getReceivedCalls().getPeakRate()));
                            break;
                        case 1:
                            //received offpeak rate
                            holder.iconView.setImageResource(R.mipmap.ic_call_in);
                            holder.nameView.setText(R.string.received_calls_offpeak);
                            holder.valueView.setText(textOrNotAvailable(firstOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            holder.valueRightView.setText(textOrNotAvailable(secondOperator.getPostpaidRoaming().getReceivedCalls().getOffPeakRate()));
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Returns the count fixed in the constructor; it is not recomputed if the operators change.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRateRow((RateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRateViewHolder(parent, viewType);
    }

    /**
     * Looks up the icon, label and two value views once per inflated row, so binding only sets
     * their content.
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
