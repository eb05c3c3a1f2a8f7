/*
 * Fills one row of the item_history_detail layout for each HistoryDetailBean in a RecyclerView
 * list built on BaseRVAdapter. The row shows the member's avatar, a row number, the rate, the
 * turn-up rate, the work status, the NRIC, three work confirmations, check-in and check-out times,
 * extra and total time, and a remark. For most fields, bindData shows either a text value or a
 * placeholder icon, depending on whether the bean has that value. Revision entries in bean.child
 * are inflated into a nested LinearLayout on every bind. Clicks go to an optional
 * HistoryDetailOnClickListener along with the row position or the bean.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.HistoryDetailBean
import java.text.DecimalFormat

/**
 * The base adapter holds the data list and inflates R.layout.item_history_detail for each row,
 * then calls bindData with the holder, the bean at that index and the index.
 */
class HistoryDetailAdapter(context: Context, datas: ArrayList<HistoryDetailBean>) : BaseRVAdapter<HistoryDetailBean>(context, datas, R.layout.item_history_detail) {

    /**
     * Stays null until setHistoryDetailClickListener is called, so clicks made before that are
     * ignored.
     */
    var mListener: HistoryDetailOnClickListener? = null

    /**
     * Every branch below sets a view both ways (visible and hidden, text and icon) because holders
     * are recycled: a branch that only turned something on would leave the previous row's state
     * showing.
     */
    override fun bindData(holder: BaseViewHolder?, bean: HistoryDetailBean, position: Int) {
        // The order matters: indices 0, 1 and 2 are compared against bean.workStatus below to
        // choose the status colour.
        val workStatus = listOf("Pending", "Rejected", "Applied")
        val head = holder?.getView<ImageView>(R.id.iv_item_history_detail_head)
        // The avatar loads through the app context from CommUtils, and iv_default_head is shown
        // while it loads.
        GlideApp.with(CommUtils.getContext()).load(bean.memberAvatar)?.placeholder(R.drawable.iv_default_head)?.into(head!!)
        // The row number is zero-padded to three digits from the zero-based position: position 0
        // shows "001" and position 11 shows "012". Numbers past 999 simply print more digits.
        val decimalFormat = DecimalFormat("000")
        holder?.setText(R.id.tv_item_history_detail_num, decimalFormat.format(position + 1))?.
                setText(R.id.tv_item_history_detail_name, bean.memberName)?.
                setText(R.id.tv_item_history_detail_hourly_rate, "$${bean.hourlyRate}/hr")?.
                setText(R.id.tv_item_history_detail_turn_up_rate, bean.turnUpRate+"%")
        // A jobUnit of "room" hides the hour block and rewrites the rate as "$<rate>/room". Any
        // other value, including an empty one, shows the block and uses "/hr", so the rate text
        // from the chain above is always replaced here.
        if (!TextUtils.isEmpty(bean.jobUnit) && bean.jobUnit == "room") {
            holder?.setVisible(R.id.rl_item_history_detail_hour, false)?.
                    setText(R.id.tv_item_history_detail_hourly_rate, "$${bean.hourlyRate}/room")
        } else {
            holder?.setVisible(R.id.rl_item_history_detail_hour, true)?.
                    setText(R.id.tv_item_history_detail_hourly_rate, "$${bean.hourlyRate}/hr")
        }


        val status = holder?.getView<TextView>(R.id.tv_item_history_detail_status)
        // Pending is shown green, Rejected yellow and Applied blue. Any other status text is shown
        // as it is, in red.
        if (bean.workStatus == workStatus[0]) {
            status?.text = workStatus[0]
            status?.setTextColor(CommUtils.getColor(R.color.home_item_text_green))
        } else if (bean.workStatus == workStatus[1]) {
            status?.text = workStatus[1]
            status?.setTextColor(CommUtils.getColor(R.color.yellow_text))
        } else if (bean.workStatus == workStatus[2]) {
            status?.text = bean.workStatus
            status?.setTextColor(CommUtils.getColor(R.color.app_blue))
        } else {
            status?.text = bean.workStatus
            status?.setTextColor(CommUtils.getColor(R.color.profile_red))
        }

        // An empty processor or processDate is shown as "-" so the field never appears blank.
        if (!TextUtils.isEmpty(bean.processor)) {
            holder?.setText(R.id.tv_item_history_detail_last_operator, bean.processor)
        } else {
            holder?.setText(R.id.tv_item_history_detail_last_operator, "-")
        }

        if (!TextUtils.isEmpty(bean.processDate)) {
            holder?.setText(R.id.tv_item_history_detail_last_update_time, bean.processDate)
        } else {
            holder?.setText(R.id.tv_item_history_detail_last_update_time, "-")
        }

        // Only the exact string "0" hides these buttons; any other value, including an empty one,
        // shows them.
        if (bean.isShowNoShowButton == "0") {
            holder?.setVisible(R.id.tv_item_history_detail_no_show, false)
        } else {
            holder?.setVisible(R.id.tv_item_history_detail_no_show, true)
        }

        if (bean.isShowCashPaidButton == "0") {
            holder?.setVisible(R.id.tv_item_history_detail_set_cashpaid, false)
        } else {
            holder?.setVisible(R.id.tv_item_history_detail_set_cashpaid, true)
        }

        // Long NRICs are masked: first character kept, characters 1-3 hidden
        if (bean.memberNric.length < 9) {
            holder?.setText(R.id.tv_item_history_detail_nric, bean.memberNric)
        } else {
            // For example, a 9-character value "A12345678" becomes "A***45678". The substring
            // starts at index 4, so masking needs at least 4 characters, and the length < 9 check
            // above guarantees that.
            holder?.setText(R.id.tv_item_history_detail_nric, bean.memberNric.substring(0, 1)+"***"+bean.memberNric.substring(4))
        }

        // The evaluation button is shown only when CheckUtil.isEmpty is false and reviews equals
        // "0"; every other value hides it.
        if (CheckUtil.isEmpty(bean.reviews) || bean.reviews != "0") {
            holder?.setVisible(R.id.tv_item_history_detail_evaluation, false)
        } else {
            holder?.setVisible(R.id.tv_item_history_detail_evaluation, true)
        }

        // A confirmation value of "1" shows the come icon and "2" shows the income icon. Any other
        // value, including an empty one, hides the icon and shows the raw string as text. The same
        // mapping is repeated for workConfirm3 and workConfirm1.
        if ("1" == bean.workConfirm6) {
            holder?.setVisible(R.id.tv_item_history_detail_work_confirm_6, false)?.
                    setVisible(R.id.iv_item_history_detail_work_confirm_6, true)?.
                    setImageResource(R.id.iv_item_history_detail_work_confirm_6, R.drawable.iv_active_job_detail_come_icon)
        } else if ("2" == bean.workConfirm6) {
            holder?.setVisible(R.id.tv_item_history_detail_work_confirm_6, false)?.
                    setVisible(R.id.iv_item_history_detail_work_confirm_6, true)?.
                    setImageResource(R.id.iv_item_history_detail_work_confirm_6, R.drawable.iv_active_job_detail_income_icon)
        } else {
            holder?.setVisible(R.id.tv_item_history_detail_work_confirm_6, true)?.
                    setText(R.id.tv_item_history_detail_work_confirm_6, bean.workConfirm6)?.
                    setVisible(R.id.iv_item_history_detail_work_confirm_6, false)
        }

        if ("1" == bean.workConfirm3) {
            holder?.setVisible(R.id.tv_item_history_detail_work_confirm_3, false)?.
                    setVisible(R.id.iv_item_history_detail_work_confirm_3, true)?.
                    setImageResource(R.id.iv_item_history_detail_work_confirm_3, R.drawable.iv_active_job_detail_come_icon)
        } else if ("2" == bean.workConfirm3) {
            holder?.setVisible(R.id.tv_item_history_detail_work_confirm_3, false)?.
                    setVisible(R.id.iv_item_history_detail_work_confirm_3, true)?.
                    setImageResource(R.id.iv_item_history_detail_work_confirm_3, R.drawable.iv_active_job_detail_income_icon)
        } else {
            holder?.setVisible(R.id.tv_item_history_detail_work_confirm_3, true)?.
                    setText(R.id.tv_item_history_detail_work_confirm_3, bean.workConfirm3)?.
                    setVisible(R.id.iv_item_history_detail_work_confirm_3, false)
        }

        // Unlike confirmations 6 and 3, an empty workConfirm1 hides its whole container. Each
        // non-empty branch makes the container visible again, because a recycled holder may have
        // hidden it.
        if (TextUtils.isEmpty(bean.workConfirm1)) {
            holder?.setVisible(R.id.ll_item_history_detail_work_confirm_1, false)
        } else {
            if ("1" == bean.workConfirm1) {
                holder?.setVisible(R.id.tv_item_history_detail_work_confirm_1, false)?.
                        setVisible(R.id.iv_item_history_detail_work_confirm_1, true)?.
                        setImageResource(R.id.iv_item_history_detail_work_confirm_1, R.drawable.iv_active_job_detail_come_icon)?.
                        setVisible(R.id.ll_item_history_detail_work_confirm_1, true)
            } else if ("2" == bean.workConfirm1) {
                holder?.setVisible(R.id.tv_item_history_detail_work_confirm_1, false)?.
                        setVisible(R.id.iv_item_history_detail_work_confirm_1, true)?.
                        setImageResource(R.id.iv_item_history_detail_work_confirm_1, R.drawable.iv_active_job_detail_income_icon)?.
                        setVisible(R.id.ll_item_history_detail_work_confirm_1, true)
            } else {
                holder?.setVisible(R.id.tv_item_history_detail_work_confirm_1, true)?.
                        setText(R.id.tv_item_history_detail_work_confirm_1, bean.workConfirm1)?.
                        setVisible(R.id.iv_item_history_detail_work_confirm_1, false)?.
                        setVisible(R.id.ll_item_history_detail_work_confirm_1, true)
            }
        }

        // A present time replaces the placeholder icon with the time text, and an empty time
        // brings the icon back.
        if (!TextUtils.isEmpty(bean.checkInTime)) {
            holder?.setVisible(R.id.iv_item_history_detail_check_in, false)?.
                    setVisible(R.id.tv_item_history_detail_check_in, true)?.
                    setText(R.id.tv_item_history_detail_check_in, bean.checkInTime)
        } else {
            holder?.setVisible(R.id.iv_item_history_detail_check_in, true)?.
                    setVisible(R.id.tv_item_history_detail_check_in, false)
        }

        if (!TextUtils.isEmpty(bean.checkOutTime)) {
            holder?.setVisible(R.id.iv_item_history_detail_check_out, false)?.
                    setVisible(R.id.tv_item_history_detail_check_out, true)?.
                    setText(R.id.tv_item_history_detail_check_out, bean.checkOutTime)
        } else {
            holder?.setVisible(R.id.iv_item_history_detail_check_out, true)?.
                    setVisible(R.id.tv_item_history_detail_check_out, false)
        }

        // The string "0" is treated as no extra time and shows the icon, but "0.0" passes this
        // check and is shown as "0.0". A non-empty value must parse as a float, or toFloat throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(bean.hours) && bean.hours != "0") {
            holder?.setVisible(R.id.iv_item_history_detail_extra_time, false)?.
                    setVisible(R.id.tv_item_history_detail_extra_time, true)
            // Positive values get an explicit plus sign ("1.5" shows "+1.5"). Negative values
            // already carry their minus sign ("-0.5" stays "-0.5").
            if (bean.hours.toFloat() > 0) {
                holder?.setText(R.id.tv_item_history_detail_extra_time, "+"+bean.hours)
            } else {
                holder?.setText(R.id.tv_item_history_detail_extra_time, bean.hours)
            }
        } else {
            holder?.setVisible(R.id.iv_item_history_detail_extra_time, true)?.
                    setVisible(R.id.tv_item_history_detail_extra_time, false)
        }

