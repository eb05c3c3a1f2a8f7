/*
 * Wraps a single file element. One constructor builds an outgoing message from a local path and
 * the other wraps a received one; both are then read through elem() for the bubble text, the
 * summary and saving.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.R;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    /**
     * Casts element 0, which holds because MessageFactory creates this class only for File
     * elements and the path constructor adds exactly one.
     */
    private TIMFileElem elem() {
        return (TIMFileElem) message.getElement(0);
    }

    @Override
    public void showContent(ViewGroup bubble, Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, isSelf() ? R.color.white : R.color.black));
        // Two lines: the file name, then the size in short units from Formatter, such as "1.5 MB".
        textView.setText(elem().getFileName() + "\n" + Formatter.formatShortFileSize(context, elem().getFileSize()));
        bubble.addView(textView);
    }

    @Override
    public String getSummary() {
        return CommUtils.getString(R.string.chat_file) + elem().getFileName();
    }

    @Override
    public void save() {
        // Uses the element's local path; when it is null or the file is absent, saveFile only
        // shows the not-exist toast.
        saveFile(elem().getPath(), elem().getFileName());
    }
}
