package com.android.basiclib.base;

import android.content.Context;
import android.os.Handler;

/** Holds the application context, main-thread handler and main thread id that CommUtils hands out. */
public class BaseLibCore {
    private static Context sContext;
    private static Handler sHandler;
    private static int sMainThreadId;

    public static void init(Context app, Handler handler, int mainThreadId) {
        sContext = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        sHandler = handler;
        sMainThreadId = mainThreadId;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static int getMainThreadId() {
        return sMainThreadId;
    }
}
