/*
 * Reads the app GUID from a string resource and defines the key names used to read fields of an
 * incoming push message.
 */
package com.lib.selnenia.push_notification.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lib.selnenia.push_notification.R;
import com.lib.selnenia.push_notification.exception.PushException;

@SuppressWarnings("WeakerAccess")
public class PushUtils {
    public static String getAppGUID(final Context context) throws PushException {
        String appGUID = context.getString(R.string.push_app_id);
        // An empty resource value is treated as missing and raises PushException with a localized
        // message.
        if (TextUtils.isEmpty(appGUID)) {
            throw new PushException(context.getString(
                    R.string.error_app_id_not_found));
        }
        return appGUID;
    }

    public interface PushKeys {
        String MESSAGE_PUSH_ID = "PushID";
        String MESSAGE_IS_BROADCAST = "IsBroadcast";
        String MESSAGE_NOTIFICATION_OBJECT = "notification";
    }
}
