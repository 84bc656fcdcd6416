/*
 * Wraps a private SharedPreferences file named by the caller: an instance keeps the file in its
 * public preferences field for saveBoolean, while the static method returns the file without a
 * wrapper.
 */
package com.galrera.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPre {

    public SharedPreferences preferences;

    public SharedPre(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveBoolean(String key, boolean mBoolean) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, mBoolean);
        // apply changes the in-memory values at once and writes them to disk in the background,
        // without reporting whether the write failed.
        editor.apply();
    }

}
