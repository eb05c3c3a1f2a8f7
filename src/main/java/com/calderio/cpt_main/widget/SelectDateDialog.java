/*
 * Builds a plain Dialog with start and end date buttons plus cancel and confirm, all routed
 * through one onClick that switches on view id. Tapping a date button opens a new wheel time
 * picker. Its selection is stored in mStartDate or mEndDate and shown on the button as yyyy-MM-dd.
 * Confirm reports both stored dates to the listener as formatted strings; cancel notifies the
 * listener if one is set and always dismisses.
 */
package com.calderio.cpt_main.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.cpt_main.R;

import java.util.Date;

public class SelectDateDialog extends Dialog implements View.OnClickListener{

	public Date mStartDate,mEndDate;
	public Activity mActivity;
	public TextView mStartTimeTV,mEndTimeTv;
	private OnChooseClickListener mListener;
	public SelectDateDialog(Activity context) {
		this(context, R.style.Theme_normal_dialog);
	}

	/**
	 * The layout is inflated and the listeners attached here. FEATURE_NO_TITLE is requested before
	 * setContentView because window features can only be requested before content is added.
	 */
	public SelectDateDialog(Activity context, int theme) {
		super(context, theme);

		mActivity = context;
		View root = CommUtils.inflate(R.layout.layout_ios_dialog_select_date);
		mStartTimeTV = root.findViewById(R.id.button_start_time);
		mEndTimeTv = root.findViewById(R.id.button_end_time);
		View btn_cancel = root.findViewById(R.id.btn_n);
		View btn_next = root.findViewById(R.id.btn_p);

		mStartTimeTV.setOnClickListener(this);
		mEndTimeTv.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(root);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.button_start_time) {
			// A new picker is built on each tap, and only a confirmed pick assigns mStartDate, so
			// closing the picker without picking keeps the earlier value.
			TimePickerView pvTime2 = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					mStartDate=date;
					mStartTimeTV.setText(DateAndTimeUtil.formatLongToDateStr(String.valueOf(date.getTime()), "yyyy-MM-dd"));
				}
			}).isDialog(true).setGravity(Gravity.CENTER)
					.build();
			pvTime2.show();

		}else if (i == R.id.button_end_time) {
			TimePickerView pvTime3 = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					mEndDate=date;
					mEndTimeTv.setText(DateAndTimeUtil.formatLongToDateStr(String.valueOf(date.getTime()), "yyyy-MM-dd"));
				}
			}).isDialog(true).setGravity(Gravity.CENTER)
					.build();
			pvTime3.show();


		}else if (i == R.id.btn_n) {
			if(mListener!=null){
				mListener.chooseCancel();
			}
			dismiss();

		}else if (i == R.id.btn_p) {
			// Confirm does nothing until both dates are picked, and it dismisses only when a
			// listener exists; for example, picking only a start date leaves the dialog open with
			// no callback.
			if(mStartDate!=null&&mEndDate!=null){
                String startDate=DateAndTimeUtil.formatLongToDateStr(String.valueOf(mStartDate.getTime()), "yyyy-MM-dd");
				String endDate=DateAndTimeUtil.formatLongToDateStr(String.valueOf(mEndDate.getTime()), "yyyy-MM-dd");
				if(mListener!=null){
					mListener.chooseSubmit(startDate,endDate);
					SelectDateDialog.this.dismiss();
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setGravity(Gravity.CENTER);

		// Sets the window width to the display width in pixels, so the centred content spans the
		// screen edge to edge.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width=width;
		getWindow().setAttributes(wl);
	}
	public void setOnChooseClickListener(OnChooseClickListener listener){
		this.mListener=listener;
	}

	/**
	 * chooseCancel fires before the dismiss; chooseSubmit receives both dates as yyyy-MM-dd
	 * strings.
	 */
	public interface OnChooseClickListener{
		void chooseSubmit(String start, String end);
		void chooseCancel();
	}
}
