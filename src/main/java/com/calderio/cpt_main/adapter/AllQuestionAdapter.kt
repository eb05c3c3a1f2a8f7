/*
 * Shows question-and-answer pairs in a list and reports row taps by position to an optional
 * listener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.QAListBean

class AllQuestionAdapter(context: Context, datas: List<QAListBean>) : BaseRVAdapter<QAListBean>(context, datas, R.layout.item_all_question) {
    var mListener: OnClickQuestionListener? = null

    interface OnClickQuestionListener {
        fun onClickItem(position: Int)
    }

    fun setOnQuestionClickListener(onClickQuestionListener: OnClickQuestionListener) {
        this.mListener = onClickQuestionListener
    }

    /**
     * The listener is read when the row is tapped, and the position is the one captured when the
     * row was bound.
     */
    override fun bindData(holder: BaseViewHolder?, item: QAListBean?, position: Int) {
        holder?.setOnClickListener(R.id.ll_item_all_question_root, View.OnClickListener {
            if (mListener == null) {
                return@OnClickListener
            }
            mListener?.onClickItem(position) ?: return@OnClickListener
        })
        // Both texts get five leading spaces as an indent, and a null item or field shows as "
        // null".
        holder?.setText(R.id.tv_item_all_question_q,"     "+item?.q)
        holder?.setText(R.id.tv_item_all_question_a,"     "+item?.a)
    }

}
