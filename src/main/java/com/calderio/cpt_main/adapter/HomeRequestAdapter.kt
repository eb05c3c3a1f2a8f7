/*
 * Lists job requests under sticky headers that are keyed by each request's jobGroupDate number. A
 * row shows the title, times, request state, a posted yes/no flag, the job type, the needed count
 * and the employer photo. The state text takes one of three colours. Row taps go to an optional
 * listener together with the request and its position.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.DateAndTimeUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.JobRequest
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class HomeRequestAdapter(context: Context, datas: List<JobRequest>) :
    BaseRVAdapter<JobRequest>(context, datas, R.layout.item_home_requistion), StickyRecyclerHeadersAdapter<BaseViewHolder> {

    var mListener: OnRequestClickListener? = null

    override fun getHeaderId(position: Int): Long {
        // jobGroupDate is used as the header id as it stands, so rows with an equal value share a
        // header; it has to be non-null here.
        return mDatas[position].jobGroupDate!!
    }

    fun setOnRequestClickListener(mOnRequestClickListener: OnRequestClickListener) {
        mListener = mOnRequestClickListener
    }

    override fun bindData(holder: BaseViewHolder, item: JobRequest, position: Int) {
        // The click listener is set first and the text setters chain off the holder it returns.
        holder.setOnClickListener(R.id.rl_job_container, object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.onRequestClick(item, position)
            }
        }).setText(R.id.tv_job_title, item.requestTitle)
            .setText(R.id.tv_start_time, item.startTime)
            .setText(R.id.tv_end_time, item.endTime)
            .setText(R.id.tv_request_state, item.state)
            .setText(
                R.id.tv_state,
                mContext.getString(if (item.isPosted) R.string.yes else R.string.no)
            )
            .setText(R.id.tv_job_type, item.jobType)
            .setText(R.id.tv_need_num, item.need_num)

        val iv_job_photo = holder.getView<ImageView>(R.id.iv_job_photo)
        val photoUrl = item.employerImgUrl
        GlideApp.with(mContext)
            .load(photoUrl)
            .placeholder(R.drawable.iv_default_picture)
            .into(iv_job_photo)
        val tvState = holder.getView<TextView>(R.id.tv_request_state)
        // "Approve" and "Pending" each get a fixed colour, and any other state, including null,
        // gets a third.
        when (item.state) {
            "Approve" -> tvState.setTextColor(Color.parseColor("#96E563"))
            "Pending" -> tvState.setTextColor(Color.parseColor("#FFC843"))
            else -> tvState.setTextColor(Color.parseColor("#FF5E75"))
        }
    }

    interface OnRequestClickListener {
        fun onRequestClick(bean: JobRequest, position: Int)
    }

    override fun onBindHeaderViewHolder(viewHolder: BaseViewHolder?, position: Int) {
        // Unlike getHeaderId, this path skips binding when the request or its jobGroupDate is
        // null.
        val requestBean = mDatas[position]
        if (requestBean != null) {
            val timestamp = requestBean.jobGroupDate
            if (timestamp != null) {
                var long =
                    DateAndTimeUtil.getTimeStamp(timestamp!!.toString(), "yyyyMMdd").toString()
                viewHolder?.setText(R.id.tv_joblist_date, DateAndTimeUtil.stampToDate1(long))
            }
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        // The header uses the same date layout as the history list, and attachToRoot is false so
        // the sticky-header decoration can place it.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_title_joblist_date, parent, false)
        return BaseViewHolder(itemView)
    }

}
