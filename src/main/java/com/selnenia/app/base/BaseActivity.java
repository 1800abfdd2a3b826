/*
 * Base for screens that forwards each activity lifecycle callback to the listeners held by
 * BaseApplication.getInstance(), and keeps a static pointer to a recent activity. On its first
 * resume it hooks the support fragment manager's back stack. After each change, the fragment found
 * by findTopFragment is reported to the fragment dispatcher and told through onTopFragment.
 * BaseApplication.onCreate must have run before any activity starts, since every callback reads
 * the application singleton.
 */
package com.selnenia.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selnenia.app.base.fragment.BaseFragment;
import com.selnenia.permission.PermissionManager;

import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Shared by all instances and reassigned in onCreate, onResume and onActivityResult, so it
	 * holds whichever activity passed through one of those last.
	 */
	private static BaseActivity currentActivity;
	private boolean resumed = false;
	private boolean backStackListenerRegistered = false;

	/**
	 * With a back stack of 3 entries it reads the name of entry 2 and finds the fragment tagged
	 * with it. That gives null unless the entry was pushed with its fragment's tag as name. With
	 * an empty stack it returns the first non-null, non-hidden fragment in the manager's list, or
	 * null if there is none.
	 */
	public static Fragment findTopFragment(FragmentManager fm) {
		Fragment fragment = null;
		int backStackCount = fm.getBackStackEntryCount();
		if (backStackCount > 0) {
			// The top back stack entry's name is used as the fragment tag
			String stackName = fm.getBackStackEntryAt(backStackCount - 1).getName();
			fragment = fm.findFragmentByTag(stackName);
		} else {
			List<Fragment> fragments = fm.getFragments();
			if (fragments != null && fragments.size() > 0) {
				Iterator<Fragment> iterator = fragments.iterator();
				while (iterator.hasNext()) {
					Fragment frag = iterator.next();
					if (frag != null && !frag.isHidden()) {
						fragment = frag;
						break;
					}
				}
			}
		}
		return fragment;
	}

	private void registerBackStackListener() {
		if (getSupportFragmentManager() != null){
			getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					if (getSupportFragmentManager() != null) {
						Fragment frg = findTopFragment(getSupportFragmentManager());
						// A null top or one that isn't a BaseFragment is skipped. Otherwise
						// listeners get onFragmentSaveState before the fragment's own
						// onTopFragment hook runs.
						if (frg instanceof BaseFragment) {
							BaseApplication.getInstance().getFragmentDispatcher().dispatchFragmentSaveState((BaseFragment) frg);
							((BaseFragment) frg).onTopFragment();
						}
					}
				}
			});
		}
	}

	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public abstract boolean shouldRegisterModules();
	public abstract String getScreenName();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("BaseActivity", this.getClass().getName() + " onActivityResult");
		// Set before dispatch so listeners calling getCurrentActivity see this activity, and app
		// listeners run before super.onActivityResult.
		currentActivity = this;
		BaseApplication.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so code run during creation already sees this activity.
		// Listeners are told only after super returns, along with the launching intent and the
		// subclass's getScreenName().
		currentActivity = this;
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		BaseApplication.getInstance().dispatchActivityCreate(this, savedInstanceState, intent, getScreenName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().dispatchActivityDestroy(this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("BaseActivity", this.getClass().getName() + " onNewIntent");
		BaseApplication.getInstance().dispatchNewIntent(this, intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.d("BaseActivity", this.getClass().getName() + " OnPause");
		resumed = false;
		BaseApplication.getInstance().dispatchActivityPause(this);
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Order is super, then app listeners, then PermissionManager, so app listeners see the
		// grant results first.
		BaseApplication.getInstance().dispatchRequestPermissionsResult(this, requestCode, permissions, grantResults);
		PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		BaseApplication.getInstance().dispatchRestoreInstanceState(this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		Log.d("BaseActivity", this.getClass().getName() + " OnResume");
		resumed = true;
		currentActivity = this;
		BaseApplication.getInstance().dispatchActivityResume(this);
		// Only the first resume registers, so each change is dispatched once.
		if (!backStackListenerRegistered) {
			backStackListenerRegistered = true;
			registerBackStackListener();
		}
		super.onResume();
	}

	/**
	 * The form Android calls on every save; the persistent state, which only activities that
	 * persist across reboots have, is passed on as null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		BaseApplication.getInstance().dispatchSaveInstanceState(this, outState, null);
	}

}
