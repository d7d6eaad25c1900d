/*
 * Static helpers that store and read string values in one private SharedPreferences file, named by
 * SHARED_PREFERENCES_NAME. Each call reopens that file by name from the Context it is given.
 */
package com.valsavex.dancebugs.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

    private static final String SHARED_PREFERENCES_NAME = "mySharedPreferences";

    public static void saveStringToSharedPreferences(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after this sees the new value.
        editor.apply();
    }

    public static String getStringFromSharedPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing key returns an empty string, not null, so callers cannot tell an absent key
        // from a stored empty value.
        return sharedPreferences.getString(key, "");
    }

    // Example usage
    public static void exampleUsage(Context context) {
        saveStringToSharedPreferences(context, "exampleKey", "exampleValue");
        String retrievedValue = getStringFromSharedPreferences(context, "exampleKey");
        System.out.println("Retrieved value: " + retrievedValue);
    }
}
