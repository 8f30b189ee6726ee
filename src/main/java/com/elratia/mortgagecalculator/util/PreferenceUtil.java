/*
 * Keeps string and int settings in one private SharedPreferences file behind static getters and
 * setters. init must run before any get or put, because each of them reads the static field that
 * init sets.
 */
package com.elratia.mortgagecalculator.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings, opened once by the Application.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("mortgage_calculator", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is unset.
     */
    public static String get(String key) {
        return preferences.getString(key, "");
    }

    public static int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
