/*
 * Displays text whose GifImageSpan drawables keep animating. setText forces an editable buffer,
 * detaches the old text's span drawables, makes this view the callback of the new ones and
 * attaches the shared GifSpanChangeWatcher as a span over the whole text. When a drawable requests
 * a redraw, invalidateDrawable finds its span and removes and re-adds it at the same range, so the
 * Editable reports a change. Drawables not held by a span use the normal view invalidation.
 */
package com.calderio.imcomponent.widget.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import pl.droidsonroids.gif.GifTextView;

/**
 * 定制TextView, 支持使用Gif动画表情。
 */
public class GifSpanTextView extends GifTextView {

    /* 监听text改变的过程中, 动态移除span的工具类 */
    private GifSpanChangeWatcher mGifSpanChangeWatcher;

    public GifSpanTextView(Context context) {
        super(context);

        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initGifSpanChangeWatcher();
    }

    /**
     * 根据Drawable实例, 获取该实例所在的span
     */
    private GifImageSpan getImageSpan(Drawable who) {
        GifImageSpan realSpan = null;

        CharSequence text = getText();
        if (!TextUtils.isEmpty(text) && text instanceof Spanned) {
            Spanned spannedText = (Spanned) text;

            GifImageSpan[] spans = spannedText.getSpans(0, text.length(), GifImageSpan.class);
            if (spans != null && spans.length > 0) {
                for (GifImageSpan span : spans) {
                    // Matches by reference, and if several spans share one drawable the last one
                    // in getSpans order is returned; empty or non-Spanned text gives null.
                    if (who == span.getDrawable()) {
                        realSpan = span;
                    }
                }
            }
        }

        return realSpan;
    }

    private void initGifSpanChangeWatcher() {
        mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);

        // The same watcher is registered here as a text listener and is placed into the text as a
        // span by setText.
        addTextChangedListener(mGifSpanChangeWatcher);
    }


    @Override
    public void invalidateDrawable(Drawable who) {

        GifImageSpan gifSpan = getImageSpan(who);

        if (gifSpan != null) {
            CharSequence text = getText();

            if (!TextUtils.isEmpty(text) && text instanceof Editable) {
                Editable editableText = (Editable) text;

                int start = editableText.getSpanStart(gifSpan);
                int end = editableText.getSpanEnd(gifSpan);
                int flags = editableText.getSpanFlags(gifSpan);

                // 移除span之后重新添加一遍
                editableText.removeSpan(gifSpan);
                // The saved start, end and flags put the span back unchanged; the remove-and-set
                // pair only triggers the span-change notices that redraw it.
                editableText.setSpan(gifSpan, start, end, flags);
            }
        } else {
            super.invalidateDrawable(who);
        }

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // Forcing EDITABLE makes getText return an Editable, which invalidateDrawable needs for
        // its remove and re-add step.
        type = TextView.BufferType.EDITABLE;
        CharSequence oldText = getText(); // 旧的text
        if (!TextUtils.isEmpty(oldText) && oldText instanceof Spannable) {
            Spannable spannable = (Spannable) oldText;

            GifImageSpan[] spans = spannable.getSpans(0, spannable.length(), GifImageSpan.class);
            for (GifImageSpan span : spans) {
                span.getDrawable().setCallback(null); // 取消Callback
            }

            GifSpanChangeWatcher[] watchers = spannable.getSpans(0, spannable.length(), GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher watcher : watchers) {
                spannable.removeSpan(watcher);
            }
        }

        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            Spannable spannableText = (Spannable) text;
            GifImageSpan[] spans = spannableText.getSpans(0, spannableText.length(), GifImageSpan.class);
            for (GifImageSpan span : spans) {
                span.getDrawable().setCallback(this);
            }

            GifSpanChangeWatcher[] watchers = spannableText.getSpans(0, spannableText.length(), GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher watcher : watchers) {
                // Drops watcher spans the incoming text already carries, such as when the same
                // text is set again, so only one is attached.
                spannableText.removeSpan(watcher);
            }

            // Needed when setText runs from the TextView constructor before
            // initGifSpanChangeWatcher has set the field.
            if (mGifSpanChangeWatcher == null) {
                mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
            }
            // INCLUSIVE_INCLUSIVE over the full length lets the span grow with text added at
            // either end, and the shifted 100 sets its priority in the flags.
            spannableText.setSpan(mGifSpanChangeWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));

        }

        super.setText(text, type);
    }

}
