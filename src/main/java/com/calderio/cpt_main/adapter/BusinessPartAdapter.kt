/*
 * Binds each BusinessPart record into an R.layout.item_business_part row through
 * BaseQuickAdapter's convert callback, which runs once per item shown.
 */
package com.calderio.cpt_main.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BusinessPart

/**
 *@desc: 兼职
 */
class BusinessPartAdapter(datas: List<BusinessPart>) :
    BaseQuickAdapter<BusinessPart, BaseViewHolder>(R.layout.item_business_part, datas) {
    override fun convert(helper: BaseViewHolder, item: BusinessPart) {
        // Text fields are copied as given, and the applicant count joins schedule_count and
        // job_need_people_count, so 2 of 4 reads "2/4".
        helper.setText(R.id.tv_job_title, item.job_title)
            .setText(R.id.tv_joblist_date, item.job_date)
            .setText(R.id.tv_job_time, item.job_time)
            .setText(R.id.tv_job_status, item.job_status)
            .setText(R.id.tv_job_rate, item.job_hour_rate)
            .setText(R.id.tv_job_apply_count, item.schedule_count.toString() + "/" + item.job_need_people_count)
        if (!TextUtils.isEmpty(item.job_unit)) {
            item.job_unit.equals("room")
        }
    }
}
