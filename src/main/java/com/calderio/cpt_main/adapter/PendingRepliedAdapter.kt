/*
 * Shows QAListBean rows with the question text q and the created_at date, forwarding taps on the
 * row root to mListener as the row position only.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.QAListBean

class PendingRepliedAdapter(context: Context, datas: List<QAListBean>) : BaseRVAdapter<QAListBean>(context, datas, R.layout.item_pending_replied) {

    /**
     * Null until setOnQuestionClickListener runs; taps are dropped until then.
     */
    var mListener: OnClickPendingRepliedListener? = null


    fun setOnQuestionClickListener(listener: OnClickPendingRepliedListener) {
        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder?, t: QAListBean?, i: Int) {
        // Only the position is passed, so the listener must look up the QAListBean in its own copy
        // of the list.
        holder?.setOnClickListener(R.id.ll_item_pending_replied_root, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mListener != null) {
                    mListener?.onClickItem(i)
                }
            }
        })
        // The question text gets five leading spaces before it is set. The date is shown as
        // created_at gives it, without formatting.
        holder?.setText(R.id.tv_item_pending_replied_q, "     " + t?.q)?.setText(R.id.tv_item_pending_replied_date, t?.created_at)
    }

    interface OnClickPendingRepliedListener {
        fun onClickItem(position: Int)
    }
}
