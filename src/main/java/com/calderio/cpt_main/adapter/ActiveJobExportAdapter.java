/*
 * Binds each job item to a row with a checkbox that shows its date and time, an applied count and
 * a "/needed" count. It keeps the item's isSelected flag in step with the checkbox, so the caller
 * can read back from the list which jobs were ticked.
 */
package com.calderio.cpt_main.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.basiclib.adapter.BaseRVAdapter;
import com.android.basiclib.adapter.BaseViewHolder;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.bean.response.EmployerJobResponseData;

import java.util.List;

public class ActiveJobExportAdapter extends BaseRVAdapter<EmployerJobResponseData> {
    public ActiveJobExportAdapter(Context mContext, List<EmployerJobResponseData> mData) {
        super(mContext, mData, R.layout.item_export_dialog);
    }

    @Override
    public void bindData(BaseViewHolder holder, final EmployerJobResponseData item, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_item_export_dialog);
        // Clears the old listener before setChecked, so a recycled view's previous listener does
        // not write this item's state onto the item bound before it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected);
        checkBox.setText(item.job_date_time);
        holder.setText(R.id.tv_item_export_dialog_apply_count, item.apply_count)
                .setText(R.id.tv_item_export_dialog_need_count, "/"+item.job_need_people_count);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.isSelected = b;
            }
        });
    }
}
