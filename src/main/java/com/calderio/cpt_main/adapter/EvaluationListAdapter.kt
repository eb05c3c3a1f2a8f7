/*
 * Binds member reviews through the BaseQuickAdapter library, showing the reviewer's employer name,
 * the feedback text and the average rating.
 */
package com.calderio.cpt_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.MemberReviewData
import com.calderio.cs_cptserver.widget.StarBar

class EvaluationListAdapter(datas: List<MemberReviewData>) :
    BaseQuickAdapter<MemberReviewData, BaseViewHolder>(R.layout.item_evalustion_list, datas) {
    override fun convert(holder: BaseViewHolder?, data: MemberReviewData?) {
        val startBar = holder?.getView<StarBar>(R.id.item_evaluation_start_bar)
        // The same avg_total string drives both widgets: "4.5" sets a star mark of 4.5f and is
        // also shown as the text "4.5".
        startBar?.setStarMark(data?.avg_total!!.toFloat())
        holder?.setText(R.id.tv_item_evaluation_avg_rate, data?.avg_total)
            ?.setText(R.id.tv_item_evaluation_feedback, data?.feedback)
            ?.setText(R.id.tv_item_evaluation_list_employee_name, data?.employer_name)
    }
}
