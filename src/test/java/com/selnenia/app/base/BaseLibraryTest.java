/*
 * Checks the base library against PopupActivity. Lifecycle events must reach every registered
 * listener in order, even with a throwing listener between them, and fragment events must reach
 * the fragment dispatcher's listeners. findTopFragment must pick the fragment on top, and
 * PermissionManager must pass each permission result to its callback once. listener builds dynamic
 * proxies that record each called method's name into a list, or throw when the list is null, so
 * that a failing listener can sit among working ones.
 */
package com.selnenia.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenia.alfaroaming.ui.PopupActivity;
import com.selnenia.app.base.fragment.BaseFragment;
import com.selnenia.app.base.fragment.FragmentListener;
import com.selnenia.app.base.listener.AppLifecycleListener;
import com.selnenia.permission.PermissionCallback;
import com.selnenia.permission.PermissionManager;
import com.selnenia.permission.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** J16: lifecycle events reach the listeners; the top fragment; permission results. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /** A listener of the given type that writes each event's name to events, or throws. */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type, final List<String> events) {
        // The handler returns null, which suits void methods; a listener method returning a
        // primitive would get a NullPointerException from the proxy.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (events == null) throw new IllegalStateException("failing listener");
            events.add(method.getName());
            return null;
        });
    }

    @Test
    public void activityEventsReachEveryListenerInOrder() {
        List<String> first = new ArrayList<>(), last = new ArrayList<>();
        BaseApplication app = BaseApplication.getInstance();
        app.addListener(listener(AppLifecycleListener.class, first));
        // The failing listener sits between first and last, so last still receiving everything
        // shows that one failure does not stop delivery.
        app.addListener(listener(AppLifecycleListener.class, null));
        app.addListener(listener(AppLifecycleListener.class, last));

        // setup runs create, start and resume.
        ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class).setup();
        Bundle state = new Bundle();
        controller.newIntent(new Intent()).saveInstanceState(state);
        BaseActivity activity = controller.get();
        // Both are called directly, since no real result or permission request happens here.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        controller.pause().stop().destroy();
        // A second activity is built from the saved state to produce the restore events.
        Robolectric.buildActivity(PopupActivity.class).create(state).start().restoreInstanceState(state);

        // Start and stop add no entries; only the methods listed here are reported.
        assertEquals("[onCreateActivity, onResumeActivity, onNewIntent, "
                + "onSaveInstanceStateActivity, onActivityResult, onRequestPermissionsResultActivity, onPauseActivity, onDestroyActivity, "
                + "onCreateActivity, onRestoreInstanceStateActivity]", first.toString());
        assertEquals(first, last);
    }

    /**
     * Returns a plain view, so it can be added into the content container; the plain BaseFragments
     * below are added without a container.
     */
    public static class ViewFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            super.onCreateView(inflater, container, state);
            return new View(getActivity());
        }
    }

    @Test
    public void fragmentEventsReachTheDispatchersListenersAndTheTopFragmentIsFound() {
        List<String> events = new ArrayList<>();
        // The throwing listener is registered first, ahead of the recording one.
        BaseApplication.getInstance().getFragmentDispatcher().addListener(listener(FragmentListener.class, null));
        BaseApplication.getInstance().getFragmentDispatcher().addListener(listener(FragmentListener.class, events));
        // The extra pause and resume give the activity a second resume.
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class).setup().pause().resume().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        BaseFragment shown = new ViewFragment();
        BaseFragment hidden = new BaseFragment();
        fm.beginTransaction().add(hidden, "hidden").hide(hidden).add(android.R.id.content, shown, "shown").commitNow();
        // The hidden fragment is skipped, so the visible one is on top.
        assertSame(shown, BaseActivity.findTopFragment(fm));

        BaseFragment top = new BaseFragment();
        fm.beginTransaction().add(top, "TOP").addToBackStack("TOP").commit();
        fm.executePendingTransactions();
        // A fragment added on the back stack becomes the top.
        assertSame(top, BaseActivity.findTopFragment(fm));
        fm.popBackStackImmediate();
        fm.beginTransaction().remove(shown).commitNow();

        java.util.Set<String> every = new java.util.TreeSet<>();
        // Every method of FragmentListener must have been called at least once.
        for (java.lang.reflect.Method m : FragmentListener.class.getMethods()) every.add(m.getName());
        assertEquals(every, new java.util.TreeSet<>(events));
        // Two back stack changes, however often the activity resumed.
        assertEquals(2, java.util.Collections.frequency(events, "onFragmentSaveState"));
        // Attach then create are the first two events.
        assertEquals("[onFragmentAttachActivity, onFragmentCreate]", events.subList(0, 2).toString());
    }

    @Test
    public void aPermissionResultReachesItsCallbackOnce() {
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            public void onPermissionGranted(PermissionRequest request) {
                results.add("granted");
            }

            public void onPermissionDenied(PermissionRequest request) {
                results.add("denied");
            }
        };
        PermissionManager.getInstance().requestPermission(activity, Manifest.permission.READ_PHONE_STATE, callback);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The same result is delivered twice, but the callback may record it only once.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});

        PermissionManager.getInstance().requestPermission(activity, Manifest.permission.READ_PHONE_STATE, callback);
        int next = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(next, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[granted, denied]", results.toString());
        // The second request gets the next request code, and its denial reaches the callback after
        // the earlier grant.
        assertEquals(code + 1, next);
    }
}