        // The total is shown only when both the check-in and check-out times are present, and
        // bean.total is displayed as it is, without a sign prefix.
        if (!TextUtils.isEmpty(bean.checkInTime) && !TextUtils.isEmpty(bean.checkOutTime)) {
            holder?.setVisible(R.id.iv_item_history_detail_total_time, false)?.
                    setVisible(R.id.tv_item_history_detail_total_time, true)?.
                    setText(R.id.tv_item_history_detail_total_time, bean.total)
        } else {
            holder?.setVisible(R.id.iv_item_history_detail_total_time, true)?.
                    setVisible(R.id.tv_item_history_detail_total_time, false)
        }

        if (!TextUtils.isEmpty(bean.remark)) {
            holder?.setVisible(R.id.ll_item_history_detail_remark, true)?.
                    setText(R.id.tv_item_history_detail_remark, bean.remark)
        } else {
            holder?.setVisible(R.id.ll_item_history_detail_remark, false)
        }

        // Revision rows are built by hand into this LinearLayout rather than through a nested
        // adapter, so the layout must be cleared before each bind.
        val timeLayoutRevise = holder?.getView<LinearLayout>(R.id.ll_item_history_detail_revise)
        if (bean.child != null && bean.child.size != 0) {
            // Clearing first matters because the holder is recycled: without it, revision rows
            // from earlier binds would pile up under this one.
            timeLayoutRevise?.removeAllViews()
            // The up-arrow is shown only when at least one revision exists.
            holder?.setVisible(R.id.iv_item_history_detail_arrow_up, true)
            for (child in bean.child) {
                // A fresh revision view is inflated for every child on every bind, so binding cost
                // grows with the number of revisions.
                val view = CommUtils.inflate(R.layout.item_history_detail_revise)
                val tvTime = view.findViewById<TextView>(R.id.tv_item_history_detail_revise_time)
                val ivCheckIn = view.findViewById<ImageView>(R.id.iv_item_history_detail_revise_check_in)
                val tvCheckIn = view.findViewById<TextView>(R.id.tv_item_history_detail_revise_check_in_time)
                val ivCheckOut = view.findViewById<ImageView>(R.id.iv_item_history_detail_revise_check_out)
                val tvCheckOut = view.findViewById<TextView>(R.id.tv_item_history_detail_revise_check_out_time)
                val ivExtra = view.findViewById<ImageView>(R.id.iv_history_detail_revise_extra_time)
                val tvExtra = view.findViewById<TextView>(R.id.tv_history_detail_revise_extra_time)
                val ivTotal = view.findViewById<ImageView>(R.id.iv_history_detail_revise_total_time)
                val tvTotal = view.findViewById<TextView>(R.id.tv_history_detail_revise_total_time)
                val rlExtra = view.findViewById<RelativeLayout>(R.id.rl_history_detail_extra_time)
                // Room-based jobs hide the extra-time cell in each revision row, matching the
                // hidden hour block in the main row.
                if (!TextUtils.isEmpty(bean.jobUnit) && bean.jobUnit == "room") {
                    rlExtra.visibility = View.GONE
                } else {
                    rlExtra.visibility = View.VISIBLE
                }

                tvTime.text = child.revise_time
                if (!TextUtils.isEmpty(child.checkin_time)) {
                    ivCheckIn.visibility = View.GONE
                    tvCheckIn.visibility = View.VISIBLE
                    tvCheckIn.text = child.checkin_time
                } else {
                    ivCheckIn.visibility = View.VISIBLE
                    tvCheckIn.visibility = View.GONE
                }

                if (!TextUtils.isEmpty(child.checkout_time)) {
                    ivCheckOut.visibility = View.GONE
                    tvCheckOut.visibility = View.VISIBLE
                    tvCheckOut.text = child.checkout_time
                } else {
                    ivCheckOut.visibility = View.VISIBLE
                    tvCheckOut.visibility = View.GONE
                }

                // Unlike the main row's hours, any non-empty child.hours is shown, "0" included. A
                // value of "0" gets no plus sign because 0 is not greater than 0.
                if (!TextUtils.isEmpty(child.hours)) {
                    ivExtra.visibility = View.GONE
                    tvExtra.visibility = View.VISIBLE
                    if (child.hours.toFloat() > 0) {
                        tvExtra.text = "+"+child.hours
                    } else {
                        tvExtra.text = child.hours
                    }
                } else {
                    ivExtra.visibility = View.VISIBLE
                    tvExtra.visibility = View.GONE
                }

                // Unlike the main row's total, a revision's total gets a plus sign when positive,
                // so it must also parse as a float.
                if (!TextUtils.isEmpty(child.total)) {
                    ivTotal.visibility = View.GONE
                    tvTotal.visibility = View.VISIBLE
                    if (child.total.toFloat() > 0) {
                        tvTotal.text = "+"+child.total
                    } else {
                        tvTotal.text = child.total
                    }
                } else {
                    ivTotal.visibility = View.VISIBLE
                    tvTotal.visibility = View.GONE
                }
                timeLayoutRevise?.addView(view)
            }
        } else {
            holder?.setVisible(R.id.iv_item_history_detail_arrow_up, false)
            timeLayoutRevise?.removeAllViews()
        }

