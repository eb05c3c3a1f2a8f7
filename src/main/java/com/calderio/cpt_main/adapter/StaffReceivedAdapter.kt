/*
 * Binds staff working-history entries to rows that show the name, mobile number, a gender icon and
 * a partly hidden NRIC, and passes taps on the row root to the listener set with
 * setOnStaffReceivedListener. The gender icon sits at the end of the name text. The NRIC keeps
 * only its first character and everything from index 4 on, with asterisks in between.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.StaffWorkingHistoryResponseData

class StaffReceivedAdapter(context: Context, datas: List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>) :
    BaseRVAdapter<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>(
        context,
        datas,
        R.layout.item_staff_received
    ) {

    /**
     * Public and nullable; until a listener is set, taps do nothing.
     */
    var mListener: OnStaffReceivedClickListener? = null

    /**
     * 点击事件接口
     */
    interface OnStaffReceivedClickListener {
        fun onClickRoot(position: Int)
    }

    fun setOnStaffReceivedListener(listener: OnStaffReceivedClickListener) {
        mListener = listener
    }

    override fun bindData(
        holder: BaseViewHolder?,
        item: StaffWorkingHistoryResponseData.StaffWorkingHistoryListData?,
        position: Int
    ) {
        holder?.setText(R.id.tv_item_staff_received_name, item?.member_name)
            ?.setText(R.id.tv_item_staff_received_phone_num, item?.member_mobile)

        // A member_sex of "1" selects the man icon; any other value, including null, falls through
        // to the woman icon.
        val view = holder?.getView(R.id.tv_item_staff_received_name) as TextView?
        if (item?.member_sex.equals("1")) {
            //男
            val drawable = CommUtils.getDrawable(R.drawable.iv_staff_details_man)
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not size itself.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            view?.setCompoundDrawables(null, null, drawable, null)
        } else {
            //女
            val drawable = CommUtils.getDrawable(R.drawable.iv_staff_details_woman)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            view?.setCompoundDrawables(null, null, drawable, null)
        }

        val view1 = holder?.getView(R.id.tv_item_staff_received_nric) as TextView?
        if (!TextUtils.isEmpty(item?.member_nric)) {
            // A value longer than four characters keeps its first character, puts three asterisks
            // in place of indexes 1 to 3 and keeps the rest, e.g. S1234567A becomes S***4567A;
            // shorter or empty values are shown as they are.
            if (item?.member_nric?.length!! > 4) {
                view1?.text = "${item?.member_nric?.substring(0, 1)}***${item?.member_nric?.substring(4)}"
            } else {
                view1?.text = item?.member_nric
            }
        } else {
            view1?.text = item?.member_nric
        }

        holder?.setOnClickListener(R.id.ll_item_staff_received_root, object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mListener != null) {
                    mListener?.onClickRoot(position)
                }
            }

        })
    }

}
