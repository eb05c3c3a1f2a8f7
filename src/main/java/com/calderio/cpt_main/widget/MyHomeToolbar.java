/*
 * Toolbar whose touch handling is switched by a flag. With the flag false, the default, it
 * intercepts every touch so its children get none, and its onTouchEvent returns false so the event
 * passes to its parents. With the flag true, children receive touches and touches that reach the
 * toolbar itself are consumed.
 */
package com.calderio.cpt_main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class MyHomeToolbar extends Toolbar {

    private boolean selfHadnler = false;

    public MyHomeToolbar(Context context) {
        super(context);
    }

    public MyHomeToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomeToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !selfHadnler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return selfHadnler;
    }

    public void setSelfHandler(boolean handler) {
        this.selfHadnler = handler;
    }
}
