/*
 * Wraps the app-wide preferences file "SharedPrefs" with typed getters and setters, each of which
 * opens the file through prefs. put and saveInt hand on to putBoolean or putInt. putObject and
 * getObject keep any Serializable as Base64 text of its Java serialization under a string key, and
 * ZeronerMyApplication stores its Session this way under PARAM_SESSION.
 */
package com.telvelor.heart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's global preferences.
 */
public class SharedPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /** Stores the object serialized, as Base64 text. */
    public static void putObject(Context context, String key, Serializable value) {
        // Serializes into memory and writes nothing until the whole object is encoded. On any
        // failure, such as a field that can't be serialized, the error is printed and the value
        // already stored under the key stays as it was.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // The stream is closed before toByteArray so its buffered bytes are in the array.
            out.close();
            // NO_WRAP keeps the Base64 text on one line, and getObject decodes it with the same
            // flag.
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object stored under key, or null when none is stored or it can't be read. */
    public static Object getObject(Context context, String key) {
        // The stored text is read as a string, so a key that holds another type fails here rather
        // than in the decoding.
        String text = getString(context, key, null);
        if (text == null) {
            return null;
        }
        try {
            // Bad Base64, a stream that isn't a serialized object or a stored class that no longer
            // deserializes all land in the catch and give null. getSession then starts a new
            // Session.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
