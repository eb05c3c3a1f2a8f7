/*
 * Shows a centered, untitled dialog built from the dialog_failed layout that the close icon, the
 * back key or a tap outside can dismiss; the constructor does all the setup and onCreate only
 * centers the window.
 */
package com.calderio.cs_cptserver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.cs_cptserver.R;

public class FailedDialog extends Dialog {

    public FailedDialog(@NonNull Context context) {
        this(context, R.style.Theme_normal_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
    }

    public FailedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View contentView = CommUtils.inflate(R.layout.dialog_failed);
        // Requested before setContentView below, because Android rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView.findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> {
            dismiss();
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        super.setContentView(contentView);
    }

}
