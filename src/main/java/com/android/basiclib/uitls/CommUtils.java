/*
 * Routes resource, view and unit helpers through the application context and main-thread handler
 * held by BaseLibCore. These helpers work only after BaseLibCore has been initialised. Every call
 * reads the current resources, so values follow configuration changes such as the display density.
 */
package com.android.basiclib.uitls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.android.basiclib.base.BaseLibCore;

/** Application-wide context, main-thread handler and resource shortcuts (set up by BaseLibCore.init). */
public class CommUtils {

    public static Context getContext() {
        return BaseLibCore.getContext();
    }

    public static Handler getHandler() {
        return BaseLibCore.getHandler();
    }

    public static String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return getContext().getResources().getStringArray(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * With a null parent, the layout_* attributes on the inflated root take effect only once the
     * view is added to a parent with its own layout params.
     */
    public static View inflate(@LayoutRes int id) {
        return View.inflate(getContext(), id, null);
    }

    /**
     * Adding 0.5 rounds to the nearest pixel, e.g. 10 dip at density 2.75 gives 27.5 + 0.5 = 28.0,
     * so 28 px.
     */
    public static int dip2px(int dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding the other way: 28 px / 2.75 = 10.18, plus 0.5 is 10.68, so 10 dip.
     */
    public static int px2dip(int px) {
        return (int) (px / getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
