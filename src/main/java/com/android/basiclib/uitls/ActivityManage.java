/*
 * Tracks the open activities in one static list, guarded by the class lock, so that all of them
 * can be finished at once.
 */
package com.android.basiclib.uitls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities (BaseActivity adds and removes itself), so all can be finished at once. */
public class ActivityManage {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized void finishAllActivity() {
        // Iterating over a copy keeps the loop intact if a call from inside it removes an entry
        // from the list.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // Clearing right away means later removeActivity calls from the finishing activities find
        // nothing to remove.
        sActivities.clear();
    }
}
