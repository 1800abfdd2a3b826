/*
 * Compares two operators of one country side by side. A left and a right spinner each list the
 * country's operators minus the one chosen on the other side, and CompareRatesAdapter shows rates
 * for both chosen indices. onCreateView picks the host's operator as left and a neighbour as
 * right, then builds both spinners, the list and a cheapest row filled from the host's primary and
 * secondary text. A user pick on either spinner rebuilds both filtered lists and calls
 * resetSpinners, which also rebuilds the rate list and the cheapest row. initSelections counts the
 * spinner callbacks that follow each rebuild so they are not taken as user picks.
 */
package com.selnenia.alfaroaming.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.adapter.CarrierDropdownAdapter;
import com.selnenia.alfaroaming.adapter.CarrierSpinnerAdapter2;
import com.selnenia.alfaroaming.adapter.CompareRatesAdapter;
import com.selnenia.alfaroaming.widget.DividerItemDecoration;
import com.selnenia.alfaroaming.datalayer.model.Operator;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CompareFragment extends BaseFragment implements View.OnClickListener, CountryDetailActivity.CountryDetailListener {
    private Spinner leftSpinner;
    private Spinner rightSpinner;
    private RecyclerView recyclerView;
    private CompareRatesAdapter ratesAdapter;
    /**
     * leftIndex and rightIndex index the full rates list, not the filtered spinner lists; they go
     * to CompareRatesAdapter.
     */
    private int leftIndex;
    private int rightIndex;

    private TextView cheapestLabel, cheapestOperator, cheapestValue;
    private LinearLayout cheapestLayout;

    private CarrierSpinnerAdapter2 leftAdapter;
    private CarrierDropdownAdapter rightAdapter;

    /**
     * The operators currently chosen on each side. Each spinner's list is rates without the other
     * side's operator.
     */
    private Operator leftRate;
    private Operator rightRate;

    /**
     * All operators of the country. leftRates and rightRates are filtered copies, rebuilt from
     * this list on every pick.
     */
    private List<Operator> rates;
    private List<Operator> leftRates;
    private List<Operator> rightRates;
    private String countryCode;
    private int rateType;

    private boolean ready;

    ApplicationContext appContext = ApplicationContext.getInstance();

    /**
     * Counts onItemSelected calls swallowed since the spinners were last built. While it is below
     * 2, a callback from either spinner only increments it. The count is shared by both spinners,
     * not kept per spinner.
     */
    private int initSelections = 0;

    public CompareFragment() {
        rateType = 0;
        ready = true;
    }

    public static CompareFragment newInstance() {
        return new CompareFragment();
    }

    private void resetSpinners() {
        // Listeners are cleared first, so setting the new adapters and selections cannot reach the
        // old handlers.
        leftSpinner.setOnItemSelectedListener(null);
        rightSpinner.setOnItemSelectedListener(null);

        // Back to 0 so that the callbacks following the rebuild are swallowed again.
        initSelections = 0;

        setupLeftSpinner();
        setupRightSpinner();
        setupRatesList();
        updateCheapest();
    }

    private boolean isInitializing() {
        return (initSelections < 2);
    }

    private void setupLeftSpinner() {
        leftAdapter = new CarrierSpinnerAdapter2(getActivity(), R.layout.row_carrier_spinner_item, leftRates);
        leftSpinner.setAdapter(leftAdapter);
        // The selection is looked up by object in the filtered list, because positions shift once
        // the other side's operator is removed. Example: with rates [A,B,C] and right B, leftRates
        // is [A,C], so left C sits at position 1, not 2.
        leftSpinner.setSelection(leftRates.indexOf(leftRate));
        leftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isInitializing()) {
                    initSelections++;
                } else {
                    //update selected item
                    leftRate = leftAdapter.getItem(position);
                    //current item of the right spinner
                    rightRate = rightAdapter.getItem(rightSpinner.getSelectedItemPosition());

                    //remove from right the item which is selected as left
                    rightRates = new ArrayList<Operator>();
                    rightRates.addAll(rates);
                    // remove(Object) drops only the first element equal to leftRate, matched by
                    // Operator.equals.
                    rightRates.remove(leftRate);

                    //remove from left the item which is selected as right
                    leftRates = new ArrayList<Operator>();
                    leftRates.addAll(rates);
                    leftRates.remove(rightRate);

                    //indices of selected
                    leftIndex = rates.indexOf(leftRate);
                    rightIndex = rates.indexOf(rightRate);

                    //reset spinners with new list
                    resetSpinners();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupRightSpinner() {
        rightAdapter = new CarrierDropdownAdapter(getActivity(), R.layout.row_carrier_spinner_item, rightRates);
        rightSpinner.setAdapter(rightAdapter);
        // Same object lookup as on the left side, done against the right list.
        rightSpinner.setSelection(rightRates.indexOf(rightRate));
        rightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the left listener with the sides swapped. The order in which the lists
                // are rebuilt does not matter, because each is built fresh from rates.
                if (isInitializing()) {
                    initSelections++;
                } else {
                    rightRate = rightAdapter.getItem(position);
                    // Left is read back from its own spinner, because only the right side changed.
                    leftRate = leftAdapter.getItem(leftSpinner.getSelectedItemPosition());

                    leftRates = new ArrayList<Operator>();
                    leftRates.addAll(rates);
                    leftRates.remove(rightRate);

                    rightRates = new ArrayList<Operator>();
                    rightRates.addAll(rates);
                    rightRates.remove(leftRate);

                    rightIndex = rates.indexOf(rightRate);
                    leftIndex = rates.indexOf(leftRate);

                    resetSpinners();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadRateType() {
        rateType = ((CountryDetailActivity)getActivity()).getSelectedTab();
    }

    @Override
    public void refresh() {
        ((CountryDetailActivity)getActivity()).setTabBarVisible(true);
        // A tab switch changes only the list and the cheapest row; the spinners and their
        // selections stay as they are.
        loadRateType();
        setupRatesList();
        updateCheapest();
    }

    public void setupRatesList() {
        // Gets the full rates list plus both indices, not the filtered lists.
        ratesAdapter = new CompareRatesAdapter(getActivity(), rates, rateType, leftIndex, rightIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(ratesAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void updateCheapest() {
        // Does nothing until this fragment reports ready.
        if (!ready) return;

        // Both texts are read from the host on each call, not computed here.
        String cheapestVoice = ((CountryDetailActivity) getActivity()).getPrimaryText();
        String cheapestOperatorName = ((CountryDetailActivity) getActivity()).getSecondaryText();

        //show na when there is no cheapest value; none is computed yet when compare opens on the data tab
        if ("0.0".equals(cheapestVoice)) {
            // Both fields switch to na, although only the value was checked.
            cheapestVoice = getString(R.string.na);
            cheapestOperatorName = getString(R.string.na);
        }

        // Rate type 1 hides the cheapest row. Types 0, 2 and 3 show it with a voice, SMS or mt
        // label but the same value. Any other type leaves the row as it was.
        switch (rateType) {
            case 0:
                cheapestLayout.setVisibility(View.VISIBLE);
                cheapestLabel.setText(R.string.cheapest_voice);
                cheapestOperator.setText(cheapestOperatorName);
                cheapestValue.setText(cheapestVoice);

                break;
            // Hiding leaves the label and texts from an earlier type in place.
            case 1:

                cheapestLayout.setVisibility(View.GONE);
                break;
            case 2:

                cheapestLayout.setVisibility(View.VISIBLE);
                cheapestLabel.setText(R.string.cheapest_sms);
                cheapestOperator.setText(cheapestOperatorName);
                cheapestValue.setText(cheapestVoice);
                break;

            case 3:

                cheapestLayout.setVisibility(View.VISIBLE);
                cheapestLabel.setText(R.string.cheapest_mt);
                cheapestOperator.setText(cheapestOperatorName);
                cheapestValue.setText(cheapestVoice);
                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((CountryDetailActivity)getActivity()).addListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the cheapest row opens the system wireless settings screen. Any exception
            // from startActivity, such as no activity for that action, is swallowed.
            case R.id.ll_cheapest:
                try {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                } catch (Exception ignored) {

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = ((CountryDetailActivity)getActivity()).getCountryCode();
        // Same lookup as in CarrierRatesFragment; rates must be non-null by the time onCreateView
        // runs.
        rates = appContext.findCountry(countryCode).getOperators();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compare, container, false);

        ((CountryDetailActivity)getActivity()).showDetailViews();
        ((CountryDetailActivity)getActivity()).setTabBarVisible(true);
        // Only the tab is read here. The operator position is read below, and only when there are
        // at least two operators.
        rateType = ((CountryDetailActivity)getActivity()).getSelectedTab();

        recyclerView = (RecyclerView)v.findViewById(R.id.recycler_compare_rates);
        leftSpinner = (Spinner)v.findViewById(R.id.spinner_left);
        rightSpinner = (Spinner)v.findViewById(R.id.spinner_right);

        cheapestLabel = (TextView)v.findViewById(R.id.tv_cheapest_label);
        cheapestOperator = (TextView)v.findViewById(R.id.tv_cheapest_operator);
        cheapestValue = (TextView)v.findViewById(R.id.tv_cheapest_value);
        cheapestLayout = (LinearLayout)v.findViewById(R.id.ll_cheapest);
        cheapestLayout.setOnClickListener(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // Both lists start as full copies of rates. The opposite operator is removed below only
        // when there are two or more.
        leftRates = new ArrayList<Operator>();
        rightRates = new ArrayList<Operator>();
        leftRates.addAll(rates);
        rightRates.addAll(rates);

        // Right is the operator after left, or the one before when left is last, so leftIndex 2
        // gives rightIndex 1. Example with rates [A,B,C] and leftIndex 1: the left list becomes
        // [A,B] and the right list becomes [A,C].
        if (rates.size() > 1) {
            leftIndex = ((CountryDetailActivity) getActivity()).getSelectedOperatorPosition();
            //init right index based on initial left index
            if (leftIndex == rates.size() - 1) {
                rightIndex = leftIndex - 1;
            } else {
                rightIndex = leftIndex + 1;
            }

            // Removal is by object, so each side loses the other side's operator but keeps its
            // own.
            leftRate = rates.get(leftIndex);
            rightRate = rates.get(rightIndex);
            leftRates.remove(rightRate);
            rightRates.remove(leftRate);
        } else {
            // With zero or one operator, both indices are 0 and nothing is removed, so both
            // spinners show the same list.
            leftIndex = rightIndex = 0;
        }

        // Same sequence resetSpinners runs, here without clearing listeners, since these spinners
        // have none yet.
        setupLeftSpinner();
        setupRightSpinner();
        setupRatesList();
        updateCheapest();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((CountryDetailActivity)getActivity()).removeListener(this);
    }

}
