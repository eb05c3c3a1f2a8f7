/*
 * Stores an application-wide Context and Handler in static fields set by init; both getters return
 * null until init has run.
 */
package com.android.basiclib.base;

import android.content.Context;
import android.os.Handler;

/** Holds the application context and main-thread handler that CommUtils hands out (the thread id is not asked for). */
public class BaseLibCore {
    private static Context sContext;
    private static Handler sHandler;

    public static void init(Context app, Handler handler, int mainThreadId) {
        // Prefers the application context so the static field does not keep an activity alive.
        sContext = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        sHandler = handler;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }
}
