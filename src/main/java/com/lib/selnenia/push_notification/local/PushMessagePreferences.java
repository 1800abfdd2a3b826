package com.lib.selnenia.push_notification.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.selnenia.push_notification.api.model.PushMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class PushMessagePreferences.
 */
@SuppressWarnings("WeakerAccess")
public class PushMessagePreferences {

    /** The Constant PREFERENCES. */
    public static final String PREFERENCES = "com.selnenia.fcm";

    /** The Constant PUSH_MESSAGE_LIST. */
    private static final String PUSH_MESSAGE_LIST = "PushMessageList";

    /**
     * Adds the push message.
     *
     * @param context
     *            the context
     * @param pushModel
     *            the push model
     */
    public static void addPushMessage(Context context, PushMessage pushModel) {
        // Read-modify-write of the whole list: every add re-parses and rewrites all stored
        // messages as a single JSON string, so the cost grows with the list.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .edit();
        ArrayList<PushMessage> messages = getPushMessages(context);
        messages.add(pushModel);
        Gson gson = new Gson();
        String json = gson.toJson(messages);
        editor.putString(PUSH_MESSAGE_LIST, json);
        // commit() writes synchronously and blocks the calling thread until the write completes.
        editor.commit();
    }

    /**
     * Clears all the stored messages.
     *
     * @param context
     *            the context
     */
    public static void clearStoredMessages(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .edit();
        // Writes an empty string instead of removing the key; getPushMessages treats that the same
        // as a missing key.
        editor.putString(PUSH_MESSAGE_LIST, "");
        editor.commit();
    }

    /**
     * Removes the sent messages, one stored copy each, and keeps any stored since. Messages are
     * matched by their stored JSON form.
     *
     * @param context
     *            the context
     * @param sent
     *            the messages sent
     */
    public static void removePushMessages(Context context, List<PushMessage> sent) {
        Gson gson = new Gson();
        ArrayList<String> sentJson = new ArrayList<>();
        for (PushMessage message : sent)
            sentJson.add(gson.toJson(message));
        ArrayList<PushMessage> kept = new ArrayList<>();
        for (PushMessage message : getPushMessages(context))
            if (!sentJson.remove(gson.toJson(message)))
                kept.add(message);
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PUSH_MESSAGE_LIST, gson.toJson(kept)).commit();
    }

    /**
     * Gets the push messages.
     *
     * @param context
     *            the context
     * @return the push messages
     */
    public static ArrayList<PushMessage> getPushMessages(Context context) {
        SharedPreferences settings =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds PushMessage objects instead
        // of generic maps.
        Type type = new TypeToken<ArrayList<PushMessage>>() {
        }.getType();
        String json = settings.getString(PUSH_MESSAGE_LIST, "");
        ArrayList<PushMessage> list = new ArrayList<>();
        // A missing key and a cleared value both return a new mutable empty list, so
        // addPushMessage can append to it directly.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        return gson.fromJson(json, type);
    }

}
