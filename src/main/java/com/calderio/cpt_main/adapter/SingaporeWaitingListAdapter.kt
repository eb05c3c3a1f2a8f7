/*
 * Lists waiting workers with name, NRIC, rate, attendance, job and avatar, and groups the rows
 * under sticky date headers. getHeaderId turns each item's date into a timestamp, so neighbouring
 * items with the same date share one header. onCreateHeaderViewHolder and onBindHeaderViewHolder
 * then build that header and fill it with the date. Taps on the call, WhatsApp, add, root and more
 * views all go to the adapter's item-child click listener.
 */
package com.calderio.cpt_main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.android.basiclib.engine.GlideImageEngine
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.NewWaitingListMembers
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * Description： 新加坡 -- The worker is still waiting for the waitingList Adapter
 */
class SingaporeWaitingListAdapter constructor(data: List<NewWaitingListMembers>)
    : BaseQuickAdapter<NewWaitingListMembers, BaseViewHolder>(R.layout.item_singapore_waiting_list, data), StickyRecyclerHeadersAdapter<BaseViewHolder> {


    override fun convert(helper: BaseViewHolder, item: NewWaitingListMembers) {
        helper.setText(R.id.tv_member_name, item.member_name)
                .setText(R.id.tv_member_nric, item.member_nric)
                .setText(R.id.tv_member_hr, item.member_salary_rate)
                .setText(R.id.tv_member_attdance, item.attendance)
                .setText(R.id.tv_job_title, item.job_title)
                .setText(R.id.tv_job_date, item.job_date)
                .addOnClickListener(R.id.iv_call_phone, R.id.iv_call_whatsapp, R.id.tv_add_job_list, R.id.ll_root, R.id.tv_job_more)
        val image_view = helper.getView<ImageView>(R.id.iv_member_avatar)
        GlideImageEngine.get().imageLoad(image_view, item.member_avatar, R.drawable.iv_default_head)
    }

    /**
     * 如果你的代码需要管理Header的位置判断，你需要 覆盖 getHeaderId(int position) 。
     * 无论这个位置的Header是否存在，你都可以@returns 每个Header的唯一标识符。
     * 否则, RecyclerView 无法区分View的内容是否改变。
     * 这是因为唯一的标识符帮你区分两个位置是否都是同一个头的部分。
     */
    override fun getHeaderId(position: Int): Long {
        // The date is parsed with the "yyyy-MM-dd" pattern; positions outside the data, and every
        // position of an empty list, get id 0.
        if ( mData.size > 0 && position < mData.size){  // 如果长度为0,代表没有任何日期后的数据，所以不需要建立GroupByView,否则开始画出groupby
            return DateAndTimeUtil.getTimeStamp(mData[position].date, "yyyy-MM-dd")
        }
        return 0
    }

    /**
     * onBindHeaderViewHolder() 对于你已经创建了headerView来说就像 onBindViewHolder(ViewHolder, int) 一样，是唯一的。
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        // Uses the same range check as getHeaderId, so a header shows a date only for a position
        // that has data.
        if ( mData.size > 0 && position < mData.size){  // 如果长度为0,代表没有任何日期后的数据，所以不需要建立GroupByView,否则开始画出groupby
            holder?.setText(R.id.tv_group_date, mData[position].date)
            // setGone takes a visibility flag here: true shows the date view, and false in the
            // else branch removes it.
            holder?.setGone(R.id.tv_group_date, true)
        }else{
            holder?.setGone(R.id.tv_group_date, false)
        }
    }

    /**
     * onCreateHeaderViewHolder() 是唯一的,就像 onCreateViewHolder(ViewGroup, int)
     * 但是不会返回 ViewTypes。
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        // Inflated against the parent but not attached to it, because the sticky header library
        // places the view itself.
        val view = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_singapore_waiting_date_group_by, parent, false)
        return BaseViewHolder(view)
    }


}
