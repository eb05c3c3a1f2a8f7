/*
 * Collects a reject reason in a centered, untitled dialog and hands it to a registered listener.
 * The constructor wires the close icon to dismiss and the submit button to read the et_reason
 * text. Text that CheckUtil.isEmpty flags only shows a toast and keeps the dialog open; otherwise
 * the listener, if any, gets the text and the dialog closes.
 */
package com.calderio.cs_cptserver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cs_cptserver.R;

public class RemarkInputDialog extends Dialog {


    public RemarkInputDialog(@NonNull Context context) {
        this(context, R.style.Theme_normal_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Can be set any time before submit, since the click handler reads mListener only when
     * pressed; with no listener the submitted text is dropped.
     */
    public void setOnRejectReasonListener(OnRejectReasonListener listener) {
        mListener = listener;
    }

    public RemarkInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View contentView = CommUtils.inflate(R.layout.dialog_remark_input);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView.findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> {
            dismiss();
        });
        EditText editText = contentView.findViewById(R.id.et_reason);
        contentView.findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (CheckUtil.isEmpty(content)) {
                ToastUtils.makeText(getContext(), "Enter reject reason");
            } else {
                if (mListener != null) {
                    mListener.onReason(content);
                }
                dismiss();
            }
        });
        // The back key and outside taps are disabled, so only the close icon or an accepted submit
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    private OnRejectReasonListener mListener;

    public interface OnRejectReasonListener {
        void onReason(String content);
    }
}
