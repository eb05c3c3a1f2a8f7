/*
 * Fills each waiting job row with title, date, time, employer and hourly rate, and sets up the Add
 * button from member_apply. Taps on the button go to the adapter's item-child click listener
 * rather than being handled here.
 */
package com.calderio.cpt_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.NewWaitingActiveJob
import com.calderio.cs_cptserver.utils.SalaryUtils

/**
 * Description： 新加坡 -- The job is still waiting for you list Adapter
 */
class SingaporeWaitingActiveAdapter constructor(data: List<NewWaitingActiveJob>)
    : BaseQuickAdapter<NewWaitingActiveJob, BaseViewHolder>(R.layout.item_singapore_waiting_active, data) {

    override fun convert(helper: BaseViewHolder, item: NewWaitingActiveJob) {
        helper.setText(R.id.tv_job_title, item.job_title)
                .setText(R.id.tv_job_date, item.job_date)
                .setText(R.id.tv_job_time, item.job_time)
                .setText(R.id.tv_job_employer, item.employer_name)
                .setText(R.id.tv_hourly_rate, SalaryUtils.getCurrencySignByCountry(false,true) + item.job_hour_rate + "/" + item.job_unit)
                .setText(R.id.btn_add, if (item.member_apply == 0) "Add" else "Added")
                .setBackgroundRes(R.id.btn_add, if (item.member_apply == 0) R.drawable.shape_blue_15conner else R.drawable.shape_gray_15conner)
                .setEnabled(R.id.btn_add, item.member_apply == 0)
                .addOnClickListener(R.id.btn_add)
    }
}
