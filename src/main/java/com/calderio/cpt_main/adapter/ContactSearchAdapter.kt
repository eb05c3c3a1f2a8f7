/*
 * Lists staff search results under sticky letter headers. bindData fills each row and wires its
 * click, while the StickyRecyclerHeadersAdapter methods decide which rows share a header and what
 * it shows. Rows with the same groupId fall under one header, whose letter comes from the row at
 * that position. Row clicks go to a listener set through setOnClickListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.uitls.CheckUtil
import com.bumptech.glide.Glide
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class ContactSearchAdapter(
    context: Context,
    datas: List<StaffListDataBean>
) : BaseRVAdapter<StaffListDataBean>(context, datas, R.layout.item_search_contact),
    StickyRecyclerHeadersAdapter<BaseViewHolder> {

    /**
     * This stays null until setOnClickListener is called, and row clicks are dropped while it is
     * null.
     */
    private var mListener: OnContactClickListener? = null

    override fun getHeaderId(position: Int): Long {
        // a position one past the end uses the last item's group
        return if (mDatas.size == position) mDatas[mDatas.size - 1].groupId else mDatas[position].groupId
    }

    fun setOnClickListener(listener: OnContactClickListener) {
        mListener = listener
    }

    interface OnContactClickListener {
        /**
         *  listener contact interface
         *  @param bean get listItem bean
         */
        fun onClickItemListener(bean: StaffListDataBean, position: Int)
    }

    /**
     * The radio icon reflects isSelected at bind time, so a change to that flag shows only after
     * the row is bound again.
     */
    override fun bindData(holder: BaseViewHolder, item: StaffListDataBean, position: Int) {
        holder.setText(R.id.tv_item_contact_staff_name, item.member_name)
            .setImageResource(
                R.id.iv_selected, if (item.isSelected) R.drawable.choose_radio_gray else R.drawable.unchoose_radio_gray
            )

        val headImageView: ImageView = holder.getView(R.id.iv_item_contact_staff_head)
        Glide.with(mContext)
            .load(item.member_avatar)
            .into(headImageView)

        // The position is captured at bind time, so the listener gets the index the row had when
        // it was last bound.
        holder.setOnClickListener(R.id.rl_item_contact_root,
            View.OnClickListener {
                if (mListener != null) {
                    mListener?.onClickItemListener(item, position)
                }
            }
        )
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, position: Int) {
        // A groupId of 0 or -1, or a blank name, shows "#". Otherwise the header shows the first
        // character of member_name, so a name starting with K gives "K".
        if (mDatas[position].groupId == 0L || mDatas[position].groupId == -1L || CheckUtil.isEmpty(mDatas[position].member_name)) {
            holder.setText(R.id.tv_letter, "#")
        } else {
            holder.setText(
                R.id.tv_letter, mDatas[position].member_name.substring(0, 1)
            )
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.layout_staff_head_letter, parent, false)
        )
    }
}
