/*
 * Lists EmployerInfo names in popup rows and reports a tap on the name as the row position to
 * mListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.EmployerInfo

class PostEmployerPopupAdapter(context: Context, datas: List<EmployerInfo>) : BaseRVAdapter<EmployerInfo>(context, datas, R.layout.item_job_post_popup) {


    /**
     * Optional; while null, taps do nothing.
     */
    var mListener: OnItemClickListener? = null


    fun setOnItemClickListener(listener: PostEmployerPopupAdapter.OnItemClickListener) {

        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: EmployerInfo, i: Int) {
        // The click listener sits on tv_content, the same view that shows the name. Only the
        // position is passed, so the caller reads the EmployerInfo from its own list.
        holder.setText(R.id.tv_content, item.name).setOnClickListener(R.id.tv_content, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.onClick(i)
            }
        })
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
