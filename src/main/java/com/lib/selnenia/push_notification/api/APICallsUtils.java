/*
 * Holds the numeric ids that requests and replies use, plus helpers for the current time and the
 * mobile network codes.
 */
package com.lib.selnenia.push_notification.api;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Calendar;

public class APICallsUtils {

    public interface PushStatus {
        int RECEIVED = 3;
        int CLICKED = 4;
    }

    public interface CheckVersionStatus {
        int LOCKED = 1; //deny
        int FORCE_UPDATE = 2;
        int OPTIONAL_UPDATE = 3;
        int OK = 4; //allow
    }

    public static final String LANGUAGE_ENGLISH_ID = "1";
    public static final String ANDROID_PLATFORM_ID = "2";

    public static long getCurrentTimeInMilliSecs() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String[] getNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();

        if (networkOperator != null && !networkOperator.equals("")) {
            // The operator string is the 3-digit MCC followed by the MNC, so "310260" splits into
            // {"310", "260"}; an empty value gives null.
            return new String[]{networkOperator.substring(0, 3), networkOperator.substring(3)};
        }
        return null;
    }
}
