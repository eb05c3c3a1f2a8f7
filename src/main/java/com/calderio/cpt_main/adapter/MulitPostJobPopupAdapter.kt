/*
 * Shows IndustryInfo rows with industry_name as text and a check box set from isChecked, reporting
 * taps on the row root as a position to mListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.IndustryInfo

class MulitPostJobPopupAdapter(context: Context, datas: List<IndustryInfo>) : BaseRVAdapter<IndustryInfo>(context, datas, R.layout.item_job_post_popup_mulit) {


    /**
     * Optional; taps are ignored while it is null.
     */
    var mListener: OnItemClickListener? = null


    fun setOnItemClickListener(listener: OnItemClickListener) {

        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: IndustryInfo, i: Int) {
        // This code only reads isChecked. The listener gets just the position, so it must change
        // the data and rebind for a new checked state to stay.
        holder.setText(R.id.tv_content, item.industry_name).setChecked(R.id.cb_check, item.isChecked).setOnClickListener(R.id.ll_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.onClick(i)
            }
        })
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
