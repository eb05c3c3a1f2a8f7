/*
 * Fills each staff row with the member's name, mobile, NRIC, application count and turn-up rate.
 * It also draws a gender icon after the name and a checkbox that mirrors the bean's isSelected
 * flag. A checkbox toggle writes the new state back into the bean and then notifies the listener
 * with the row position. A tap on the row root notifies the listener separately. The listener is
 * optional and is read only when an event fires, so it can be set after the rows are bound.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.EmployerNoticeStaffResponseData.EmployerNoticeStaffBean

class EmployerNoticeAdapter(
    context: Context,
    datas: List<EmployerNoticeStaffBean>
) : BaseRVAdapter<EmployerNoticeStaffBean>(context, datas, R.layout.item_employer_notice) {

    var mListener: OnEmployerNoticeClickListener? = null

    fun setOnEmployerNoticeListener(listener: OnEmployerNoticeClickListener) {
        mListener = listener
    }

    override fun bindData(
        holder: BaseViewHolder?,
        item: EmployerNoticeStaffBean?,
        position: Int
    ) {
        // Each text comes straight from the bean; the turn-up rate gets a percent sign appended,
        // so a turn_up_rate of "85" is shown as "85%".
        holder?.setText(R.id.tv_item_employer_notice_name, item?.member_name)
            ?.setText(R.id.tv_item_employer_notice_phone_num, item?.member_mobile)
            ?.setText(R.id.tv_item_employer_notice_nric, item?.member_nric)
            ?.setText(R.id.tv_item_employer_notice_no_of_applications, item?.apply_count)
            ?.setText(R.id.tv_item_employer_notice_turn_up_rate, "${item?.turn_up_rate}%")
        val tv = holder?.getView<TextView>(R.id.tv_item_employer_notice_name)
        // Only a gender of exactly "1" gets the male icon; any other value, including null, gets
        // the female icon.
        if (item?.gender == "1") {
            val drawable = CommUtils.getDrawable(R.drawable.iv_staff_details_man);
            // setCompoundDrawables uses the bounds the drawable already has, so without this call
            // the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            tv?.setCompoundDrawables(null, null, drawable, null);
        } else {
            val drawable = CommUtils.getDrawable(R.drawable.iv_staff_details_woman);
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            tv?.setCompoundDrawables(null, null, drawable, null);
        }
        val cb = holder?.getView<CheckBox>(R.id.cb_item_employer_notice)
        // Any existing checked-change listener on this recycled checkbox is detached first, so
        // this assignment cannot write isChecked into the item bound to the view before.
        cb?.setOnCheckedChangeListener(null)
        cb?.isChecked = item?.isSelected!!
        cb?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The bean is updated before the listener runs, so the listener already sees the
                // new selection state when it reads the list.
                item?.isSelected = isChecked
                // The position passed on is the one captured when this row was bound.
                mListener?.onSelectedChangeListener(position)
            }
        })
        holder?.setOnClickListener(
            R.id.ll_item_employer_notice_root,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Row taps report only the position and do not touch the checkbox or
                    // isSelected.
                    mListener?.onClickRootListener(position)
                }
            })
    }

    interface OnEmployerNoticeClickListener {
        fun onSelectedChangeListener(position: Int)

        fun onClickRootListener(position: Int)
    }
}