        // Each click handler captures the position and bean from this bind, and is replaced
        // whenever the holder is bound again.
        holder?.setOnClickListener(R.id.tv_item_history_detail_evaluation) {
            if (mListener != null)
                mListener?.onClickEvaluation(position)
        }

        // Tapping either the staff-info area or the remark area reports the same
        // onClickItemListener callback with this row's bean.
        holder?.setOnClickListener(R.id.ll_item_history_detail_staff_info) {
            if (mListener != null)
                mListener?.onClickItemListener(bean, position)
        }?.setOnClickListener(R.id.ll_item_history_detail_remark) {
            if (mListener != null)
                mListener?.onClickItemListener(bean, position)
        }

        holder?.setOnClickListener(R.id.iv_item_history_detail_phone) {
            if (mListener != null)
                mListener?.onClickCallListener(bean)
        }

        // A tap on the confirm-work, no-show, turn-up-rate, cash-paid or WhatsApp control passes
        // only the position, so the listener has to look up the bean in its own copy of the list.
        holder?.setOnClickListener(R.id.tv_item_history_detail_confirm_work) {
            if (mListener != null)
                mListener?.onClickConfirmWorkListener(position)
        }

        holder?.setOnClickListener(R.id.tv_item_history_detail_no_show) {
            if (mListener != null)
                mListener?.onClickNoShowListener(position)
        }

