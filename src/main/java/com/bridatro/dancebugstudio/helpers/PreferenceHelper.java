/*
 * Each call opens the named file in private mode and reads or writes a single key, so subclasses
 * choose the file and the key. Writes use apply, which updates the in-memory values at once and
 * writes to disk in the background. Reads fall back to null, false or 0 when the key is absent.
 */
package com.bridatro.dancebugstudio.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a private preferences file chosen by name.
 */
public class PreferenceHelper {

    private SharedPreferences prefs(Context context, String filename) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    protected void putStringPreference(Context context, String filename, String key, String value) {
        prefs(context, filename).edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    protected String getStringPreference(Context context, String filename, String key) {
        return prefs(context, filename).getString(key, null);
    }

    protected void putBooleanPreference(Context context, String filename, String key, boolean value) {
        prefs(context, filename).edit().putBoolean(key, value).apply();
    }

    protected boolean getBooleanPreference(Context context, String filename, String key) {
        // An absent key reads as false here, and as 0 for integers. An unset value therefore can't
        // be told apart from a stored false or zero.
        return prefs(context, filename).getBoolean(key, false);
    }

    protected void putIntegerPreference(Context context, String filename, String key, int value) {
        prefs(context, filename).edit().putInt(key, value).apply();
    }

    protected int getIntegerPreference(Context context, String filename, String key) {
        return prefs(context, filename).getInt(key, 0);
    }
}
