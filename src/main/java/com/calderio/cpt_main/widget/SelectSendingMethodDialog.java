/*
 * Offers a title-less dialog with a close icon and three choices, and reports each one through its
 * own listener method. onViewCreated finds the four views and then subscribes throttled click
 * streams to them, so the views must be bound before initListener runs. A choice is forwarded, and
 * the dialog closed, only when a listener is registered. The close icon always dismisses and then
 * notifies the listener if one is set.
 */
package com.calderio.cpt_main.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.cpt_main.R;
import com.calderio.cpt_main.bean.ActiveJobDetailBean;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SelectSendingMethodDialog extends DialogFragment {
    private ImageView mCancelIv;
    private TextView mWhatsAppTv;
    private TextView mSMSTv;
    private TextView mEmailTv;
    private ActiveJobDetailBean mActiveJobBean;
    private OnSelectSendingMethodDialogListener mListener;
    /**
     * Each subscription drops repeat taps within one second of the first; the lint suppression
     * covers the unused subscription results.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mCancelIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Dismiss comes before clickCancel, so the callback runs with the dialog
                    // already closing.
                    dismiss();
                    if (mListener != null){
                        mListener.clickCancel();
                    }
                });
        RxView.clicks(mWhatsAppTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Without a listener, tapping a choice neither calls back nor closes the
                    // dialog; the same holds for the SMS and email choices.
                    if (mListener != null){
                        mListener.clickWhatsApp();
                        dismiss();
                    }
                });
        RxView.clicks(mSMSTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mListener != null){
                        mListener.clickSendSMS();
                        dismiss();
                    }
                });
        RxView.clicks(mEmailTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mListener != null){
                        mListener.clickSendEmail();
                        dismiss();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested here because it must come before the view is set on the
        // dialog. The transparent window background removes the default dialog frame fill, so only
        // the inflated layout is visible.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.dialog_select_sending_method,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelIv = view.findViewById(R.id.iv_dialog_select_sending_method_cancel);
        mWhatsAppTv = view.findViewById(R.id.tv_dialog_select_sending_method_whats_app);
        mSMSTv = view.findViewById(R.id.tv_dialog_select_sending_method_sms);
        mEmailTv = view.findViewById(R.id.tv_dialog_select_sending_method_email);
        initListener();
    }

    public void setSelectSendingMethodListener(OnSelectSendingMethodDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectSendingMethodDialogListener{
        void clickCancel();
        void clickWhatsApp();
        void clickSendSMS();
        void clickSendEmail();

    }
}