        holder?.setOnClickListener(R.id.rl_item_history_detail_turn_up_rate) {
            if (mListener != null)
                mListener?.onClickTurnUpRateListener(position)
        }

        holder?.setOnClickListener(R.id.tv_item_history_detail_set_cashpaid) {
            if (mListener != null)
                mListener?.onClickSetCashpaidListener(position)
        }

        holder?.setOnClickListener(R.id.iv_item_history_detail_whats_app) {
            if (mListener != null)
                mListener?.onClickWhatsAppListener(position)
        }
    }

    /**
     * Callbacks through which the hosting screen handles row actions. The adapter calls them only
     * while mListener is set.
     */
    interface HistoryDetailOnClickListener {

        fun onClickItemListener(bean: HistoryDetailBean, position: Int)

        fun onClickCallListener(bean: HistoryDetailBean)

        fun onClickEvaluation(position: Int)

        fun onClickStatusListener(status: View?, position: Int)

        fun onClickNoShowListener(position: Int)

        fun onClickTurnUpRateListener(position: Int)

        fun onClickConfirmWorkListener(position: Int)

        fun onClickSetCashpaidListener(position: Int)

        fun onClickWhatsAppListener(position: Int)
    }

    /**
     * Replaces any listener set earlier. Rows that are already bound call through the field at
     * click time, so they use the new listener without being rebound.
     */
    fun setHistoryDetailClickListener(historyDetailOnClickListener: HistoryDetailOnClickListener) {
        mListener = historyDetailOnClickListener
    }
}
