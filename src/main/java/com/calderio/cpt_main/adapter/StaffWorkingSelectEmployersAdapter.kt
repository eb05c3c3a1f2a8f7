/*
 * Shows employers as selectable rows with a check box and reports row taps by position. bindData
 * draws a green box when the item's isSelected is true and a white one otherwise. The adapter
 * never changes isSelected itself, so a box changes only when its row is bound again after the
 * data has changed.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.EmployerInfo

class StaffWorkingSelectEmployersAdapter(
    context: Context,
    mDatas:List<EmployerInfo>
): BaseRVAdapter<EmployerInfo>(context, mDatas, R.layout.item_staff_working_select_employer) {
    var mListener:OnClickSelectEmployerListener? = null

    fun setOnClickSelectEmployerListener(listener:OnClickSelectEmployerListener){
        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder?, item: EmployerInfo?, position: Int) {
        holder?.setText(R.id.tv_item_staff_working_select_employer_name, item?.name)
        if(item?.isSelected!!){
            holder?.setImageResource(R.id.iv_item_staff_working_select_employer, R.drawable.iv_staff_working_check_box_green)
        }else{
            holder?.setImageResource(R.id.iv_item_staff_working_select_employer, R.drawable.iv_staff_working_check_box_white)
        }
        // Only the bound position is passed on, and only when a listener is set; what selecting
        // means is decided there.
        holder?.setOnClickListener(R.id.ll_item_staff_working_select_employer_root, object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mListener != null){
                    mListener?.onClickItem(position = position)
                }
            }

        })
    }


    interface OnClickSelectEmployerListener{
        fun onClickItem(position: Int)
    }
}
