package com.selnenia.alfaroaming.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.adapter.TipsAdapter;
import com.selnenia.alfaroaming.ui.CountryDetailActivity;
import com.selnenia.app.base.fragment.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * {@link TipsFragment} This fragment displays a list of tips: the tips string-array resource, one
 * card per entry.
 */
public class TipsFragment extends BaseFragment {

    private RecyclerView tipsList;
    private TipsAdapter tipsAdapter;

    private List<String> tips;

    public TipsFragment() {
        // Required empty public constructor
    }

    public static TipsFragment newInstance() {
        return new TipsFragment();
    }

    /**
     * The setup method for {@link RecyclerView } to display the cards
     */
    private void setupRecyclerView() {

        // create adapter
        tipsAdapter = new TipsAdapter(getActivity(), tips);
        // Create layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // tell recyclerview the layout manager
        tipsList.setLayoutManager(llm);
        // The layout manager is set before the adapter, so the list can lay out items as soon as
        // they arrive.
        tipsList.setAdapter(tipsAdapter);
        tipsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tips, container, false);

        ((CountryDetailActivity) getActivity()).showDetailContainer();
        ((CountryDetailActivity) getActivity()).setTabBarVisible(false);

        tipsList = (RecyclerView) view.findViewById(R.id.recycler);
        // Arrays.asList returns a fixed-size list, so the adapter cannot add or remove tips. This
        // must be assigned before setupRecyclerView, which builds the adapter from it.
        tips = Arrays.asList(getResources().getStringArray(R.array.tips));

        setupRecyclerView();
        return view;
    }
}
