/*
 * Shows plain strings in popup rows and reports a tap on the text as the row position to
 * mListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R

class PostJobPopupAdapter(context: Context, datas: MutableList<String>) : BaseRVAdapter<String>(context, datas, R.layout.item_job_post_popup) {


    /**
     * Optional; taps are ignored while it is null.
     */
    var mListener: OnItemClickListener? = null


    fun setOnItemClickListener(listener: OnItemClickListener) {

        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: String, i: Int) {
        // Only the position reaches the listener, so the caller reads the string back from the
        // list it passed in.
        holder.setText(R.id.tv_content, item).setOnClickListener(R.id.tv_content, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.onClick(i)
            }
        })
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
