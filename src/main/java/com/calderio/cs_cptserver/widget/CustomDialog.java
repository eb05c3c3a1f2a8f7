/*
 * Wraps a plain Dialog whose content is inflated once in the constructor. The setters make the
 * title and each button visible when called. show, dismiss and isShowing forward to the wrapped
 * dialog, so callers chain the setters and then call show.
 */
package com.calderio.cs_cptserver.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.calderio.cs_cptserver.R;

/**
 * Alert with a title, a message and up to two buttons, built by chained setters. It wraps a Dialog
 * rather than extending it, so the setters can return this class. Buttons do not dismiss the
 * dialog themselves; their listeners call dismiss().
 */
public class CustomDialog {

    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final TextView mBtnNegative;
    private final TextView mBtnPositive;

    public CustomDialog(Context context) {
        mDialog = new Dialog(context, R.style.Theme_normal_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        mTvTitle = contentView.findViewById(R.id.tv_custom_dialog_title);
        mTvMessage = contentView.findViewById(R.id.tv_custom_dialog_message);
        mBtnNegative = contentView.findViewById(R.id.btn_custom_dialog_negative);
        mBtnPositive = contentView.findViewById(R.id.btn_custom_dialog_positive);
        // This must come before setContentView below, because the platform rejects window feature
        // requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
    }

    public CustomDialog setTitle(String title) {
        mTvTitle.setText(title);
        // Setting a title also makes it visible, and nothing here hides it again, so a dialog
        // without a title should simply never call this.
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setTitle(@StringRes int title) {
        // The resource is resolved through the dialog's context and then routed through the String
        // overload, so both paths share the visibility rule.
        return setTitle(mDialog.getContext().getString(title));
    }

    /**
     * Unlike the title and buttons, the message view's visibility is left as the layout defines
     * it.
     */
    public CustomDialog setMessage(String message) {
        mTvMessage.setText(message);
        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(mBtnPositive, text, listener);
    }

    public CustomDialog setPositiveButton(@StringRes int text, View.OnClickListener listener) {
        return setPositiveButton(mDialog.getContext().getString(text), listener);
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(mBtnNegative, text, listener);
    }

    public CustomDialog setNegativeButton(@StringRes int text, View.OnClickListener listener) {
        return setNegativeButton(mDialog.getContext().getString(text), listener);
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Both button setters share this path: text, listener and visibility are set together. A null
     * listener still shows a button, but tapping it does nothing.
     */
    private CustomDialog setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
