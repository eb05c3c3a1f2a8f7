/*
 * Supplies a directory path for image files, preferring app-specific external storage and falling
 * back to internal storage.
 */
package com.android.basiclib.uitls;

import android.content.Context;

import java.io.File;

/** Gives a writable directory for downloaded and compressed images. */
public class BitmapUtils {
    private final Context mContext;

    private BitmapUtils(Context context) {
        // Holding the application context keeps an instance from pinning an activity; the passed
        // context is used only when no application context exists.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BitmapUtils getInstance(Context context) {
        // Each call makes a new instance; nothing is cached.
        return new BitmapUtils(context);
    }

    /** The app's external files dir (internal files dir when there is no external storage), created if missing. */
    public String getSdpath() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) dir = mContext.getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
