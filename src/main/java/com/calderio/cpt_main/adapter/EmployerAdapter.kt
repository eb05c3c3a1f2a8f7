/*
 * Renders employer rows with name, contact details, recruiter, a contract label and an optional
 * logo. Row taps and edit-icon taps are reported by position to an OnEmployerClickListener.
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

/**
 *@desc: 雇主列表
 */

class EmployerAdapter(
    context: Context,
    datas: List<EmployerInfo>
) : BaseRVAdapter<EmployerInfo>(context, datas, R.layout.item_employer) {

    /**
     * Taps are ignored while this is null, and it is set through setOnEmployerClickListener.
     */
    var mListener: OnEmployerClickListener? = null

    fun setOnEmployerClickListener(listener: OnEmployerClickListener) {
        this.mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: EmployerInfo, position: Int) {
        // Both handlers pass only the position captured when the row was bound, not the item
        // itself.
        holder.setOnClickListener(R.id.ll_root_box,
            View.OnClickListener {
                mListener?.onEmployerClick(position)
            }).setOnClickListener(R.id.iv_item_employer_edit,
            View.OnClickListener {
                if (mListener != null) {
                    mListener?.onEditEmployerClickListener(position)
                }
            })
            .setText(R.id.tv_employer_name, item.name)
            .setText(R.id.tv_employer_phone, item.contact_no)
            .setText(R.id.tv_employer_email, item.email)
            .setText(R.id.tv_item_employer_recruiter, item.recruiter)

        // Only an exact match on contract_with gives the blue label, and any other value gives the
        // red one. Both branches set text and background, so a recycled row is fully reset.
        if (item.contract_with.equals("HY")) {
            holder.setText(R.id.tv_item_employer_under_yy, "Under HY")
                .setBackgroundRes(R.id.tv_item_employer_under_yy, R.drawable.shape_blue_5conner)
        } else {
            holder.setText(R.id.tv_item_employer_under_yy, "Under Contoso")
                .setBackgroundRes(R.id.tv_item_employer_under_yy, R.drawable.shape_red_5conner)
        }
        val view = holder.getView<ImageView>(R.id.tv_employer_logo)
        // The logo loads only when present; with no logo the view is cleared.
        if (!CheckUtil.isEmpty(item.logo)) {
            GlideApp.with(mContext).load(item.logo).into(view)
        } else {
            // Clearing cancels any pending Glide request on this recycled view, so an earlier
            // row's logo cannot arrive after the view is emptied.
            GlideApp.with(mContext).clear(view)
            view.setImageDrawable(null)
        }
    }

    interface OnEmployerClickListener {
        /**
         * 点击雇主的回调
         * @param position Int
         */
        fun onEmployerClick(position: Int)

        /**
         * 点击修改的回调
         * @param position
         */
        fun onEditEmployerClickListener(position: Int)
    }
}
