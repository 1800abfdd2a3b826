package com.lib.selnenia.push_notification;

import android.content.Intent;

/**
 * Told of every intent that brought a push notification into an activity.
 */
public interface PushNotificationReceiver {
    void onPushNotificationReceived(Intent intent);
}
