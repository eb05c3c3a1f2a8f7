/*
 * Wraps messages made of text and face elements, built from a string, an Editable, a stored draft
 * or a received message. getString turns the element list into one CharSequence, used for the
 * bubble and, with null view arguments, for the plain summary. Unlike the other subclasses, it
 * reads every element, not only the first.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.calderio.imcomponent.R;
import com.calderio.imcomponent.widget.gif.GifSpanTextView;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息（文字和表情）
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    public TextMessage(Editable text) {
        // Only the plain characters are kept; toString drops any spans in the Editable.
        this(text.toString());
    }

    /**
     * 从草稿生成，用于会话列表中显示草稿摘要
     */
    public TextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        // Elements are added in draft order, so the summary reads the same as the saved draft.
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /**
     * Text of the text and face elements. A face shows the tag text carried in its data, or
     * "[face]". The view that will show the text (null when the text goes to the input box) and the
     * draft flag are kept for animated faces; plain text needs neither.
     */
    public static CharSequence getString(List<TIMElem> elems, Context context, GifSpanTextView textView, boolean isDraft) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Elements other than text and face are skipped silently. For example, [text "hi", face
        // with null data, image] yields "hi[face]".
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                String text = ((TIMTextElem) elem).getText();
                builder.append(text == null ? "" : text);
            } else if (elem instanceof TIMFaceElem) {
                byte[] data = ((TIMFaceElem) elem).getData();
                builder.append(data == null ? "[face]" : new String(data, StandardCharsets.UTF_8));
            }
        }
        return builder;
    }

    private List<TIMElem> elems() {
        List<TIMElem> elems = new ArrayList<>();
        // Collects all elements by index, in order, because getString takes a list.
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showContent(ViewGroup bubble, Context context) {
        GifSpanTextView textView = new GifSpanTextView(context);
        // 15 sp, scaled by the user's font setting; white on own messages and black on others',
        // like the other bubbles.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColor(context, isSelf() ? R.color.white : R.color.black));
        textView.setText(getString(elems(), context, textView, false));
        bubble.addView(textView);
    }

    @Override
    public String getSummary() {
        // Null context and view work here because getString only appends strings.
        return getString(elems(), null, null, false).toString();
    }

    /**
     * 文本消息没有可保存的文件
     */
    @Override
    public void save() {
    }
}
