/*
 * Fragment base that reports its lifecycle callbacks to the application-wide
 * FragmentListenerDispatcher, each after super has run. The exception is onCreateView, which
 * reports and then returns. It also offers onTopFragment, an empty hook that BaseActivity calls
 * when this fragment becomes the back stack top. Every callback needs
 * BaseApplication.getInstance() to be set, which holds once BaseApplication.onCreate has run.
 */
package com.selnenia.app.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenia.app.base.BaseApplication;

public class BaseFragment extends Fragment {
	/**
	 * Called right after listeners receive onFragmentSaveState for the same back stack change.
	 */
	public void onTopFragment(){}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentActivityCreated(this, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentAttachActivity(this, activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentCreate(this, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentCreateView(this, inflater, container, savedInstanceState);
		// Null means the fragment has no view of its own, so a subclass that shows UI overrides
		// this and returns its view. Listeners are told even when no view results.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentDestroy(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentDestroyView(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentDetach(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentStop(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentViewCreated(this, view, savedInstanceState);
	}
}
