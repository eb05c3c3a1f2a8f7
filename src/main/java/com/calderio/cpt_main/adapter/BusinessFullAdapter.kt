/*
 * Binds each BusinessFull record into an R.layout.item_business_full row through BaseQuickAdapter,
 * which calls convert once per item it shows, with a recycled holder.
 */
package com.calderio.cpt_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BusinessFull
import com.tencent.bugly.crashreport.inner.InnerAPI

/**
 *@desc: 转正类型
 */
class BusinessFullAdapter(datas: List<BusinessFull>) :
    BaseQuickAdapter<BusinessFull, BaseViewHolder>(R.layout.item_business_full, datas) {

    override fun convert(helper: BaseViewHolder, item: BusinessFull) {
        // The chained setters fill every text view. A min_salary of 10 and max_salary of 20 shows
        // "$10-$20", and applies_count 3 with need_staff_num 5 shows "3/5". The title suffix comes
        // from the context held by InnerAPI.
        helper.setText(R.id.tv_job_title,
            item.job_title + InnerAPI.context.getString(R.string.full_tile_kuo))
            .setText(R.id.tv_job_date, item.created_at)
            .setText(R.id.tv_job_status, item.job_status)
            .setText(R.id.tv_job_salary, "\$" + item.min_salary + "-\$" + item.max_salary)
            .setText(R.id.tv_job_expried, item.expired_at)
            .setText(R.id.tv_job_apply_count, item.applies_count.toString() + "/" + item.need_staff_num)

    }
}
