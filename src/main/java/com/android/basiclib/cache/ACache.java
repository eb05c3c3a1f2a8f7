/*
 * Points at a fixed cache subdirectory and creates it on each get; clear deletes everything inside
 * but keeps the directory itself.
 */
package com.android.basiclib.cache;

import android.content.Context;

import java.io.File;

/** Disk cache directory "ACache" under the app's cache dir; clear() empties it. */
public class ACache {
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void clear() {
        File[] files = mDir.listFiles();
        if (files == null) return;
        for (File f : files) delete(f);
    }

    private static void delete(File f) {
        // Children go first because File.delete fails on a non-empty directory. For a plain file
        // listFiles returns null, which stops the recursion.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
