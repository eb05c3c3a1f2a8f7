/*
 * Shows PostReqest entries as popup rows with job_title and a start–end time line, reporting taps
 * on ll_content as positions to mListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.PostReqest

class PostRequestsPopupAdapter(context: Context, datas: List<PostReqest>) : BaseRVAdapter<PostReqest>(context, datas, R.layout.item_request_post_popup) {


    /**
     * Optional; taps are ignored while it is null.
     */
    var mListener: OnItemClickListener? = null


    fun setOnItemClickListener(listener: PostRequestsPopupAdapter.OnItemClickListener) {

        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: PostReqest, i: Int) {
        // The time text joins job_start and job_end with " - ". For example, "09:00" and "17:00"
        // give "09:00 - 17:00". Both values are used as given, with no parsing.
        holder.setText(R.id.tv_item_request_title, item.job_title).setText(R.id.tv_item_request_time, item.job_start +" - "+ item.job_end)
                .setOnClickListener(R.id.ll_content, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mListener?.onClick(i)
                    }
                })
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
