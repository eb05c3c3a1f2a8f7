/*
 * Shows each not-full job as one row whose only text is its job_date; this adapter sets no
 * listeners, so it has no click behaviour of its own.
 */
package com.calderio.cpt_main.adapter

import android.content.Context

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData.EmployerNotFullBean

class EmployerNoticeSendNotificationAdapter(
    context: Context,
    datas: List<EmployerNotFullBean>
) : BaseRVAdapter<EmployerNotFullBean>(context, datas, R.layout.item_send_notification_select_job) {

    override fun bindData(
        holder: BaseViewHolder?,
        item: EmployerNotFullBean?,
        position: Int
    ) {
        holder?.setText(R.id.tv_item_send_notification_select_job, item?.job_date)
    }
}
