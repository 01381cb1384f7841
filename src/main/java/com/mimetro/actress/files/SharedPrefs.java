/*
 * Wraps one private SharedPreferences file so every caller reads and writes string values by key.
 * Writes go through apply, so they show in memory at once and reach disk in the background.
 */
package com.mimetro.actress.files;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's saved values, all in one preferences file. */
public class SharedPrefs {

    /**
     * Every key shares this one file, so key names must not collide across features.
     */
    static final String PREFS_NAME = "actress_prefs";
    public static final String MENU_ID = "menu_id";
    public static final String DEVICE_ID = "device_id";
    public static final String SAVE_MY_APPS = "save_my_apps";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }
}
