/*
 * A TextView that sets its typeface to a regular display font, taken from FontCache by file name,
 * so each instance gets the same face without setting it in layouts.
 */
package com.calderio.cs_cptserver.font_text_view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
        applyCustomFont(context);
    }

    /**
     * Each constructor calls this after super, so this font replaces any typeface the XML
     * attributes or style applied.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("San-Francisco-Display-Regular.ttf", context);
        setTypeface(customFont);
    }

    public TextViewRegular(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public TextViewRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

}
