/*
 * Shows only the title and date of each extra job; no child click listeners are registered, so row
 * taps are left to the adapter's item click listener.
 */
package com.calderio.cpt_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.NewWaitingMoreJob

/**
 * Description： 新加坡 -- more job Adapter
 */
class SingaporeWaitingMoreAdapter constructor(data: List<NewWaitingMoreJob.ListBean>)
    : BaseQuickAdapter<NewWaitingMoreJob.ListBean, BaseViewHolder>(R.layout.item_singapore_waiting_more, data) {

    override fun convert(helper: BaseViewHolder, item: NewWaitingMoreJob.ListBean) {
        helper.setText(R.id.tv_job_title, item.job_title)
                .setText(R.id.tv_job_date, item.job_date)
    }
}
