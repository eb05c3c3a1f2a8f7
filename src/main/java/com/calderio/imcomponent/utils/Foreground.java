/*
 * Tracks whether any activity of the app is visible by counting activity start and stop callbacks
 * on one process-wide instance. Only the started and stopped callbacks carry logic; the others
 * exist because the interface requires them and are empty.
 */
package com.calderio.imcomponent.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 判断应用是否在前台：统计已启动（started）的Activity数量
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    private int startedCount;

    /**
     * Registers at most once; later calls return the first instance and ignore their argument.
     */
    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The instance from init, which IMInitServiceImpl runs at the application's start.
     */
    public static Foreground get() {
        return instance;
    }

    /**
     * Example: A starts and then B starts, giving 2; A stops, giving 1, so this stays true until B
     * stops too.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
