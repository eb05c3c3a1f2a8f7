/*
 * TextView subclass that applies the regular bundled font in every constructor, so it works
 * whether built in code or inflated from XML. The font comes through TypefaceUtil and FontCache,
 * so once loading succeeds, all instances share one Typeface object.
 */
package com.calderio.cs_cptserver.font_text_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Like TextViewRegular, but with the font from TypefaceUtil.getSFRegular.
 */
public class TextViewFlower extends TextView {

    public TextViewFlower(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public TextViewFlower(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public TextViewFlower(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        setTypeface(TypefaceUtil.getSFRegular(context));
    }
}
