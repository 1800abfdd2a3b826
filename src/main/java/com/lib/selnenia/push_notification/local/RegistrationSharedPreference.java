/*
 * Persists a registration in the "com.selnenia.fcm" preferences file: store writes the GUID and
 * the settings list as Gson JSON, getStored rebuilds a Registration from those keys, and isStored
 * reports whether the ID key exists. The file also holds the app package name.
 * PushMessagePreferences uses the same file name, so the clear methods here act on the file it
 * writes too.
 */
package com.lib.selnenia.push_notification.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.selnenia.push_notification.api.model.Registration;
import com.lib.selnenia.push_notification.api.model.RegistrationSetting;
import com.lib.selnenia.push_notification.exception.PushException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The Class RegistrationSharedPreference.
 */
public class RegistrationSharedPreference {
    /** The Constant PREFERENCES. */
    private static final String PREFERENCES = "com.selnenia.fcm";

    /** The Constant PACKAGE_NAME. */
    private static final String PACKAGE_NAME = "com.selnenia.fcm";

    /** The Constant REGISTRATION_ID. */
    private static final String REGISTRATION_ID = "RegistrationID";

    /** The Constant APP_PACKAGE_NAME. */
    private static final String APP_PACKAGE_NAME = "appPackageName";

    /** The Constant REGISTRATION_SETTINGS. */
    private static final String REGISTRATION_SETTINGS = "RegistrationSettings";

    /**
     * Clear.
     *
     * @param context
     *            the context
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .edit();
        // clear() drops every key in the shared file, including the app package name and the push
        // message list kept there.
        editor.clear();
        editor.commit();
    }

    /**
     * Clear the registration details.
     *
     * @param context
     *            the context
     */
    public static void clearRegistration(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .edit();
        // On SharedPreferences, putting null removes the key, so isStored returns false after this
        // call.
        editor.putString(REGISTRATION_ID, null);
        editor.putString(REGISTRATION_SETTINGS, null);
        editor.commit();
    }

    /**
     * Gets the app package name.
     *
     * @param context
     *            the context
     * @return the app package name
     */
    public static String getAppPackageName(Context context) {
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Falls back to PACKAGE_NAME when setAppPackageName has never been called.
        return settings.getString(APP_PACKAGE_NAME, PACKAGE_NAME);
    }

    /**
     * Gets the stored registration model.
     *
     * @param context
     *            the context
     * @return the stored
     */
    public static Registration getStored(Context context) throws PushException {
        Registration model = new Registration();
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        model.setRegistrationGuid(settings.getString(REGISTRATION_ID, null));
        // With no stored ID the result carries an empty GUID and no settings list; settings are
        // only read when an ID exists.
        if (model.getRegistrationGuid() == null) {
            model.setRegistrationGuid("");
        } else {
            String settingsJson =
                    settings.getString(REGISTRATION_SETTINGS, null);
            if (settingsJson == null) {
                // An ID stored without settings returns a model whose settings list was never set.
                return model;
            }
            ArrayList<RegistrationSetting> list;
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<RegistrationSetting>>() {
            }.getType();
            list = gson.fromJson(settingsJson, type);
            model.setRegistrationSettingsList(list);
        }
        return model;
    }

    /**
     * Stored.
     *
     * @param context
     *            the context
     * @return true, if successful
     */
    public static boolean isStored(Context context) {
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Checks only that the ID key is present; store with a null GUID removes the key, so that
        // also reads as not stored.
        return settings.contains(REGISTRATION_ID);
    }

    /**
     * Sets the app package name.
     *
     * @param context
     *            the context
     * @param appPackageName
     *            the app package name
     */
    public static void setAppPackageName(Context context,
            final String appPackageName) {
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        settings.edit().putString(APP_PACKAGE_NAME, appPackageName).commit();
    }

    /**
     * Stored.
     *
     * @param context
     *            the context
     * @param model
     *            the model
     */
    public static void store(Context context, Registration model) throws PushException {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .edit();
        editor.putString(REGISTRATION_ID, model.getRegistrationGuid());
        // A null or empty list writes nothing, so any settings JSON stored earlier under that key
        // is left as it was.
        if (model.getRegistrationSettingsList() != null
                && model.getRegistrationSettingsList().size() != 0) {
            Gson gson = new Gson();
            String settingsJson =
                    gson.toJson(model.getRegistrationSettingsList());
            editor.putString(REGISTRATION_SETTINGS, settingsJson);
        }
        // commit() writes synchronously, so a getStored call that follows sees the new values.
        editor.commit();
    }

}
