/*
 * Wraps one private SharedPreferences file. Its typed getters return the given default when a key
 * is absent, and each setter applies one change.
 */
package com.android.basiclib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value settings (login session, chosen country, flags) in one SharedPreferences file. */
public class SPUtils {
    private static final String FILE_NAME = "basiclib_sp";
    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        // The application context is used when present, so the wrapper does not keep an activity
        // alive.
        Context app = context.getApplicationContext();
        mSp = (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Android caches the SharedPreferences per file, so a new wrapper per call is cheap. */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    /**
     * A key stored under another type makes these getters throw ClassCastException.
     */
    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once, so a following get sees them, and writes
        // to disk in the background.
        mSp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
