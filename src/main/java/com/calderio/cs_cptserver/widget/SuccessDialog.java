/*
 * Shows a centred dialog with no title bar, built from the dialog_success layout; the close icon,
 * the back key or a touch outside it dismisses it.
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

public class SuccessDialog extends Dialog {

	public SuccessDialog(@NonNull Context context) {
		this(context, R.style.Theme_normal_dialog);
	}
	
	/**
	 * FEATURE_NO_TITLE must be requested before setContentView or the platform throws. The close
	 * listener is attached here, so each instance wires it once.
	 */
	public SuccessDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		View contentView= CommUtils.inflate(R.layout.dialog_success);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView.findViewById(R.id.iv_dialog_delete).setOnClickListener(v->dismiss());
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		super.setContentView(contentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
	}
}
