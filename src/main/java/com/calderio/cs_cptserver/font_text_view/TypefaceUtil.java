/*
 * Maps each bundled font to its asset file name and hands loading to FontCache, so after the first
 * successful load, repeated calls return the same cached Typeface.
 */
package com.calderio.cs_cptserver.font_text_view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Shortcuts for the bundled fonts; both may return null, like FontCache.
 */
public class TypefaceUtil {

    public static Typeface getSFLight(Context context) {
        return FontCache.getTypeface("SF-UI-Text-Light.otf", context);
    }

    public static Typeface getSFRegular(Context context) {
        return FontCache.getTypeface("San-Francisco-Display-Regular.ttf", context);
    }
}
