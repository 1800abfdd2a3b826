/*
 * Reads the country code from the hosting CountryDetailActivity in onCreate and keeps that
 * country's operator list. In onCreateView it takes the selected tab and operator position from
 * the host, then fills a spinner with the operators and a RecyclerView with rates. Picking a
 * spinner entry, or a refresh from the host, rebuilds the rate adapter from rateType and
 * selectedPosition. It registers itself with the host in onAttach and removes itself in onDetach.
 * Every host call is a cast, so any host other than CountryDetailActivity fails with
 * ClassCastException.
 */
package com.selnenia.alfaroaming.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.adapter.CarrierSpinnerAdapter;
import com.selnenia.alfaroaming.adapter.RateAdapter;
import com.selnenia.alfaroaming.widget.DividerItemDecoration;
import com.selnenia.alfaroaming.datalayer.model.Operator;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

import java.util.List;

/**
 * Shows one country's rates for the operator picked in the spinner. The host calls refresh when the
 * rate type changes.
 */
public class CarrierRatesFragment extends BaseFragment implements CountryDetailActivity.CountryDetailListener {
    private RecyclerView recyclerView;
    private RateAdapter ratesAdapter;
    private Spinner carrierSpinner;
    /**
     * Operators of the current country, shared by the spinner adapter and each rate adapter; set
     * once in onCreate.
     */
    private List<Operator> rates;
    private String countryCode;
    /**
     * Index of the host's selected tab, passed unchanged to RateAdapter.
     */
    private int rateType;
    /**
     * Spinner position of the chosen operator, also passed to RateAdapter.
     */
    private int selectedPosition;

    ApplicationContext appContext = ApplicationContext.getInstance();

    public CarrierRatesFragment() {
        rateType = 0;
    }

    public static CarrierRatesFragment newInstance() {
        return new CarrierRatesFragment();
    }

    private void setupSpinner() {
        CarrierSpinnerAdapter adapter = new CarrierSpinnerAdapter(getActivity(), R.layout.row_carrier_spinner_item, rates);
        carrierSpinner.setAdapter(adapter);
        // The stored position is applied before the listener is attached.
        carrierSpinner.setSelection(selectedPosition);
        carrierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The list is hidden here and made visible again by setupRatesList once the new
                // adapter is set.
                recyclerView.setVisibility(View.GONE);
                setupRatesList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupRatesList() {
        // A new adapter is built each time so it carries the current rate type and operator
        // position.
        ratesAdapter = new RateAdapter(getActivity(), rates, rateType, selectedPosition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(ratesAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadRateType() {
        rateType = ((CountryDetailActivity)getActivity()).getSelectedTab();
    }

    @Override
    public void refresh() {
        ((CountryDetailActivity)getActivity()).setTabBarVisible(true);
        // The tab is re-read before the adapter is built, because RateAdapter takes the rate type
        // only at construction.
        loadRateType();
        setupRatesList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((CountryDetailActivity)getActivity()).addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = ((CountryDetailActivity)getActivity()).getCountryCode();
        // findCountry's result is dereferenced directly, so the host's code must match a country
        // known to ApplicationContext.
        rates = appContext.findCountry(countryCode).getOperators();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_carrier_rates, container, false);

        ((CountryDetailActivity)getActivity()).showDetailViews();
        ((CountryDetailActivity)getActivity()).setTabBarVisible(true);
        // Rate type and operator position are read from the activity for each new view, so a
        // recreated view matches the host.
        rateType = ((CountryDetailActivity) getActivity()).getSelectedTab();
        selectedPosition = ((CountryDetailActivity) getActivity()).getSelectedOperatorPosition();

        carrierSpinner = (Spinner)v.findViewById(R.id.carrier_spinner);
        recyclerView = (RecyclerView)v.findViewById(R.id.recycler_carrier_rates);
        // The divider is added to the freshly inflated RecyclerView, once per view creation.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // The spinner is built first and the list second, so both use the position just read from
        // the host.
        setupSpinner();
        setupRatesList();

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
