/*
 * Collects an email subject and body in a title-less dialog and passes both, trimmed, to a
 * listener on send. onViewCreated binds the close view, the send view and the two text fields
 * before initListener subscribes to their throttled clicks. Sending checks the subject first, then
 * the content, and on the first empty one shows a toast and keeps the dialog open. Close dismisses
 * and then notifies.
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
import com.calderio.cpt_main.bean.ActiveJobDetailBean;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SendEmailDialog extends DialogFragment {
    private TextView mCloseTv;
    private TextView mSendEmailTv;
    private ActiveJobDetailBean mActiveJobBean;
    private EditText mSubjectEt;
    private EditText mContentEt;
    private OnSendEmailDialogListener mListener;
    @SuppressLint("CheckResult")
    private void initListener() {
        // Only the first tap in any one-second window is handled, so fast repeated taps cannot
        // fire the callback twice.
        RxView.clicks(mCloseTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The listener's onCloseDialog runs after dismiss has been requested.
                    dismiss();
                    if (mListener != null){
                        mListener.onCloseDialog();
                    }
                });
        RxView.clicks(mSendEmailTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // With no listener, the send tap is ignored entirely, including validation.
                    if (mListener != null){
                        String subject = mSubjectEt.getText().toString().trim();
                        String content = mContentEt.getText().toString().trim();
                        // Validation stops at the first gap: when both fields are blank, only the
                        // subject toast shows.
                        if (TextUtils.isEmpty(subject)) {
                            ToastUtils.makeText(CommUtils.getContext(), "Please input Email Subject");
                            return;
                        }

                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.makeText(CommUtils.getContext(), "Please input Email Content");
                            return;
                        }
                        // Called only with two non-empty trimmed strings; for example, "  Hi "
                        // arrives as "Hi". The dialog closes afterwards.
                        mListener.onSendEmail(subject, content);
                        dismiss();

                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the content view is set, as window features require; the transparent
        // background removes the default dialog frame fill.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_send_email,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These ids are looked up in the dialog_send_email layout even though their names contain
        // sms and message.
        mCloseTv = view.findViewById(R.id.tv_dialog_send_sms_close);
        mSendEmailTv = view.findViewById(R.id.tv_dialog_send_message__now);
        mSubjectEt = view.findViewById(R.id.et_dialog_send_email_subject);
        mContentEt = view.findViewById(R.id.et_dialog_send_email_content);
        initListener();
    }

    public void setSendEmailListener(OnSendEmailDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnSendEmailDialogListener{
        void onCloseDialog();
        void onSendEmail(String subject, String content);
    }
}
