/*
 * Shows one message-body dialog in two flavours, SMS or a chat message, chosen by a boolean stored
 * in the fragment arguments. onViewCreated reads that flag and sets the title, description and
 * hint to match, and only then subscribes the throttled close and send clicks. Send trims the
 * body; if it is empty, it shows a toast for the current flavour and stays open. Otherwise it
 * hands the text to the listener and dismisses.
 */
package com.calderio.cpt_main.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cpt_main.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SendSMSDialog extends DialogFragment {
    private TextView mCloseTv;
    private TextView mSendEmailTv;
    private TextView mTitleTv;
    private TextView mDesTv;
    private EditText mContentEt;
    /**
     * Copied from the arguments in onViewCreated and false until then; the send handler uses it to
     * choose the toast text.
     */
    private boolean isSendSMS;
    private OnSendSMSDialogListener mListener;
    public  SendSMSDialog(boolean isSendSMS){
        // Kept in the arguments, so the framework can recreate the dialog with its flavour.
        Bundle args = new Bundle();
        args.putBoolean("isSendSMS", isSendSMS);
        setArguments(args);
    }

    /**
     * Used when the framework recreates the fragment, in which case the flag is restored from the
     * saved arguments. If this constructor is used by hand without setting arguments,
     * requireArguments in onViewCreated throws.
     */
    public SendSMSDialog() {
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mCloseTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Close dismisses first and then calls onCloseDialog.
                    dismiss();
                    if (mListener != null){
                        mListener.onCloseDialog();
                    }
                });
        RxView.clicks(mSendEmailTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A missing listener makes send a no-op, with no toast even when the content
                    // is empty.
                    if (mListener != null){
                        String content = mContentEt.getText().toString().trim();
                        // Content made only of whitespace trims to empty and is refused here.
                        if (TextUtils.isEmpty(content)) {
                            if(isSendSMS){
                                ToastUtils.makeText(CommUtils.getContext(), "Please Enter SMS Content");
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(), "Please Enter What's app Message Content");
                            }

                            return;
                        }
                        // onSend gets the trimmed body; for example, " see you " becomes "see
                        // you".
                        mListener.onSend(content);
                        dismiss();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both calls run before the view is attached, since the title feature cannot be requested
        // once content is set.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_send_sms,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseTv = view.findViewById(R.id.tv_dialog_send_sms_close);
        mSendEmailTv = view.findViewById(R.id.tv_dialog_send_message__now);
        mTitleTv = view.findViewById(R.id.tv_dialog_send_sms_title);
        mDesTv = view.findViewById(R.id.tv_dialog_send_sms_des);
        mContentEt = view.findViewById(R.id.et_dialog_send_sms_content);
        // Read before the texts below are set and before initListener runs, because both depend on
        // the flag.
        isSendSMS = requireArguments().getBoolean("isSendSMS");
        if (isSendSMS) {
            mTitleTv.setText("Send SMS");
            mDesTv.setText("SMS Message Content");
            mContentEt.setHint("Enter SMS Content");
        }else{
            mTitleTv.setText("Send What’s app Message");
            mDesTv.setText("What’s app Message Content");
            mContentEt.setHint("Enter What’s app Message Content");

        }
        initListener();
    }

    public void setSendSMSListener(OnSendSMSDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnSendSMSDialogListener{
        void onCloseDialog();
        void onSend(String content);
    }
}
