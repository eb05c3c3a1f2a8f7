/*
 * Dialog for entering an hourly rate, labelled with the currency sign from SalaryUtils, that can
 * show a staff member's name, phone and nric above the field. The bean is held only in a field, so
 * an instance built with the empty constructor, including one recreated by the framework, hides
 * the staff block. Confirm passes the typed text to the listener unchanged and closes the dialog.
 * Cancel closes it and reports no value.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.bean.ActiveJobDetailBean;
import com.calderio.cs_cptserver.utils.SalaryUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class EditHourlyRateDialog extends DialogFragment {

    /**
     * When null the staff info block is hidden; otherwise its name, phone and nric fill that
     * block.
     */
    private ActiveJobDetailBean mActiveJobBean;
    private EditText mHourlyRateEt;
    private TextView mYesTv;
    private TextView mNoTv;
    private OnEditHourlyRateDialogListener mListener;

    public EditHourlyRateDialog(ActiveJobDetailBean jobDetailBean) {
        this.mActiveJobBean = jobDetailBean;
    }

    public EditHourlyRateDialog() {
    }

    /**
     * Both buttons use a one-second throttleFirst, so repeated taps within a second are ignored.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // 编辑
        RxView.clicks(mYesTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Without a listener the confirm button does nothing and the dialog stays
                        // open.
                        if (mListener != null) {
                            String hourlyRateStr = mHourlyRateEt.getText().toString();
                            // Only emptiness is checked; the text is passed on exactly as typed,
                            // for example "12.50", with no parsing here.
                            if (!TextUtils.isEmpty(hourlyRateStr)) {
                                // The keyboard is closed while the field is still attached, before
                                // the callback and dismiss.
                                KeyboardUtils.closeSoftKeyboard(mHourlyRateEt);
                                mListener.onClickYes(hourlyRateStr);
                                EditHourlyRateDialog.this.dismiss();
                            } else {
                                ToastUtils.makeText(CommUtils.getContext(), "Please input Hourly Rate");
                            }
                        }
                    }
                });

        // 取消
        RxView.clicks(mNoTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Cancel hides the keyboard and dismisses even without a listener, then
                        // reports onClickNo.
                        KeyboardUtils.closeSoftKeyboard(mHourlyRateEt);
                        EditHourlyRateDialog.this.dismiss();

                        if (mListener != null) {
                            mListener.onClickNo();
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除默认的Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_edit_hourly_rate, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout staffInfoInLayout = view.findViewById(R.id.ll_dialog_edit_hourly_rate_staff_info);
        TextView nameTv = view.findViewById(R.id.tv_dialog_edit_hourly_rate_name);
        TextView phoneTv = view.findViewById(R.id.tv_dialog_edit_hourly_rate_phone);
        TextView nricTv = view.findViewById(R.id.tv_dialog_edit_hourly_rate_nric);
        mHourlyRateEt = view.findViewById(R.id.et_edit_hourly_rate);
        // 货币单位
        TextView hourlyRateTv = view.findViewById(R.id.tv_hourly_rate);
        // The currency sign is inserted into the hourly_rate_dr format string to build the rate
        // label.
        String currencyUnitStr = SalaryUtils.getCurrencySignByCountry(true, true);
        hourlyRateTv.setText(String.format(getString(R.string.hourly_rate_dr), currencyUnitStr));

        // Confirm and cancel are found by ids named after the export dialog, so the
        // dialog_edit_hourly_rate layout must contain them.
        mYesTv = view.findViewById(R.id.tv_dialog_active_job_export_export);
        mNoTv = view.findViewById(R.id.tv_dialog_active_job_export_close);

        if (mActiveJobBean == null) {
            staffInfoInLayout.setVisibility(View.GONE);
        } else {
            staffInfoInLayout.setVisibility(View.VISIBLE);
            nameTv.setText(mActiveJobBean.name);
            phoneTv.setText(mActiveJobBean.phone);
            nricTv.setText(mActiveJobBean.nric);
        }

        initListener();
    }

    /**
     * The listener is not restored on recreation; set it after creating the dialog.
     */
    public void setEditHourlyRateListener(OnEditHourlyRateDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnEditHourlyRateDialogListener {
        void onClickYes(String hourlyRateStr);

        void onClickNo();
    }
}
