/*
 * Asks the user to confirm an account change, showing an email passed in through the fragment
 * arguments and reporting Yes or No to a listener. Because the email lives only in the arguments,
 * an instance recreated by the framework still shows it, while the listener does not survive
 * recreation. Both buttons notify the listener first and then dismiss.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.cpt_main.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ChangeAccountDialog extends DialogFragment {

    private String mEmailStr = "";
    private TextView mYesTv;
    private TextView mNoTv;
    private OnClickChangeAccountListener mListener;

    /**
     * Stores the email only in the arguments; onViewCreated reads it back with requireArguments.
     */
    public ChangeAccountDialog(String emailStr) {
        // Kept in the arguments, so the framework can recreate the dialog with the email.
        Bundle args = new Bundle();
        args.putString("email", emailStr);
        setArguments(args);
    }

    /**
     * Used on recreation; requireArguments in onViewCreated throws if the dialog never had
     * arguments set.
     */
    public ChangeAccountDialog() {
    }

    /**
     * Both buttons use a one-second throttleFirst, so repeated taps within a second are dropped,
     * and each dismisses even when no listener is set.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // yes
        RxView.clicks(mYesTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mListener != null) {
                            mListener.onClickYes();
                        }
                        dismiss();
                    }
                });

        // no
        RxView.clicks(mNoTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mListener != null) {
                            mListener.onClickNo();
                        }
                        dismiss();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除默认的Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.dialog_change_account, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView emailTv = view.findViewById(R.id.tv_dialog_change_account_email);
        mYesTv = view.findViewById(R.id.tv_change_account_yes);
        mNoTv = view.findViewById(R.id.tv_change_account_no);

        initListener();
        // A missing email key gives null, which the TextView shows as empty text.
        mEmailStr = requireArguments().getString("email");
        emailTv.setText(mEmailStr);
    }

    public void setOnChangeAccountDialogClickListener(OnClickChangeAccountListener listener) {
        // A null listener is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    public interface OnClickChangeAccountListener {
        void onClickYes();

        void onClickNo();
    }
}
