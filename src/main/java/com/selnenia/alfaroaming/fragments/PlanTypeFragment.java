/*
 * Lets the user pick a postpaid or prepaid plan. On view creation it hides the host's tab bar and
 * favorite button and calls setTabSelection(false, 0). Either button stores a plan type on the
 * host, 0 for postpaid and 1 for prepaid, and then replaces the container with
 * SelectCarrierFragment on the back stack.
 */
package com.selnenia.alfaroaming.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

public class PlanTypeFragment extends BaseFragment implements View.OnClickListener {
    private FragmentManager fragmentManager;

    private TextView postpaidButton;
    private TextView prepaidButton;

    public PlanTypeFragment() {

    }

    public static PlanTypeFragment newInstance() {
        return new PlanTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payplan, container, false);

        ((CountryDetailActivity)getActivity()).setTabBarVisible(false);
        ((CountryDetailActivity)getActivity()).setTabSelection(false, 0);
        ((CountryDetailActivity)getActivity()).setFavoriteButtonVisible(false);
        ((CountryDetailActivity)getActivity()).setTabBarVisible(false);

        postpaidButton = (TextView)v.findViewById(R.id.btn_postpaid);
        prepaidButton = (TextView)v.findViewById(R.id.btn_prepaid);

        postpaidButton.setOnClickListener(this);
        prepaidButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The two cases differ only in the plan type they pass. It is set before the transaction,
        // so the host already holds it when SelectCarrierFragment is created.
        switch (v.getId()) {
            case R.id.btn_postpaid:
                ((CountryDetailActivity)getActivity()).setPayPlanType(0);
                fragmentManager = getActivity().getSupportFragmentManager();
                // The back stack entry named CARRIERS means Back returns to this plan choice.
                fragmentManager.beginTransaction().replace(R.id.container, SelectCarrierFragment.newInstance()).addToBackStack("CARRIERS").commit();
                break;
            case R.id.btn_prepaid:
                ((CountryDetailActivity)getActivity()).setPayPlanType(1);
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.container, SelectCarrierFragment.newInstance()).addToBackStack("CARRIERS").commit();
                break;
        }
    }
}
