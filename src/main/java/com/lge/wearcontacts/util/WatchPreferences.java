/*
 * Saves and reads the number of the latest call in a private SharedPreferences file, reached
 * through a lazily created shared instance.
 */
package com.lge.wearcontacts.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A utility class that handles preferences in Wearcontacts. */
public class WatchPreferences {
    private static WatchPreferences sInstance;
    private SharedPreferences mPrefs;

    private final String PREF_LATEST_CALL_NUMBER = "latest_call_number_preference";
    private final String KEY_LATEST_CALL_NUMBER = "latest_call_number_key";

    public static WatchPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new WatchPreferences();
        }
        return sInstance;
    }

    public void saveLatestCallNumber(Context context, String latestCallNumber) {
        // The preferences handle is fetched from the given context on every call, so mPrefs only
        // holds the most recent handle.
        mPrefs = context.getSharedPreferences(PREF_LATEST_CALL_NUMBER, Context.MODE_PRIVATE);
        // apply() updates memory at once and writes to disk in the background.
        mPrefs.edit().putString(KEY_LATEST_CALL_NUMBER, latestCallNumber).apply();
    }

    public String loadLatestCallNumber(Context context) {
        mPrefs = context.getSharedPreferences(PREF_LATEST_CALL_NUMBER, Context.MODE_PRIVATE);
        // Returns an empty string when no number has been saved.
        return mPrefs.getString(KEY_LATEST_CALL_NUMBER, "");
    }
}
