/*
 * Shows EmployerInfo rows with a name and a logo loaded through Glide, and reports taps on the
 * ll_box container as positions to mListener. Each bind either starts a new logo load for the
 * holder's image view or clears it. Because of this, a reused row never keeps another employer's
 * logo.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CheckUtil
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.EmployerInfo

class PostEmployerPopupAdapterNew(context: Context, datas: List<EmployerInfo>) : BaseRVAdapter<EmployerInfo>(context, datas, R.layout.item_job_post_new) {


    /**
     * Optional; taps are ignored while it is null.
     */
    var mListener: OnItemClickListener? = null


    fun setOnItemClickListener(listener: PostEmployerPopupAdapterNew.OnItemClickListener) {

        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: EmployerInfo, i: Int) {
        holder.setText(R.id.tv_employer_name, item.name).setOnClickListener(R.id.ll_box, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.onClick(i)
            }
        })
        // The cast needs the layout to declare this id as an ImageView; any other view type throws
        // ClassCastException here.
        val tv_employer_logo = holder.getView(R.id.tv_employer_logo) as ImageView

        // The load runs only when item.logo is not empty as judged by CheckUtil. Otherwise any
        // pending load is cleared and the logo view is emptied.
        if (!CheckUtil.isEmpty(item.logo))
            GlideApp.with(mContext).load(item.logo).into(tv_employer_logo)
        else {
            // Clearing through Glide stops a load started by an earlier bind of this view, so a
            // late image from a previous employer cannot land in this row.
            GlideApp.with(mContext).clear(tv_employer_logo)
            tv_employer_logo.setImageDrawable(null)
        }
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
