/*
 * Gives a device ID that stays stable for an app by caching it in a caller-named preferences file.
 * getDeviceID reads the cached value first. Only when none is found does it call
 * getUniqueDeviceID, which tries the telephony device ID and falls back to ANDROID_ID, and then
 * saves the result for later calls.
 */
package com.lib.selnenia.push_notification.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class IMEIHelper {
    public static final String PREF_KEY_DEVICE_ID = "app_device_id";

    public static String getDeviceID(
            final Context context,
            final String sharedPrefFileName) {
        // The file name is checked before the context, so when both are null the error names the
        // file.
        if (sharedPrefFileName == null) {
            throw new NullPointerException("Shared Preferences File " +
                    "Name Missing!");
        }
        if (context == null) {
            throw new NullPointerException("Context cannot be null!");
        }
        String deviceID = getDeviceIDInPref(context, sharedPrefFileName);
        if (deviceID == null) {
            // Computed only when nothing is cached; if the result is null, saving it removes the
            // key, and the next call tries again.
            deviceID = getUniqueDeviceID(context);
            saveDeviceIDInPref(context, sharedPrefFileName, deviceID);
        }
        return deviceID;
    }

    public static String getDeviceIDInPref(
            final Context context,
            final String sharedPrefFileName) {
        SharedPreferences prefs = context.getSharedPreferences(
                sharedPrefFileName, Context.MODE_PRIVATE);
        return prefs.getString(PREF_KEY_DEVICE_ID, null);
    }

    public static String getUniqueDeviceID(
            final Context context) {
        String deviceID;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();
            // An empty or null telephony ID falls through to ANDROID_ID.
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ignored) {
            /*
             * AVOID CRASH IN CASES WHERE PERMISSION FOR READ PHONE STATE
             * IS REQUIRED - WE'LL USE ANDROID ID IN CASES WHERE WE CANNOT
             * ACCESS DEVICE ID
             */
            deviceID = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceID;
    }

    public static void saveDeviceIDInPref(
            final Context context,
            final String sharedPrefFileName,
            final String deviceID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                sharedPrefFileName, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_KEY_DEVICE_ID, deviceID);
        // apply() writes in the background, but the in-memory preferences update at once, so a
        // call that follows already sees the ID.
        editor.apply();
    }
}
