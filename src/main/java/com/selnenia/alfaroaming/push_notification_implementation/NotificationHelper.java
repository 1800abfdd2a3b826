/*
 * Supplies the push library's IOC callbacks: the app version name, constant location values, a
 * fixed version-control type, and the notification for an incoming message. onCreateNotification
 * checks the user's notifications preference and passes the intent through buildPendingIntent, so
 * it targets PopupActivity with the message attached. It then hands the intent to
 * showNotification, which posts it under an id taken from the clock. Every step uses
 * ApplicationContext.getInstance() as its context.
 */
package com.selnenia.alfaroaming.push_notification_implementation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.selnenia.alfaroaming.ApplicationContext;
import com.selnenia.alfaroaming.R;
import com.selnenia.alfaroaming.ui.PopupActivity;
import com.lib.selnenia.push_notification.IOC;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.VersionControlType;
import com.lib.selnenia.push_notification.response.Data;

public class NotificationHelper implements IOC {

    private static NotificationHelper instance;

    private NotificationHelper() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static NotificationHelper getInstance() {
        if (instance == null)
            instance = new NotificationHelper();
        return instance;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup throws, the result is a single space, not null.
        return packageInfo != null ? packageInfo.versionName : " ";
    }

    private void showNotification(Intent intent, NotificationManager notificationManager, int notificationId, CharSequence title, CharSequence text) {
        // The notification id is also the request code, and FLAG_UPDATE_CURRENT replaces the
        // extras of a matching pending intent. Notifications with different ids therefore keep
        // their own intents.
        PendingIntent contentIntent = PendingIntent.getActivity(ApplicationContext.getInstance(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmapIcon = BitmapFactory.decodeResource(ApplicationContext.getInstance().getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationContext.getInstance(), null);

        // Android 8.0 and later need a channel. Its id and name are both the app name string, and
        // creating it again with the same id does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = ApplicationContext.getInstance().getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId(channelId);
            ((NotificationManager)ApplicationContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(bitmapIcon);
        builder.setContentIntent(contentIntent);
        builder.setTicker(text);
        Notification notification = builder.build();

        // DEFAULT_ALL adds the default sound, vibration and lights. The LED then blinks green, 300
        // ms on and 1000 ms off, and AUTO_CANCEL dismisses the notification when it is tapped.
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void buildPendingIntent(Intent appIntent, Data data) {
        appIntent.putExtra(PushNotificationController.RECEIVED_NOTIFICATION, data);
        appIntent.setClass(ApplicationContext.getInstance(), PopupActivity.class);
        // setFlags replaces all earlier flags, so the CLEAR_TOP set by onCreateNotification
        // becomes CLEAR_TOP plus SINGLE_TOP.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public String getApplicationVersion() {
        return getAppVersionName(ApplicationContext.getInstance());
    }

    @Override
    public String getCountryCode() {
        return "";
    }

    @Override
    public double getLatitude() {
        // Latitude and longitude are constants; nothing here reads the device location.
        return 0.0;
    }

    @Override
    public double getLongitude() {
        return 0.0;
    }

    @Override
    public VersionControlType getVersionControlType() {
        return VersionControlType.SPLASH_ONLY;
    }

    @Override
    public void onCreateNotification(Intent appIntent, Data data) {
        // A missing preference counts as enabled, so nothing is posted only when the user has
        // stored false.
        boolean isNotificationsEnabled = PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getInstance()).getBoolean("notifications", true);
        if (isNotificationsEnabled) {

            NotificationManager notificationManager = (NotificationManager) ApplicationContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // The cast keeps the low 32 bits of the millisecond clock, so the id can be negative.
            // Messages handled in different milliseconds usually get different ids and do not
            // replace each other.
            int notificationId = (int) System.currentTimeMillis();

            String title = data.getNotification().getTitle();
            String body = data.getNotification().getBody();

            appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            buildPendingIntent(appIntent, data);
            showNotification(appIntent, notificationManager, notificationId, title, body);
        }
    }
}
