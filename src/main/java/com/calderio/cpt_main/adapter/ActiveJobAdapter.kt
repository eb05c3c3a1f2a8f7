/*
 * Binds job entries into a RecyclerView list grouped under sticky date headers and forwards taps
 * on parts of each row to one listener. getHeaderId turns an item's dateStr into a day timestamp.
 * onCreateHeaderViewHolder builds the header view, and onBindHeaderViewHolder fills it from that
 * same timestamp. bindData fills the row's text, status colour, pinned marker and photo, then
 * wires click handlers. The handlers read mListener only when tapped, so the listener can be set
 * before or after rows are bound.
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
import com.calderio.cpt_main.bean.ActiveJobBean
import com.calderio.cs_cptserver.utils.SalaryUtils
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * mDatas and mContext come from BaseRVAdapter; each row is inflated from item_active_job.
 */
class ActiveJobAdapter(context: Context, data: List<ActiveJobBean>) : BaseRVAdapter<ActiveJobBean>(context, data, R.layout.item_active_job), StickyRecyclerHeadersAdapter<BaseViewHolder> {

    var mListener: ActiveJobItemClickListener? = null

    /**
     * The header id is the dateStr parsed with the yyyy-MM-dd pattern, so items with the same date
     * string get the same id and share one header.
     */
    override fun getHeaderId(position: Int): Long {
        return DateAndTimeUtil.getTimeStamp(mDatas[position].dateStr, "yyyy-MM-dd")
    }

    fun setOnClickListener(listener: ActiveJobItemClickListener) {
        this.mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: ActiveJobBean, position: Int) {
        // The title joins employer and job, so employerName "Cafe" and jobTitle "Cook" show as
        // "Cafe (Cook)". The counts show as applied over needed, e.g. "3" then "/5", and the hour
        // rate gets the currency sign from SalaryUtils as a prefix.
        holder.setText(R.id.tv_job_title, item.employerName + " (" + item.jobTitle + ")").setText(R.id.tv_start_time, item.startTime).setText(R.id.tv_end_time, item.endTime)
                .setText(R.id.tv_come_num, item.applyJobNum.toString())
                .setText(R.id.tv_total_num, "/" + item.jobNeedCount.toString()).setText(R.id.tv_item_active_job_status, item.jobStatus)
                .setText(R.id.tv_hour_rate, SalaryUtils.getCurrencySignByCountry(false)+item.job_hour_rate)
                .setText(R.id.tv_unit, "/" + item.job_unit)
        //置顶按钮
        if (item.topping != "0") {
            // Any topping value except the string "0" shows the pinned marker, and that includes
            // null.
            holder.setVisible(R.id.iv_active_job_top, true)
        } else {
            holder.setVisible(R.id.iv_active_job_top, false)
        }

        // The colour comes from an exact, case-sensitive match on five status strings; for any
        // other status the text colour is not set here.
        if ("Active" == item.jobStatus) {
            holder.setTextColor(R.id.tv_item_active_job_status, CommUtils.getColor(R.color.app_blue))
        } else if ("Pending" == item.jobStatus) {
            holder.setTextColor(R.id.tv_item_active_job_status, CommUtils.getColor(R.color.home_item_text_green))
        } else if ("Inactive" == item.jobStatus) {
            holder.setTextColor(R.id.tv_item_active_job_status, CommUtils.getColor(R.color.home_item_text_orange))
        } else if ("Expired" == item.jobStatus) {
            holder.setTextColor(R.id.tv_item_active_job_status, CommUtils.getColor(R.color.profile_red))
        } else if ("Cancelled" == item.jobStatus) {
            holder.setTextColor(R.id.tv_item_active_job_status, CommUtils.getColor(R.color.actual_color))
        }
        val photoView = holder.getView<ImageView>(R.id.iv_job_photo)
        // Glide shows the placeholder while the job image loads.
        GlideApp.with(mContext)
                .load(item.jobImage)
                .placeholder(R.drawable.iv_default_picture)
                .into(photoView)

        // Each handler captures the item and the position from bind time.
        holder.setOnClickListener(R.id.ll_staff_num, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mListener == null) {
                    return
                }
                mListener?.onClickPersonNum(item, position) ?: return
            }
        })

        holder.setOnClickListener(R.id.rl_job_container, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mListener == null) {
                    return
                }
                mListener?.onClickItemListener(item, position) ?: return
            }
        })

        // The export buttons pass the full item, while the status, top and action handlers below
        // pass only the view and/or the position.
        holder.setOnClickListener(R.id.tv_item_active_job_export_pdf, View.OnClickListener { if (null == mListener) return@OnClickListener else mListener!!.onClickExportPdfListener(item, position) })
                .setOnClickListener(R.id.tv_item_active_job_export_excel, View.OnClickListener { if (null == mListener) return@OnClickListener else mListener!!.onClickExportExcelListener(item, position) })
                .setOnClickListener(R.id.tv_item_active_job_status, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mListener == null) {
                            return
                        }
                        mListener?.onClickStatusListener(v, position) ?: return
                    }
                }).setOnClickListener(R.id.tv_item_active_job_top, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mListener == null) {
                            return
                        }
                        mListener?.onClickTopListener(position) ?: return
                    }
                }).setOnClickListener(R.id.ll_item_active_job_action, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mListener == null) {
                            return
                        }
                        mListener?.onClickActionListener(v, position) ?: return
                    }
                })
    }

    /**
     * Uses the same timestamp as getHeaderId, formats its decimal string with stampToDate9 and
     * shows it as the header date.
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        val mJobData = DateAndTimeUtil.getTimeStamp(mDatas[position].dateStr, "yyyy-MM-dd")
        holder?.setText(R.id.tv_joblist_date, DateAndTimeUtil.stampToDate9(mJobData.toString()))

    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        // Inflates with attachToRoot false so the parent supplies layout params while the
        // sticky-header decoration handles attaching.
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_title_joblist_date, parent, false))
    }

    interface ActiveJobItemClickListener {
        fun onClickRepeatListener(item: ActiveJobBean, position: Int)
        fun onClickExportPdfListener(item: ActiveJobBean, position: Int)
        fun onClickExportExcelListener(item: ActiveJobBean, position: Int)
        fun onClickPersonNum(activeJobBean: ActiveJobBean, position: Int)
        fun onClickItemListener(activeJobBean: ActiveJobBean, position: Int)
        fun onClickStatusListener(view: View?, position: Int)
        fun onClickTopListener(position: Int)
        fun onClickActionListener(view: View, position: Int)
    }
}
