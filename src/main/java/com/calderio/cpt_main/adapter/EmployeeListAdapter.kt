/*
 * Renders employee rows with avatar, identity, status, rate, recruiter and registration date, and
 * forwards four kinds of taps to an OnClickEmployeeListListener. The saved role_type preference
 * decides, at bind time, whether the recruiter row and status arrow show. It also decides, at tap
 * time, whether status taps reach the listener. Empty optional fields fall back to "-" or a hidden
 * view.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.engine.GlideImageEngine
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.EmployeeListResponseData.EmployeeListData

/**
 *@desc: 员工列表
 */

class EmployeeListAdapter(
    context: Context,
    datas: List<EmployeeListData>
) : BaseRVAdapter<EmployeeListData>(context, datas, R.layout.item_employee_list) {

    /**
     * This is null until setEmployeeListListener runs, and every click handler checks it and does
     * nothing while it is null.
     */
    var mListener: OnClickEmployeeListListener? = null

    fun setEmployeeListListener(listener: OnClickEmployeeListListener) {
        this.mListener = listener
    }

    /**
     * These are the callbacks for taps on the row, its status area, the call icon and the message
     * icon. The status callback also receives the tapped View.
     */
    interface OnClickEmployeeListListener {
        /**
         * 点击状态按钮，会有不同的事件
         * @param position Int 点击的item位置
         * @param bean EmployeeListData 相关bean的信息
         */
        fun onClickStatusListener(view: View, position: Int, bean: EmployeeListData?)

        fun onClickRootView(position: Int, bean: EmployeeListData?)
        /**
         * 点击电话
         * @param position Int
         * @param bean EmployeeListData
         */
        fun onClickCall(position: Int, bean: EmployeeListData)
        /**
         * 点击消息
         * @param position Int
         * @param bean EmployeeListData
         */
        fun onClickMessage(position: Int, bean: EmployeeListData)
    }

    override fun bindData(holder: BaseViewHolder?, item: EmployeeListData?, position: Int) {
        val headView = holder?.getView<ImageView>(R.id.iv_item_employee_list_head)
        // A non-empty avatar URL loads through GlideImageEngine, which is also given the default
        // head drawable. Otherwise the default head is set directly, so a recycled row drops the
        // earlier avatar.
        if (!TextUtils.isEmpty(item?.member_avatar)) {
            GlideImageEngine.get().imageLoad(headView, item?.member_avatar!!, R.drawable.iv_default_head)
        } else {
            headView?.setImageResource(R.drawable.iv_default_head)
        }

        holder?.setText(R.id.tv_item_employee_list_name, item?.member_name)
            ?.setText(R.id.tv_item_employee_list_nric, item?.member_nric)
            ?.setText(R.id.tv_item_employee_list_status, item?.member_status)
            ?.setText(R.id.tv_item_employee_list_gender, item?.gender)

        val tv = holder?.getView<TextView>(R.id.tv_item_employee_list_name)

        // Only the exact string "Male" gets the man icon, and any other value, including null,
        // gets the woman icon.
        when (item?.gender) {
            "Male" -> {
                val man_img = CommUtils.getDrawable(R.drawable.iv_staff_details_man)
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // first set to the drawable's minimum size.
                man_img.setBounds(
                    0,
                    0,
                    man_img.minimumWidth,
                    man_img.minimumHeight
                )
                // 绘制到右侧
                tv?.setCompoundDrawables(null, null, man_img, null) //画在右边
            }
            else -> {
                val woman_img = CommUtils.getDrawable(R.drawable.iv_staff_details_woman)
                woman_img.setBounds(
                    0,
                    0,
                    woman_img.minimumWidth,
                    woman_img.minimumHeight
                )
                tv?.setCompoundDrawables(null, null, woman_img, null) //画在右边
            }
        }

        // Each branch sets text, so a recycled row cannot keep the previous employee's employment
        // status.
        if (!TextUtils.isEmpty(item?.employement_status)) {
            holder?.setText(R.id.tv_item_employee_list_employment_status, item?.employement_status)
        } else {
            holder?.setText(R.id.tv_item_employee_list_employment_status, "-")
        }


        // A rate of "12" shows "$12/hr". An empty rate or "0" hides the view instead of showing
        // "$0/hr".
        if (!TextUtils.isEmpty(item?.member_salary_rate) && item?.member_salary_rate != "0") {
            holder?.setText(R.id.tv_item_employee_list_hourly_rate, "\$" + item?.member_salary_rate + "/hr")
            holder?.setVisible(R.id.tv_item_employee_list_hourly_rate, true)
        } else {
            holder?.setVisible(R.id.tv_item_employee_list_hourly_rate, false)
        }


        if (!TextUtils.isEmpty(item?.recruiter)) {
            holder?.setText(R.id.tv_item_employee_list_recruiter, item?.recruiter)
        } else {
            holder?.setText(R.id.tv_item_employee_list_recruiter, "-")
        }


        // A role_type of "0" shows the recruiter row and the status arrow. Any other value, or a
        // missing preference read as an empty string, hides both.
        if (SPUtils.getInstance(CommUtils.getContext()).getString("role_type", "") == "0"
        ) {
            holder?.setVisible(R.id.ll_item_employee_list_recruiter, true)
            holder?.setVisible(R.id.iv_item_employee_list_status_arrow, true)
        } else {
            holder?.setVisible(R.id.ll_item_employee_list_recruiter, false)
            holder?.setVisible(R.id.iv_item_employee_list_status_arrow, false)
        }

        if (!TextUtils.isEmpty(item?.registration_date)) {
            holder?.setText(R.id.tv_item_employee_list_registered_date, item?.registration_date)
        } else {
            holder?.setText(R.id.tv_item_employee_list_registered_date, "-")
        }

        // The handlers capture position and item from this bind, so they report the row's data as
        // it was last bound.
        holder?.setOnClickListener(R.id.item_employee_list,
            View.OnClickListener {
                if (mListener != null) {
                    mListener?.onClickRootView(position, item)
                }
            })

        holder?.setOnClickListener(R.id.ll_item_employee_list_status,
            View.OnClickListener {
                if (mListener != null) {
                    // The role is read again on each tap, so a status tap is forwarded only while
                    // role_type is "0". This matches the arrow shown at bind time as long as the
                    // preference has not changed since.
                    if (SPUtils.getInstance(CommUtils.getContext())
                            .getString("role_type", "") == "0"
                    ) {
                        mListener?.onClickStatusListener(it, position, item)
                    }

                }
            })


        holder?.setOnClickListener(R.id.iv_item_employee_list_call,
            View.OnClickListener {
                if (mListener != null) {
                    mListener?.onClickCall(position, item!!)
                }
            })

        holder?.setOnClickListener(R.id.iv_item_employee_list_message,
            View.OnClickListener {
                if (mListener != null) {
                    mListener?.onClickMessage(position, item!!)
                }
            })
    }

}
