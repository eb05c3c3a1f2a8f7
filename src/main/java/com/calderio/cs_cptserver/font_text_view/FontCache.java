/*
 * Caches Typeface objects loaded from app assets in a static map keyed by asset path, so each font
 * file is read at most once per process. Because getTypeface is synchronized, a second caller
 * waits and then finds the first caller's cached font.
 */
package com.calderio.cs_cptserver.font_text_view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads fonts from assets once per file name; returns null when the asset cannot be read.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static synchronized Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load is never cached, so every later call for the same name reads the
                // asset again and gets null again if it still fails.
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
