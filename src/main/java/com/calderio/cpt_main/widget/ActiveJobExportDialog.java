/*
 * Shows a dialog that lists an employer's jobs so the user can pick some for export, titled for
 * Excel or PDF by a flag. The job list and the flag come in through the constructor and are also
 * stored in the fragment arguments. When the framework rebuilds the dialog with the empty
 * constructor, onViewCreated restores them from there. The export button collects the job_id of
 * every selected entry into a comma-separated string and passes it to the listener, so it does
 * nothing until setActiveJobExportDialogListener is called; the close button always dismisses.
 */
package com.calderio.cpt_main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.adapter.ActiveJobExportAdapter;
import com.calderio.cpt_main.bean.response.EmployerJobResponseData;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ActiveJobExportDialog extends DialogFragment {

    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter as is; export later reads isSelected from these same entries.
     */
    private List<EmployerJobResponseData> mEmployerJobList;
    private ActiveJobExportAdapter mAdapter;
    private Context mContext;
    private TextView mExportTv;
    private TextView mCloseTv;
    /**
     * True gives the title Export Excel and false gives Export PDF; nothing else in this class
     * depends on it.
     */
    private boolean isExportExcel = false;
    private OnActiveJobExportDialogClickListener mListener;

    /**
     * Needs a non-null list, because it is copied into an ArrayList for the arguments and
     * onViewCreated reads its first entry.
     */
    public ActiveJobExportDialog(List<EmployerJobResponseData> employerJobList, Context context, Boolean isExportExcel) {
        this.mEmployerJobList = employerJobList;
        this.mContext = context;
        this.isExportExcel = isExportExcel;
        // Kept in the arguments too, so the framework can recreate the dialog.
        Bundle args = new Bundle();
        args.putSerializable("employerJobList", new ArrayList<>(employerJobList));
        args.putBoolean("isExportExcel", isExportExcel);
        setArguments(args);
    }

    /**
     * Used by the framework on recreation; it leaves the fields null so onViewCreated falls back
     * to the arguments.
     */
    public ActiveJobExportDialog() {
    }

    /**
     * Both buttons use a one-second throttleFirst, so a second tap within a second is dropped.
     * This must run after onViewCreated has found the views.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // 导出
        RxView.clicks(mExportTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mListener != null) {
                            // Example: with jobs 12 and 15 selected this builds "12,15,", and the
                            // trailing comma is cut below to give "12,15".
                            String selectedIds = "";
                            for (int i = 0; i < mEmployerJobList.size(); i++) {
                                EmployerJobResponseData jobBean = mEmployerJobList.get(i);
                                if (jobBean.isSelected) {
                                    selectedIds += (jobBean.job_id + ",");
                                }
                            }

                            // With no selection the string stays empty, so a toast is shown and
                            // the dialog stays open.
                            if (!TextUtils.isEmpty(selectedIds)) {
                                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);

                                mListener.onClickExport(selectedIds);
                                ActiveJobExportDialog.this.dismiss();
                            } else {
                                ToastUtils.makeText(CommUtils.getContext(), "Please Select Job Time");
                            }
                        }
                    }
                });

        // 取消
        RxView.clicks(mCloseTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Close dismisses first and then notifies; it dismisses even when no
                        // listener is set.
                        ActiveJobExportDialog.this.dismiss();
                        if (mListener != null) {
                            mListener.onClickClose();
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // 去除默认的Title
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background means only the inflated layout's own background
            // shows around the content.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.dialog_active_job_export, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null list means this instance came from the empty constructor, so the deserialized
        // copy from the arguments is used and the activity serves as the context.
        if (mEmployerJobList == null) {
            // Recreated by the framework: the list and the format come back from the arguments.
            mEmployerJobList = (List<EmployerJobResponseData>) requireArguments().getSerializable("employerJobList");
            isExportExcel = requireArguments().getBoolean("isExportExcel");
            mContext = requireActivity();
        }

        mRecyclerView = view.findViewById(R.id.recycler_view_dialog_active_job_export);
        TextView titleTv = view.findViewById(R.id.tv_dialog_active_job_export_title);
        TextView employerNameTv = view.findViewById(R.id.tv_dialog_active_job_export_employer_name);
        TextView jobDateTv = view.findViewById(R.id.tv_dialog_active_job_export_job_date);
        mExportTv = view.findViewById(R.id.tv_dialog_active_job_export_export);
        mCloseTv = view.findViewById(R.id.tv_dialog_active_job_export_close);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ActiveJobExportAdapter(mContext, mEmployerJobList);
        mRecyclerView.setAdapter(mAdapter);

        // The header texts come from the first job only, so the list must hold at least one entry
        // or get(0) throws.
        EmployerJobResponseData jobBean = mEmployerJobList.get(0);
        if (isExportExcel) {
            titleTv.setText("Export Excel");
        } else {
            titleTv.setText("Export PDF");
        }
        employerNameTv.setText(jobBean.job_employer_company_name);
        jobDateTv.setText(jobBean.job_date);

        initListener();
    }

    /**
     * The listener is not kept in the arguments, so after recreation it is null until set again
     * and export clicks do nothing.
     */
    public void setActiveJobExportDialogListener(OnActiveJobExportDialogClickListener listener) {
        this.mListener = listener;
    }

    public interface OnActiveJobExportDialogClickListener {
        void onClickExport(String selectedIds);

        void onClickClose();
    }
}
