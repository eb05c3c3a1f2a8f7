/*
 * Shares one cached thread pool that creates threads on demand and reuses idle ones; no code here
 * shuts it down.
 */
package com.android.basiclib.uitls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService sCached = Executors.newCachedThreadPool();

    public static ExecutorService getCachedThreadPool() {
        return sCached;
    }
}
