/*
 * Shows details for the host's country: name, code, emergency number, embassy number and customer
 * service line. The country is looked up in onCreate from the code the host supplies. The text
 * views are filled in onCreateView, which also hides the host's tab bar while this page is shown.
 */
package com.selnenia.alfaroaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.datalayer.model.Country;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

public class MoreInfoFragment extends BaseFragment {
    private TextView countryNameView;
    private TextView codeView;
    private TextView embassyView;
    private TextView emergencyView;
    private TextView serviceView;
    private Country country;

    private String countryCode;

    ApplicationContext appContext = ApplicationContext.getInstance();

    public MoreInfoFragment() {

    }

    public static MoreInfoFragment newInstance() {
        return new MoreInfoFragment();
    }

    private void showInfo() {
        countryNameView.setText(country.getCountryName());
        // Every field except the name goes through valueOrNa; the name is set as stored.
        codeView.setText(valueOrNa(country.getCountryCode()));
        emergencyView.setText(valueOrNa(country.getEmergencyNumber()));
        embassyView.setText(valueOrNa(country.getLebaneseEmbassyNumber()));
        serviceView.setText(valueOrNa(country.getCustomerServiceHelpLine()));
    }

    public String valueOrNa(final String value){
        // Null, empty and the literal na all map to the localized na string. TextUtils.isEmpty
        // covers null, so equals is only reached with a non-null value. Example: null and na both
        // show R.string.na, while a single space is shown as a blank.
        if (TextUtils.isEmpty(value) || value.equals("na")) return getString(R.string.na);

        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryCode = ((CountryDetailActivity)getActivity()).getCountryCode();
        // The country is looked up once per fragment instance; showInfo reads it again each time
        // the view is created.
        country = appContext.findCountry(countryCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_moreinfo, container, false);
        ((CountryDetailActivity)getActivity()).showDetailViews();
        ((CountryDetailActivity)getActivity()).setTabBarVisible(false);
        countryNameView = (TextView)v.findViewById(R.id.text_info_country);
        codeView = (TextView)v.findViewById(R.id.text_info_code);
        emergencyView = (TextView)v.findViewById(R.id.text_info_emergency);
        embassyView = (TextView)v.findViewById(R.id.text_info_embassy);
        serviceView = (TextView)v.findViewById(R.id.text_info_service);

        showInfo();
        return v;
    }
}
