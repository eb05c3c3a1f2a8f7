/*
 * Image span that keeps the drawable it was built with and returns that same instance from
 * getDrawable, so callers can match spans by drawable identity.
 */
package com.calderio.imcomponent.widget.gif;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 支持GIF格式的ImageSpan
 */

public class GifImageSpan extends ImageSpan {

    private Drawable mDrawable = null;

    public GifImageSpan(Drawable b) {
        super(b);
        mDrawable = b;
    }

    public GifImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
        mDrawable = b;
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

}
