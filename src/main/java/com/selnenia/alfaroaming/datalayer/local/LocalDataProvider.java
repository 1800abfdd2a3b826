/*
 * Lazily creates one shared wrapper over a private SharedPreferences file holding the last-update
 * time and the notification flag. Only the Context from the first getInstance call opens the
 * preferences; later calls ignore their argument.
 */
package com.selnenia.alfaroaming.datalayer.local;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataProvider {
    private SharedPreferences preferences;
    private static LocalDataProvider instance;
    private static String PREFERENCES_KEY = "alfa_roaming_prefs";

    public static LocalDataProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataProvider();
            instance.preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
        }

        return instance;
    }

    public long getLastUpdate() {
        // 0 means no update time has been saved yet.
        return preferences.getLong("last_update", 0);
    }

    public boolean getNotification() {
        // Notifications count as on until a value is saved.
        return preferences.getBoolean("notification", true);
    }

    public void saveLastUpdate(long timestamp) {
        // commit writes synchronously, so the value is stored when this returns.
        preferences.edit().putLong("last_update", timestamp).commit();
    }

    public void saveNotification(boolean value) {
        preferences.edit().putBoolean("notification", value).commit();
    }
}
