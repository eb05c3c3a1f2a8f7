/*
 * Shows a title-less dialog with a transparent window background and one text field, and hands the
 * trimmed text to a listener when the submit view is tapped. The framework calls onCreateView and
 * then onViewCreated. onViewCreated binds the views and only then wires the throttled click
 * streams, so initListener depends on the views already being found. Submission needs both a
 * registered listener and non-empty input; the cancel view just dismisses.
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
import android.widget.ImageView;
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

public class PersonNumberDialog  extends DialogFragment {
    private ImageView mCancelIv;
    private TextView mSendEmailTv;
    private EditText mPersonNumtEt;
    private OnPersonalNumDialogListener mListener;
    private String mCount;

    /**
     * Needed so the framework can recreate the fragment; on this path mCount stays null.
     */
    public  PersonNumberDialog(){
    }

    public  PersonNumberDialog(String count){
        mCount=count;
    };
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap through and drops any further taps within one second,
        // so a quick double tap yields one dismiss.
        RxView.clicks(mCancelIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                });
        RxView.clicks(mSendEmailTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // With no listener set, the tap does nothing and the dialog stays open.
                    if (mListener != null){
                        // The text is trimmed first, so input of only spaces counts as empty; it
                        // is rejected with a toast and the dialog stays open.
                        String int_count=mPersonNumtEt.getText().toString().trim();
                        if (TextUtils.isEmpty(int_count)) {
                            ToastUtils.makeText(CommUtils.getContext(), "Please Enter Person Number");
                            return;
                        }
                        // The listener runs before dismiss, while the dialog is still showing.
                        mListener.onSubmit(int_count);
                        dismiss();

                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_person_number,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSendEmailTv = view.findViewById(R.id.tv_dialog_person_num_submit);
        mCancelIv = view.findViewById(R.id.iv_dialog_person_num_cancel);
        mPersonNumtEt=view.findViewById(R.id.et_dialog_person_num);
        initListener();
    }

    public void setPersonNumListener(OnPersonalNumDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnPersonalNumDialogListener{
        void onSubmit(String personNum);
    }

}
