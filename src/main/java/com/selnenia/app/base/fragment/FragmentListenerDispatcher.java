/*
 * Keeps an ordered list of FragmentListener objects and, for each fragment lifecycle event, calls
 * the matching method on every one with the arguments it was given. Each call sits in its own
 * try/catch, so an Exception from one listener is printed and the loop moves on to the next.
 * Nothing is returned to the caller. BaseApplication creates one instance, and BaseFragment and
 * BaseActivity reach it through getFragmentDispatcher().
 */
package com.selnenia.app.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListenerDispatcher {
	/**
	 * Package-private and append-only: nothing removes entries and duplicates are kept, so a
	 * listener added twice hears each event twice.
	 */
	ArrayList<FragmentListener> listeners;

	public FragmentListenerDispatcher() {
		listeners = new ArrayList<>();
	}

	/**
	 * Adding from inside a callback during dispatch makes the loop's iterator throw
	 * ConcurrentModificationException. That escapes the try, because it comes from the loop rather
	 * than the call.
	 */
	public void addListener(FragmentListener listener) {
		listeners.add(listener);
	}

	/**
	 * With no listeners the loop does nothing; a null entry throws NullPointerException inside the
	 * try and is printed.
	 */
	public void dispatchFragmentDestroy(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentDestroy(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentAttachActivity(BaseFragment fragment, Activity activity) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentAttachActivity(fragment, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentActivityCreated(BaseFragment fragment, Bundle savedInstanceState) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentActivityCreated(fragment, savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The inflater, container and state pass through unchanged, and listeners return nothing, so
	 * they can't supply the fragment's view.
	 */
	public void dispatchFragmentCreateView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentCreateView(fragment, inflater, container, savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void dispatchFragmentViewCreated(BaseFragment fragment, View view, Bundle savedInstanceState) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentViewCreated(fragment, view, savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentDestroyView(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentDestroyView(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentCreate(BaseFragment fragment, Bundle savedInstanceState) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentCreate(fragment, savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentDetach(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentDetach(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentPause(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentPause(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentResume(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentResume(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentStart(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentStart(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchFragmentStop(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentStop(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void dispatchFragmentSaveState(BaseFragment fragment) {
		for (FragmentListener listener : listeners) {
			try {
				listener.onFragmentSaveState(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
