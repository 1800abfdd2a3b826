/*
 * Static helpers over the Firebase singletons that read the current instance token and subscribe
 * to or unsubscribe from topics.
 */
package com.lib.selnenia.push_notification.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMAdditionalMethods {

    public static String getFCMToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static boolean isUserSubscribedToFCM() {
        // Counts as subscribed only when the token is non-empty; a null or empty token gives
        // false.
        return !TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken());
    }

    public static void subscribeToATopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void unSubscribeToATopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

}
