/*
 * Ties animated GIF spans in editable text to a host callback. Attached to a Spannable as a span,
 * it hears GifImageSpans being added and removed, and points each span's drawable callback at the
 * host or clears it. As a TextWatcher, it removes spans ahead of a deletion so that removal path
 * runs. Other span types and the remaining callbacks are ignored.
 */
package com.calderio.imcomponent.widget.gif;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;

/**
 * 监听文本和span的变化：GIF表情span加入时把Drawable的Callback指向宿主View，移除时解除，
 * 删除文字时一并移除其中的GIF表情span。
 */
public class GifSpanChangeWatcher implements SpanWatcher, TextWatcher {

    /**
     * The receiver set on each GIF drawable while its span is in the text.
     */
    private final Drawable.Callback mCallback;

    public GifSpanChangeWatcher(Drawable.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        if (what instanceof GifImageSpan) {
            ((GifImageSpan) what).getDrawable().setCallback(mCallback);
        }
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what instanceof GifImageSpan) {
            ((GifImageSpan) what).getDrawable().setCallback(null);
        }
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }

    /**
     * Removes the GIF spans lying inside the text about to be deleted, so their drawables are
     * detached (onSpanRemoved) instead of keeping a dead span.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (count > 0 && s instanceof Spannable) {
            Spannable spannable = (Spannable) s;
            int end = start + count;
            for (GifImageSpan span : spannable.getSpans(start, end, GifImageSpan.class)) {
                // Only spans wholly inside the range are removed: deleting from start 4 with count
                // 2 clears a span at 4..5 but keeps one at 3..5, which still has text left.
                if (spannable.getSpanStart(span) >= start && spannable.getSpanEnd(span) <= end) {
                    spannable.removeSpan(span);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
