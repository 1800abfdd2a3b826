package com.selnenia.alfaroaming.push_notification_implementation;

import android.content.Intent;

import com.lib.selnenia.push_notification.PushNotificationReceiver;

/**
 * No-op receiver for push notifications: it overrides onPushNotificationReceived with an empty
 * implementation.
 */

public class NoOpPushReceiver implements PushNotificationReceiver {
    /**
     * The intent is neither read nor forwarded, so receiving a push here has no effect.
     */
    @Override
    public void onPushNotificationReceived(Intent intent) {
        // do no op
    }
}
