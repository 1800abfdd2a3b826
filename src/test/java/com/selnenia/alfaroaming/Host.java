package com.selnenia.alfaroaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.net.storage.GsonHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.api.APICalls;
import com.selnenia.alfaroaming.push_notification_implementation.FCMInstanceIdListener;
import com.selnenia.alfaroaming.datalayer.local.LocalDataProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import standin.StandInServer;

/**
 * The host's part under Robolectric: the device's network, starting activities and services the
 * way Android does, and a fresh process for each test (the app's static state reset).
 */
public class Host {

    public static StandInServer startServer() throws Exception {
        return new StandInServer(StandInServer.PORT, "stubs/data").start();
    }

    /** A new process: statics that a restart would clear, and tasks run where they are started. */
    public static void newProcess() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setStatic(LocalDataProvider.class, "instance", null);
        setStatic(FirebaseInstanceId.class, "instance", null);
        setStatic(APICalls.class, "lastVersionControlStatus", null);
        setStatic(APICalls.class, "isCheckingVersionControlInProgress", false);
        ApplicationContext.setReady(false);
        PushNotificationController.getInstance().isForceRegister = false;
        setStatic(FCMInstanceIdListener.class, "refreshCount", 0);
        setStatic(FCMInstanceIdListener.class, "forcedToken", null);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    public static void setStatic(Class<?> c, String field, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper for the given time, as the clock moves. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the manifest's launcher intent. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).create();
        // As on Android, an activity that finished in onCreate goes straight to onDestroy.
        if (controller.get().isFinishing()) controller.destroy();
        else controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        deliverServices();
        return controller;
    }

    /** Starts the activity the given one asked for, or returns null. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Runs the services the app started (token refresh, messages), as Android would. */
    @SuppressWarnings("unchecked")
    public static void deliverServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(c, intent).create().startCommand(0, 1).destroy();
            idle(0);
        }
    }

    /** Launches the app and lets the splash run its 3 s; returns the splash. */
    public static Activity splash() throws Exception {
        Activity splash = launch().get();
        idle(3000);
        return splash;
    }

    /** The texts a view shows, laid out on a phone-sized screen, one per line. */
    public static String texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
