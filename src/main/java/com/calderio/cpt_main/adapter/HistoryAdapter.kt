/*
 * Lists history jobs grouped under sticky date headers, where the header id is the item's date
 * parsed to a timestamp. Each row shows the title, times, state, applicant count against the
 * needed count, the hourly rate and a job photo. The state text is coloured by its value. Taps on
 * the row container and on the export view go to two different callbacks on an optional listener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.HistoryBean
import com.calderio.cs_cptserver.utils.SalaryUtils
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class HistoryAdapter(
    context: Context,
    datas: List<HistoryBean>
) : BaseRVAdapter<HistoryBean>(
    context, datas, R.layout.item_history_job
), StickyRecyclerHeadersAdapter<BaseViewHolder> {

    var mListener: HistoryClickListener? = null
    override fun getHeaderId(position: Int): Long {
        // Items whose dateStr parses to the same timestamp share one sticky header, so grouping
        // depends on dateStr following "yyyy-MM-dd".
        return DateAndTimeUtil.getTimeStamp(mDatas[position].dateStr, "yyyy-MM-dd")
    }

    fun setOnClickListener(historyClickListener: HistoryClickListener) {
        this.mListener = historyClickListener
    }

    override fun bindData(holder: BaseViewHolder, item: HistoryBean, position: Int) {

        // The title is built as "employerName (jobTitle)".
        holder.setText(R.id.tv_job_title, item.employerName + " (" + item.jobTitle + ")")
            .setText(R.id.tv_start_time, item.startTime)
            .setText(R.id.tv_end_time, item.endTime)
            .setText(R.id.tv_state, item.state)
            .setText(R.id.tv_come_num, item.applyJobNum)
            .setText(R.id.tv_total_num, "/" + item.jobNeedCount)
            .setText(
                R.id.tv_hour_rate,
                SalaryUtils.getCurrencySignByCountry(false) + item.job_hour_rate
            )
            .setText(R.id.tv_unit, "/" + item.job_unit)
        // The state match is exact and case-sensitive: "Sent" is blue, "Revised" is dark red, and
        // every other state, including null, is green.
        if (item.state.equals("Sent")) {
            holder.setTextColor(R.id.tv_state, CommUtils.getColor(R.color.app_blue))
        } else if (item.state.equals("Revised")) {
            holder.setTextColor(R.id.tv_state, CommUtils.getColor(R.color.home_item_text_drak_red))
        } else {
            holder.setTextColor(R.id.tv_state, CommUtils.getColor(R.color.home_item_text_green))
        }
        val iv_job_photo = holder.getView<ImageView>(R.id.iv_job_photo)
        // The placeholder drawable is shown until the job image loads, or it stays in place when
        // jobImage gives nothing to load.
        GlideApp.with(CommUtils.getContext())
            .load(item.jobImage)
            .placeholder(R.drawable.iv_default_picture)
            .into(iv_job_photo)
        holder.setOnClickListener(R.id.rl_job_container, object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.onClickItem(item, position)
            }
        })
        // The export view calls onClickCopy with the item only, without the position.
        holder.setOnClickListener(
            R.id.tv_item_active_job_export_pdf,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mListener?.onClickCopy(item)
                }

            })
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        // dateStr is parsed the same way as in getHeaderId, so the header text matches the
        // grouping and is then formatted by stampToDate9.
        val timestamp = DateAndTimeUtil.getTimeStamp(mDatas[position].dateStr, "yyyy-MM-dd")
        holder?.setText(R.id.tv_joblist_date, DateAndTimeUtil.stampToDate9(timestamp.toString()))
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        // attachToRoot is false because the sticky-header decoration places the header view
        // itself.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_title_joblist_date, parent, false)
        return BaseViewHolder(itemView)
    }

    interface HistoryClickListener {
        fun onClickItem(historyBean: HistoryBean, position: Int)
        fun onClickCopy(item: HistoryBean)
    }
}
