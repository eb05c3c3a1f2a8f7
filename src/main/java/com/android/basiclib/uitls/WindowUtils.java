/*
 * Converts dp to whole pixels at the device density, rounded to nearest: 10 dp at density 2.75 is
 * 27.5, so 28.
 */
package com.android.basiclib.uitls;

import android.content.Context;
import android.util.TypedValue;

public class WindowUtils {

    public static int dpToPxInt(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
