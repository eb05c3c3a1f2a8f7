/*
 * Shows a selectable staff list grouped under sticky employer headers, using the sticky-headers
 * RecyclerView library. Rows bind like the received-staff list (name, mobile, gender icon, masked
 * NRIC), plus a checkbox that writes its state back into the item's isSelected field, so selection
 * lives in the data list rather than in the views. getHeaderId groups rows by employer_id,
 * onCreateHeaderViewHolder inflates the header layout, and onBindHeaderViewHolder fills it from
 * the row at the given position with the employer name, the count and an optional date range,
 * tinting the count. Taps on a row root go to mListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.StaffWorkingHistoryResponseData
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class StaffWorkingHistoryNoticeAdapter(context: Context, mDatas: List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>) :
    BaseRVAdapter<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>(
        context,
        mDatas,
        R.layout.item_staff_working_history_notice
    ), StickyRecyclerHeadersAdapter<BaseViewHolder> {

    var mListener: OnClickStaffWorkingClickListener? = null

    /**
     * 点击事件接口
     */
    interface OnClickStaffWorkingClickListener {
        fun onClickItemRoot(position: Int)
    }

    /**
     * 获取 head id
     */
    override fun getHeaderId(position: Int): Long {
        // Rows whose employer_id gives the same number share one header; the library starts a new
        // header where the id changes between neighbouring rows, so one employer's rows have to be
        // next to each other in mDatas.
        return mDatas.get(position).employer_id.toLong()
    }

    fun setOnClickStaffWorkingClickListener(listener: OnClickStaffWorkingClickListener) {
        mListener = listener
    }

    override fun bindData(
        holder: BaseViewHolder?,
        item: StaffWorkingHistoryResponseData.StaffWorkingHistoryListData?,
        position: Int
    ) {
        holder?.setText(R.id.tv_item_staff_working_history_notice_name, item?.member_name)
            ?.setText(R.id.tv_item_staff_working_history_notice_phone_num, item?.member_mobile)

        val view = holder?.getView(R.id.tv_item_staff_working_history_notice_name) as TextView?
        if (item?.member_sex.equals("1")) {
            //男
            val drawable = CommUtils.getDrawable(R.drawable.iv_staff_details_man)
            // Bounds are set first because setCompoundDrawables does not size the drawable itself.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view?.setCompoundDrawables(null, null, drawable, null)
        } else {
            //女
            val drawable = CommUtils.getDrawable(R.drawable.iv_staff_details_woman)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view?.setCompoundDrawables(null, null, drawable, null)
        }

        val view1 = holder?.getView(R.id.tv_item_staff_working_history_notice_nric) as TextView?
        if (!TextUtils.isEmpty(item?.member_nric)) {
            // Same masking as the received list: more than four characters keeps the first
            // character and the part from index 4 on, with three asterisks between.
            if (item?.member_nric?.length!! > 4) {
                view1?.text = "${item?.member_nric?.substring(0, 1)}***${item?.member_nric?.substring(4)}"
            } else {
                view1?.text = item?.member_nric
            }
        } else {
            view1?.text = item?.member_nric
        }

        var checkBox: CheckBox? = holder?.getView(R.id.cb_item_staff_working_history_notice) as CheckBox?
        checkBox?.setOnCheckedChangeListener(null)
        // The item must be non-null here, because isSelected is forced with !!.
        checkBox?.isChecked = item?.isSelected!!
        checkBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The state is kept on the item so it survives view recycling and can be read back
                // from the data list.
                item?.isSelected = isChecked
            }

        })

        holder?.setOnClickListener(R.id.ll_item_staff_working_history_notice_root,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (mListener != null) {
                        // The position comes from bind time, so the listener resolves it against
                        // its own copy of the list.
                        mListener?.onClickItemRoot(position)
                    }
                }

            })
    }

    /**
     * 绑定组头数据
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, position: Int) {
        val item = mDatas.get(position)

        // setInclude is the index of the closing parenthesis, and the count fills the
        // employee_count.length characters just before it. For employer name X and count 12,
        // showStr is "Employers: X(12)" with length 16, so setInclude is 15 and the span runs from
        // 13 to 15, covering "12".
        var showStr = "Employers: ${item.employer_name}(${item.employee_count})"
        val tv = holder?.getView(R.id.tv_view_head_staff_working) as TextView?
        val tv1 = holder?.getView(R.id.tv_view_head_staff_working_date) as TextView?
        var setInclude: Int = showStr.length - 1

        // The date line is shown only when both dates are non-empty. Each date is parsed as
        // yyyy-MM-dd into a timestamp, formatted back as dd MMM yyyy, and the two are joined by a
        // hyphen.
        if (!TextUtils.isEmpty(item.startDateStr) && !TextUtils.isEmpty(item.endDateStr)) {
            val startTime = DateAndTimeUtil.getTimeStamp(item.startDateStr, "yyyy-MM-dd")
            val endTime = DateAndTimeUtil.getTimeStamp(item.endDateStr, "yyyy-MM-dd")

            holder?.setText(
                R.id.tv_view_head_staff_working,
                "Employers: ${item.employer_name}(${item.employee_count})"
            )
            holder?.setText(
                R.id.tv_view_head_staff_working_date, "${DateAndTimeUtil.stampToDate(
                    startTime.toString(),
                    "dd MMM yyyy"
                )}-${DateAndTimeUtil.stampToDate(endTime.toString(), "dd MMM yyyy")}"
            )?.setVisible(R.id.tv_view_head_staff_working_date, true)

        } else {
            // Without both dates, the date view is hidden and only the employer line is set.
            holder?.setText(
                R.id.tv_view_head_staff_working, "Employers: ${item.employer_name}" +
                        "(${item.employee_count})"
            )?.setVisible(R.id.tv_view_head_staff_working_date, false)
        }

        // The span is built from the text view's current text, which both branches above set to
        // the same string as showStr, so the indexes worked out from showStr match it.
        val spanTxt = SpannableString(tv?.text.toString().trim())
        spanTxt.setSpan(
            ForegroundColorSpan(CommUtils.getColor(R.color.dark_blue)),
            setInclude - item.employee_count.length,
            setInclude,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The styled copy replaces the plain text set above, so the count appears in dark blue.
        tv?.setText(spanTxt)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): BaseViewHolder {
        // attachToRoot is false, so parent only supplies layout params, and the library attaches
        // the header view itself.
        val view = LayoutInflater.from(CommUtils.getContext())
            .inflate(
                R.layout.view_head_item_staff_working_history_notice,
                parent,
                false
            )
        return BaseViewHolder(view)
    }

}
