/*
 * Wraps one private SharedPreferences file for the SDK. put picks the typed setter from the
 * value's runtime class, the getters default to an empty string and false, and objects go through
 * Convert as JSON text. put saves with apply, which returns before the disk write; setObjectCommit
 * saves with commit, which waits for it.
 */
package com.dordadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordadex.http.update.Convert;

/**
 * The SDK's SharedPreferences file. Objects are kept as their JSON.
 */
public class SPUtils {
    private static final String FILE_NAME = "dordadex_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; anything else as text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Any other type is stored as its string, so a Double 1.5 becomes "1.5" and must be read
        // back with getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value stores null, which SharedPreferences treats as removing the key, so
            // getString then returns "".
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // An absent key reads as "", never null.
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setObjectCommit(Context context, String key, Object value) {
        sp(context).edit().putString(key, Convert.toJson(value)).commit();
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // Unlike getString, the default here is null, so an absent key returns null without
        // calling Convert.
        String json = sp(context).getString(key, null);
        return json == null ? null : Convert.fromJson(json, clazz);
    }
}
