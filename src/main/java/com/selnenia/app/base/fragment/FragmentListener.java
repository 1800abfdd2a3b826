/*
 * Callbacks for fragment lifecycle events, one for each BaseFragment callback, plus
 * onFragmentSaveState. FragmentListenerDispatcher calls each registered implementation in turn.
 */
package com.selnenia.app.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentListener {
	void onFragmentDestroy(BaseFragment fragment);
	void onFragmentAttachActivity(BaseFragment fragment, Activity activity);
	void onFragmentActivityCreated(BaseFragment fragment, Bundle savedInstanceState);
	void onFragmentCreateView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	void onFragmentViewCreated(BaseFragment fragment, View view, Bundle savedInstanceState);
	void onFragmentDestroyView(BaseFragment fragment);
	void onFragmentCreate(BaseFragment fragment, Bundle savedInstanceState);
	void onFragmentDetach(BaseFragment fragment);
	void onFragmentPause(BaseFragment fragment);
	void onFragmentResume(BaseFragment fragment);
	void onFragmentStart(BaseFragment fragment);
	void onFragmentStop(BaseFragment fragment);
	/**
	 * Not tied to Fragment.onSaveInstanceState: BaseActivity's back stack listener sends it for
	 * the fragment now on top.
	 */
	void onFragmentSaveState(BaseFragment fragment);

}
