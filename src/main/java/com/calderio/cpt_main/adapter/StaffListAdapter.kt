/*
 * Binds each staff entry to a contact row: the name goes into a text view, Glide loads the avatar
 * URL into the head image, and a tap on the row root passes the bound position to the listener
 * registered through setOnClickListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.StaffListDataBean

/**
 * 联系人列表适配器
 */
class StaffListAdapter(context: Context, datas: List<StaffListDataBean>) :
    BaseRVAdapter<StaffListDataBean>(context, datas, R.layout.item_contact) {

    /**
     * Stays null until setOnClickListener is called, and the safe call below drops clicks made
     * before then.
     */
    private var mListener: OnContactClickListener? = null

    /**
     * 点击事件接口
     */
    interface OnContactClickListener {
        fun onClickItemListener(position: Int)
    }

    fun setOnClickListener(listener: OnContactClickListener) {
        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, contactBean: StaffListDataBean, position: Int) {
        holder.setText(R.id.tv_item_contact_staff_name, contactBean.member_name)

        val view = holder.getView(R.id.iv_item_contact_staff_head) as ImageView
        GlideApp.with(mContext).load(contactBean.member_avatar).into(view)

        // The position sent is the one given at bind time, so the listener uses it to find the
        // entry in its own list.
        holder.setOnClickListener(R.id.rl_item_contact_root, object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.onClickItemListener(position)
            }

        })
    }

}
