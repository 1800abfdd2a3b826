/*
 * Lists the carriers of the country held by CountryDetailActivity and opens a rates screen for the
 * one tapped. onCreate copies the country code from the activity. onCreateView then sets up the
 * activity's detail container, pay-plan label, home button and carrier header, hides the tab bar,
 * and only then calls loadCarriers to fill the list. A tap stores the row position on the activity
 * as the selected carrier and swaps CarrierRatesFragment into the shared container.
 */
package com.selnenia.alfaroaming.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.adapter.StringAdapter;
import com.selnenia.alfaroaming.datalayer.model.Operator;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SelectCarrierFragment} This fragment displays a list of the available carriers for the
 * selected country: the operators of the activity's current country, opening CarrierRatesFragment
 * for the one tapped.
 */
public class SelectCarrierFragment extends BaseFragment {

  private TextView selectCarrierButton;

  private ListView carrierList;
  private StringAdapter carrierAdapter;
  private ApplicationContext appContext = ApplicationContext.getInstance();

  private String countryCode;
  private FragmentManager fragmentManager;
  private int planType;


  public SelectCarrierFragment() {

    // Required empty public constructor
  }

  public static SelectCarrierFragment newInstance() {
    return new SelectCarrierFragment();
  }

  /**
   * Builds one name per operator, in the order of getOperators(), so a row's position equals that
   * operator's index. The tap handler depends on this when it passes the position to
   * setSelectedCarrier. An empty operator list shows an empty list.
   */
  private void loadCarriers() {
    List<Operator> operatorsList = ApplicationContext.getInstance()
        .findCountry(countryCode).getOperators();

    ArrayList<String> operatorsStrings = new ArrayList<String>();

    for (Operator operator : operatorsList) {
      operatorsStrings.add(operator.getOperatorName());
    }

    carrierAdapter = new StringAdapter(getActivity(), R.layout.row_country, R.id.text_country,
        operatorsStrings);
    carrierList.setAdapter(carrierAdapter);
    carrierList.setVisibility(View.VISIBLE);

    carrierList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CountryDetailActivity) getActivity())
            .setSelectedCarrier(position);
        // switch to the Carrier Rates fragment
        fragmentManager = getActivity().getSupportFragmentManager();
        // Replacing rather than adding takes this list out of the container. The named back-stack
        // entry lets Back bring it back.
        fragmentManager.beginTransaction()
            .replace(R.id.container, CarrierRatesFragment.newInstance())
            .addToBackStack("CARRIER_RATES")
            .commit();

      }
    });

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read in onCreate, which runs before onCreateView calls loadCarriers, so the country lookup
    // already has its code.
    countryCode = ((CountryDetailActivity) getActivity()).getCountryCode();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_selectcarrier, container, false);

    selectCarrierButton = (TextView) view.findViewById(R.id.btn_select_carrier);
    carrierList = (ListView) view.findViewById(R.id.list_carriers);

    ((CountryDetailActivity) getActivity()).showDetailContainer();

    planType = ((CountryDetailActivity) getActivity()).getPayPlanType();
    // Only a plan type of 0 gives label type 0; any other value, for example 2, shows label type
    // 1.
    if (planType == 0) {
      ((CountryDetailActivity) getActivity())
          .setPayPlanLabel(true, 0);
    } else {
      ((CountryDetailActivity) getActivity())
          .setPayPlanLabel(true, 1);
    }

    ((CountryDetailActivity) getActivity()).setHomeButtonVisible(true);
    ((CountryDetailActivity) getActivity()).setCarrierHeaderVisible(true);
    ((CountryDetailActivity) getActivity()).setTabBarVisible(false);

    loadCarriers();

    return view;
  }

}
