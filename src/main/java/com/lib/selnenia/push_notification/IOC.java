/*
 * Methods a host implements to supply location, app version, country code and version-control
 * type, and to build notifications and pending intents from an Intent and received push Data.
 */
package com.lib.selnenia.push_notification;

import android.content.Intent;

import com.lib.selnenia.push_notification.response.Data;

public interface IOC {
    double getLatitude();
    double getLongitude();
    String getApplicationVersion();
    VersionControlType getVersionControlType();
    String getCountryCode();
    void onCreateNotification(Intent intent, Data pushNotificationObject);
    void buildPendingIntent(Intent intent, Data pushNotificationObject);
}
