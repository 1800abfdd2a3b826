/*
 * Callbacks through which BaseApplication reports its own startup and each BaseActivity lifecycle
 * event. It has one dispatch method per callback and calls every registered listener in order.
 */
package com.selnenia.app.base.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.app.base.BaseActivity;
import com.selnenia.app.base.BaseApplication;

public interface AppLifecycleListener {
	void onApplicationCreated(BaseApplication context);
	/**
	 * Fires before onApplicationCreated and before BaseApplication.getInstance() is set, so use
	 * the passed context.
	 */
	void onAttachBaseContext(BaseApplication context);
	void onResumeActivity(BaseActivity activity);
	void onPauseActivity(BaseActivity activity);
	void onRequestPermissionsResultActivity(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults);
	void onDestroyActivity(BaseActivity activity);
	void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);
	void onNewIntent(BaseActivity activity, Intent intent);
	void onRestoreInstanceStateActivity(BaseActivity activity, Bundle savedInstanceState);
	void onCreateActivity(BaseActivity activity, Bundle savedInstanceState, Intent intent, String screenName);
	/**
	 * BaseActivity passes null as outPersistentState.
	 */
	void onSaveInstanceStateActivity(BaseActivity activity, Bundle outState, PersistableBundle outPersistentState);
}
