/*
 * A full-width dialog anchored to the bottom, offering the three group-message receive options
 * plus a cancel row. Each option row closes the dialog and then reports the choice to one optional
 * listener. The cancel row or a touch outside only closes it.
 */
package com.calderio.imcomponent.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.calderio.imcomponent.R;

/**
 * 群消息接收方式选择：接收并提示、不接收、接收不提示
 */
public class ChooseReceiveDialog extends Dialog {

    public interface OnChooseClickListener {
        /**
         * 接收并提示
         */
        void chooseYes();

        /**
         * 不接收
         */
        void chooseNo();

        /**
         * 接收不提示
         */
        void chooseNoNo();
    }

    /**
     * Null until SetOnChooseClickListener is called; choices made before then only dismiss the
     * dialog.
     */
    private OnChooseClickListener mListener;

    public ChooseReceiveDialog(Activity activity) {
        super(activity, R.style.Theme_normal_dialog);
        setContentView(R.layout.dialog_choose_receive);
        setCanceledOnTouchOutside(true);
        // Gravity and size are set on the window so the dialog sits at the bottom edge across the
        // full screen width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_receive_notify).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseYes();
        });
        findViewById(R.id.tv_not_receive).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseNo();
        });
        findViewById(R.id.tv_receive_not_notify).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseNoNo();
        });
        findViewById(R.id.tv_receive_cancel).setOnClickListener(v -> dismiss());
    }

    public void SetOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }
}
