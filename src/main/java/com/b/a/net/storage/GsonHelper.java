/*
 * Converts between JSON and objects with Gson, both for strings and for files in the app's private
 * storage. Any failure, from I/O or from parsing, is rethrown as LoadException with only the
 * original message. The overloads without a Gson argument use a new default Gson.
 */
package com.b.a.net.storage;

import android.content.Context;

import com.b.a.net.error.LoadException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class GsonHelper {

    public static <T> T readFromFile(Context c, Gson g, String fn, Type t) throws LoadException {
        // The stream is closed whether or not reading succeeds.
        try (FileInputStream fis = c.openFileInput(fn)) {
            // The reader decodes with the platform default charset, the same charset writeToFile
            // encodes with.
            return g.fromJson(new InputStreamReader(fis), t);
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoadException(e.getMessage());
        }
    }

    public static <T> T readFromFile(Context c, String fn, Type t) throws LoadException {
        return readFromFile(c, new Gson(), fn, t);
    }

    public static <T> T fromJson(Gson g, String str, Class<T> t) throws LoadException {
        try {
            return g.fromJson(str, t);
        } catch (Exception e) {
            throw new LoadException(e.getMessage());
        }
    }

    public static <T> T fromJson(Gson g, String str, Type t) throws LoadException {
        try {
            return g.fromJson(str, t);
        } catch (Exception e) {
            throw new LoadException(e.getMessage());
        }
    }

    public static <T> T fromJsonExposed(String str, Class<T> t) throws LoadException {
        try {
            // Builds a new Gson on each call, and that Gson skips any field not marked @Expose.
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(str, t);
        } catch (Exception e) {
            throw new LoadException(e.getMessage());
        }
    }

    public static <T> T fromJsonExposed(String str, Type t) throws LoadException {
        try {
            return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(str, t);
        } catch (Exception e) {
            throw new LoadException(e.getMessage());
        }
    }

    public static void writeToFile(Context c, Gson g, String fn, Object obj) throws LoadException {
        // MODE_PRIVATE replaces any existing file, and the file stays private to this app. The
        // stream is closed whether or not writing succeeds.
        try (FileOutputStream fos = c.openFileOutput(fn, Context.MODE_PRIVATE)) {
            // Serializes by the object's runtime class, so subclass fields are written; a null obj
            // fails here and becomes LoadException.
            String str = g.toJson(obj, obj.getClass());
            fos.write(str.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new LoadException(e.getMessage());
        }
    }

    public static void writeToFile(Context c, String fn, Object obj) throws LoadException {
        writeToFile(c, new Gson(), fn, obj);
    }
}
