/*
 * Shows each time slot's job_date with a green or white check icon chosen from isSelected, and
 * passes row taps to mListener by position. The adapter never changes isSelected itself, so the
 * listener has to update the item and refresh the list for the icon to change.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData

/**
 * Description：新建/修改Job，选择工作时间段列表适配器
 */
class SelectJobTimeAdapter(context: Context, mDatas: List<EmployerNotFullJobResponseData.EmployerNotFullBean>): BaseRVAdapter<EmployerNotFullJobResponseData.EmployerNotFullBean>(context, mDatas, R.layout.item_select_job_time) {

    // region 点击事件监听
    interface OnSelectJobTimeClickListener {
        fun onClickRootItem(position: Int)
    }

    var mListener: OnSelectJobTimeClickListener? = null

    fun setOnSelectJobTimeClickListener(listener: OnSelectJobTimeClickListener) {
        this.mListener = listener
    }
    // endregion

    override fun bindData(holder: BaseViewHolder?, item: EmployerNotFullJobResponseData.EmployerNotFullBean?, position: Int) {
        holder?.setText(R.id.tv_item_select_job_time, item?.job_date)

        // The item must be non-null here; true picks the green icon and false the white one.
        if (item!!.isSelected)
            holder?.setImageResource(R.id.iv_item_select_job_time, R.drawable.iv_staff_working_check_box_green)
        else
            holder?.setImageResource(R.id.iv_item_select_job_time, R.drawable.iv_staff_working_check_box_white)

        holder?.setOnClickListener(R.id.ll_item_select_job_time_root, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // position is the one captured at bind time, so it stays accurate only until the
                // list is rebound.
                mListener?.onClickRootItem(position)
            }
        })
    }

}
