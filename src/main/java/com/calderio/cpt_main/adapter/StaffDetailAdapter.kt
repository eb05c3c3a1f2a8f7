/*
 * Binds a member's job list, with each row showing date, title, start and end time, status and job
 * photo, and the status text coloured by its value. A date block appears only on rows whose
 * isShowDate is true, so the caller decides the grouping by setting that flag before the list is
 * shown. Taps on the job container are sent to mListener with the position captured at bind time.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.MemberJobResponseData

class StaffDetailAdapter(context: Context, datas: List<MemberJobResponseData.MemberJobListData>)
    : BaseRVAdapter<MemberJobResponseData.MemberJobListData>(context, datas, R.layout.item_staff_detail) {

    // region 自定义点击事件
    interface OnClickStaffDetailItemListener {
        fun onClickItem(position: Int)
    }

    var mListener: OnClickStaffDetailItemListener? = null

    fun setOnClickStaffDetailItemListener(listener: OnClickStaffDetailItemListener) {
        this.mListener = listener
    }
    // endregion

    override fun bindData(holder: BaseViewHolder?, bean: MemberJobResponseData.MemberJobListData?, position: Int) {
        holder?.setText(R.id.tv_joblist_date, bean?.date)
                ?.setText(R.id.tv_item_staff_detail_job_title, bean?.job_title)
                ?.setText(R.id.tv_start_time,bean?.start_time)
                ?.setText(R.id.tv_end_time,bean?.end_time)
                ?.setText(R.id.tv_state,bean?.work_status)
                // "Sent" is blue, "Revised" is dark red, and any other value is green, including a
                // null status, because equals on a null String? returns false.
                if (bean?.work_status.equals("Sent")){
                    holder?.setTextColor(R.id.tv_state, CommUtils.getColor(R.color.app_blue))
                } else if (bean?.work_status.equals("Revised")){
                    holder?.setTextColor(R.id.tv_state, CommUtils.getColor(R.color.home_item_text_drak_red))
                } else{
                    holder?.setTextColor(R.id.tv_state, CommUtils.getColor(R.color.home_item_text_green))
                }
        // The first row hides the divider and every later row shows it.
        if (position == 0)
            holder?.setVisible(R.id.iv_item_staff_detail_divider, false)
        else
            holder?.setVisible(R.id.iv_item_staff_detail_divider, true)

            // Shows iv_default_picture while the job image loads; holder must be non-null here.
            GlideApp.with(mContext)
                    .load(bean?.job_image)
                    .placeholder(R.drawable.iv_default_picture)
                    .into(holder!!.getView<ImageView>(R.id.iv_job_photo))
        // bean must be non-null; isShowDate alone decides whether the date block is visible.
        holder?.setVisible(R.id.ll_date_root, bean!!.isShowDate)

        holder?.setOnClickListener(R.id.rl_job_container, object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.onClickItem(position)
            }

        })


    }
}
