/*
 * Parses JSON text into an object of the given Type with a new Gson on each call; a generic Type
 * lets callers ask for lists or maps.
 */
package com.lib.selnenia.push_notification.api.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonProvider {

    public static <T> T getObject(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
