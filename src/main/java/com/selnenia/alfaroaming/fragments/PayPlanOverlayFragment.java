/*
 * Shows an overlay with two pay-plan choices on top of CountryDetailActivity. It must be attached
 * to that activity, because every callback casts getActivity() to it. Creating the view hides the
 * activity's home button and raises the activity's two cloud images. A tap on either choice stores
 * the plan type and label on the activity and pops the back stack to close the overlay. It then
 * notifies the activity's listeners if a compare or carrier-rates screen is in the container, and
 * restores the clouds and the home button.
 */
package com.selnenia.alfaroaming.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

public class PayPlanOverlayFragment extends BaseFragment implements View.OnClickListener {

    private TextView postpaidButton;
    private TextView prepaidButton;

    private ImageView topCloud;
    private ImageView bottomCloud;

    private FragmentManager fragmentManager;


    public PayPlanOverlayFragment() {
        // Required empty public constructor
    }

    public static PayPlanOverlayFragment newInstance() {
        return new PayPlanOverlayFragment();
    }

    /**
     * The clouds belong to the activity layout, not this fragment's view. bringToFront reorders
     * each one within its own parent so it draws above its siblings.
     */
    private void bringCloudsToFront() {
        topCloud.bringToFront();
        bottomCloud.bringToFront();
    }

    @Override
    public void onClick(View v) {
        // Looked up before the back stack is popped, so it names whatever fragment was in the
        // container at click time.
        Fragment currentFragment = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.container);
        switch (v.getId()) {
            case R.id.btn_postpaid:
                // Postpaid changes a selected tab of 3 to 2 and highlights it again (tab 3 becomes
                // 2); any other tab is left alone. Prepaid makes no tab change.
                if (((CountryDetailActivity) getActivity()).getSelectedTab() == 3) {
                    ((CountryDetailActivity) getActivity()).setSelectedTab(2);
                    ((CountryDetailActivity) getActivity()).highlightTab(((CountryDetailActivity) getActivity())
                            .getSelectedTab());
                }
                ((CountryDetailActivity) getActivity()).setPayPlanType(0);
                ((CountryDetailActivity) getActivity()).setPayPlanLabel(
                        true, 0);
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
                break;
            case R.id.btn_prepaid:
                ((CountryDetailActivity) getActivity()).setPayPlanType(1);
                ((CountryDetailActivity) getActivity()).setPayPlanLabel(
                        true, 1);
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStack();
                break;
            default:
                break;
        }
        // Runs after either button. Listeners are notified only when one of these two screens was
        // in the container.
        if (currentFragment instanceof CompareFragment
                || currentFragment instanceof CarrierRatesFragment) {
            ((CountryDetailActivity) getActivity()).notifyListeners();
        }
        ((CountryDetailActivity) getActivity()).reorderClouds();
        ((CountryDetailActivity) getActivity()).setHomeButtonVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payplan_overlay, container, false);
        ((CountryDetailActivity) getActivity()).setHomeButtonVisible(false);
        postpaidButton = (TextView) view.findViewById(R.id.btn_postpaid);
        prepaidButton = (TextView) view.findViewById(R.id.btn_prepaid);

        topCloud = (ImageView) this.getActivity().findViewById(R.id.top_cloud);
        bottomCloud = (ImageView) this.getActivity().findViewById(R.id.bottom_cloud);

        postpaidButton.setOnClickListener(this);
        prepaidButton.setOnClickListener(this);
        bringCloudsToFront();
        return view;
    }

}
