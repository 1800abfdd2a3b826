/*
 * Application base that stores itself as a static singleton and sends application and activity
 * lifecycle events to registered AppLifecycleListener objects, in the order they were added. It
 * also owns the one FragmentListenerDispatcher that every BaseFragment reports to. Each dispatch
 * wraps every listener call in its own try/catch, so an Exception from one listener is printed and
 * the rest still run. Subclasses supply initialize(), which onCreate runs before telling listeners
 * the application exists.
 */
package com.selnenia.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.app.base.fragment.FragmentListenerDispatcher;
import com.selnenia.app.base.listener.AppLifecycleListener;

import java.util.ArrayList;

public abstract class BaseApplication extends android.support.multidex.MultiDexApplication {

	private FragmentListenerDispatcher fragmentDispatcher;
	/**
	 * Null until onCreate runs, so getInstance() returns null during attachBaseContext.
	 */
	private static BaseApplication instance;
	/**
	 * Never pruned, and a listener added twice gets each event twice. Adding one from inside a
	 * callback makes the loop's next step throw ConcurrentModificationException outside the try.
	 */
	private ArrayList<AppLifecycleListener> listeners = new ArrayList<>();

	public BaseApplication() {
		super();
		// Built here rather than in onCreate, so it exists as soon as the object does.
		fragmentDispatcher = new FragmentListenerDispatcher();
	}

	private void dispatchAttachBaseContext(BaseApplication context) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onAttachBaseContext(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void dispatchApplicationCreated(BaseApplication context) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onApplicationCreated(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	protected abstract void initialize();

	public void addListener(AppLifecycleListener listener) {
		this.listeners.add(listener);
	}

	public void dispatchActivityDestroy(BaseActivity activity) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onDestroyActivity(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onRequestPermissionsResultActivity(activity, requestCode, permissions, grantResults);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchRestoreInstanceState(BaseActivity activity, Bundle savedInstanceState) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onRestoreInstanceStateActivity(activity, savedInstanceState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchActivityCreate(BaseActivity activity, Bundle savedInstanceState, Intent intent, String screenName) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onCreateActivity(activity, savedInstanceState, intent, screenName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchSaveInstanceState(BaseActivity activity, Bundle outState, PersistableBundle outPersistentState) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onSaveInstanceStateActivity(activity, outState, outPersistentState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install needs the base context, so it follows super.attachBaseContext, and
		// dispatch follows it so listeners can load classes from secondary dex files. Android
		// calls this before onCreate, so listeners added in initialize() miss onAttachBaseContext.
		android.support.multidex.MultiDex.install(this);
		dispatchAttachBaseContext(this);
	}

	public void dispatchActivityResume(BaseActivity activity) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onResumeActivity(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dispatchActivityPause(BaseActivity activity) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onPauseActivity(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public FragmentListenerDispatcher getFragmentDispatcher() {
		return fragmentDispatcher;
	}


	public void dispatchActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onActivityResult(activity, requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate() {
		// Set first so initialize() and anything it triggers can call getInstance(). Listeners
		// added in initialize() are then in place for the dispatch after super.onCreate.
		BaseApplication.instance = this;
		initialize();
		super.onCreate();
		dispatchApplicationCreated(this);
	}

	public void dispatchNewIntent(BaseActivity activity, Intent intent) {
		for (AppLifecycleListener listener : listeners) {
			try {
				listener.onNewIntent(activity, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
