/*
 * Fills one list row per ActiveJobDetailBean for a RecyclerView adapter built on BaseRVAdapter. It
 * shows a person's name, masked NRIC, rate, check-in and check-out times, status badge,
 * confirmation markers and a selection indicator. Every click on a row control is forwarded to a
 * single optional ActiveJobDetailClickListener, which the host sets through setOnClickListener.
 * Rows are recycled, so bindData writes visibility, text and images explicitly in every branch to
 * clear whatever the previous item left behind.
 */
package com.calderio.cpt_main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.ActiveJobDetailBean
import com.calderio.cs_cptserver.base.BaseApplication
import java.text.DecimalFormat

class ActiveJobDetailAdapter(context: Context, datas: List<ActiveJobDetailBean>) : BaseRVAdapter<ActiveJobDetailBean>(context, datas, R.layout.item_active_job_detail) {
    /**
     * Nullable, and every click handler calls it through ?., so taps before a listener is set are
     * ignored. Handlers read this field when the tap happens, so a listener set after binding
     * still receives clicks.
     */
    var mListener: ActiveJobDetailClickListener? = null

    fun setOnClickListener(listener: ActiveJobDetailClickListener) {
        mListener = listener
    }

    /**
     * Runs for each visible position. Each step overwrites the state of a reused row, so removing
     * an else branch would let one item's values leak into another row.
     */
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: BaseViewHolder?, activeJobDetailBean: ActiveJobDetailBean, position: Int) {
        // The message icon depends only on the app-wide BaseApplication.APP_COUNTRY and not on the
        // item: it is shown when that value is 0 and hidden otherwise.
        if (BaseApplication.APP_COUNTRY == 0) {
            if (holder != null) {
                holder.setVisible(R.id.iv_item_active_job_detail_message, true)
            }
        } else {
            if (holder != null) {
                holder.setVisible(R.id.iv_item_active_job_detail_message, false)
            }
        }
        // The three labels are compared by exact, case-sensitive string equality against status at
        // indices 0 to 2; a status such as "pending" matches none of them and falls through to the
        // final red branch.
        val list: ArrayList<String> = ArrayList<String>()
        list.add("Pending")
        list.add("Rejected")
        list.add("Applied")
        // Zero-pads the 1-based row number to at least three digits, so position 0 shows "001" and
        // position 41 shows "042". Wider numbers are not cut, so position 1233 shows "1234".
        val df = DecimalFormat("000")
        var tvStatus = holder?.getView(R.id.tv_item_active_job_detail_status) as TextView?
        if (activeJobDetailBean.status == list[0]) {
            tvStatus?.text = list[0]
            tvStatus?.setTextColor(CommUtils.getColor(R.color.home_item_text_green))
            tvStatus?.setBackgroundResource(R.drawable.shape_white_15conner_with_green_border)
            val icon: Drawable = CommUtils.getDrawable(R.drawable.down_arrow)
            icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvStatus?.setCompoundDrawables(null, null, icon, null)
        } else if (activeJobDetailBean.status == list[1]) {
            tvStatus?.text = list[1]
            tvStatus?.setTextColor(CommUtils.getColor(R.color.yellow_text))
            tvStatus?.setBackgroundResource(R.drawable.shape_white_15conner_with_orange_border)
            val icon: Drawable = CommUtils.getDrawable(R.drawable.down_arrow)
            icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvStatus?.setCompoundDrawables(null, null, icon, null)
        } else if (activeJobDetailBean.status == list[2]) {
            tvStatus?.text = activeJobDetailBean.status
            tvStatus?.setTextColor(CommUtils.getColor(R.color.app_blue))
            tvStatus?.setBackgroundResource(R.drawable.shape_white_15conner_with_blue_border)
            val icon: Drawable = CommUtils.getDrawable(R.drawable.down_arrow)
            icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvStatus?.setCompoundDrawables(null, null, icon, null)
        } else if (activeJobDetailBean.status == "Cancelled") {
            tvStatus?.setCompoundDrawables(null, null, null, null)
            tvStatus?.text = activeJobDetailBean.status
            tvStatus?.setTextColor(CommUtils.getColor(R.color.profile_red))
            tvStatus?.setBackgroundResource(R.drawable.shape_white_with_red_border_15conner_bg)
            val icon: Drawable = CommUtils.getDrawable(R.drawable.down_arrow)
            icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tvStatus?.setCompoundDrawables(null, null, icon, null)
        } else {
            // Any unrecognised status, including null, is shown as-is in red with no arrow;
            // clearing the drawables removes an arrow left by a recycled row.
            tvStatus?.setCompoundDrawables(null, null, null, null)
            tvStatus?.text = activeJobDetailBean.status
            tvStatus?.setTextColor(CommUtils.getColor(R.color.profile_red))
            tvStatus?.setBackgroundResource(R.drawable.shape_white_with_red_border_15conner_bg)
        }
        holder?.setText(R.id.tv_item_history_detail_turn_up_rate, activeJobDetailBean.turnUpRate + "%")
            ?.setText(R.id.tv_item_history_detail_date_applied, activeJobDetailBean.dateApplied)
        // Only the exact string "0" hides the button; null, empty or any other value shows it. The
        // cash-paid flag below follows the same rule.
        if (activeJobDetailBean.isShowNoShowButton == "0") {
            holder?.setVisible(R.id.tv_item_active_job_detail_no_show, false)
        } else {
            holder?.setVisible(R.id.tv_item_active_job_detail_no_show, true)
        }
        if (activeJobDetailBean.isShowSetCashPaidButton == "0") {
            holder?.setVisible(R.id.tv_item_active_job_detail_set_cashpaid, false)
        } else {
            holder?.setVisible(R.id.tv_item_active_job_detail_set_cashpaid, true)
        }
        // Processor and process date fall back to "-" when null or empty, so a blank value never
        // leaves stale text from a reused row.
        if (!activeJobDetailBean.processor.isNullOrEmpty()) {
            holder?.setText(R.id.tv_item_history_last_operation, activeJobDetailBean.processor)
        } else {
            holder?.setText(R.id.tv_item_history_last_operation, "-")
        }
        if (!activeJobDetailBean.processDate.isNullOrEmpty()) {
            holder?.setText(R.id.tv_item_history_detail_last_update_time, activeJobDetailBean.processDate)
        } else {
            holder?.setText(R.id.tv_item_history_detail_last_update_time, "-")
        }
        // The code "1" shows the come icon and "2" shows the income icon, each hiding the text.
        // Any other value, including null, hides the icon and prints the raw value as text.
        if ("1" == activeJobDetailBean.confirmWork6) {
            holder?.setVisible(R.id.tv_item_active_job_detail_work_confirm_6, false)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_6, true)
                ?.setImageResource(R.id.iv_item_active_job_detail_work_confirm_6, R.drawable.iv_active_job_detail_come_icon)
        } else if ("2" == activeJobDetailBean.confirmWork6) {
            holder?.setVisible(R.id.tv_item_active_job_detail_work_confirm_6, false)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_6, true)
                ?.setImageResource(R.id.iv_item_active_job_detail_work_confirm_6, R.drawable.iv_active_job_detail_income_icon)
        } else {
            holder?.setVisible(R.id.tv_item_active_job_detail_work_confirm_6, true)
                ?.setText(R.id.tv_item_active_job_detail_work_confirm_6, activeJobDetailBean.confirmWork6)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_6, false)
        }
        if ("1" == activeJobDetailBean.confirmWork3) {
            holder?.setVisible(R.id.tv_item_active_job_detail_work_confirm_3, false)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_3, true)
                ?.setImageResource(R.id.iv_item_active_job_detail_work_confirm_3, R.drawable.iv_active_job_detail_come_icon)
        } else if ("2" == activeJobDetailBean.confirmWork3) {
            holder?.setVisible(R.id.tv_item_active_job_detail_work_confirm_3, false)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_3, true)
                ?.setImageResource(R.id.iv_item_active_job_detail_work_confirm_3, R.drawable.iv_active_job_detail_income_icon)
        } else {
            holder?.setVisible(R.id.tv_item_active_job_detail_work_confirm_3, true)
                ?.setText(R.id.tv_item_active_job_detail_work_confirm_3, activeJobDetailBean.confirmWork3)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_3, false)
        }
        // Unlike the 6 and 3 markers, this one hides its whole container when the value is null or
        // empty; otherwise it uses the same "1"/"2"/text mapping.
        if (TextUtils.isEmpty(activeJobDetailBean.confirmWork1)) {
            holder?.setVisible(R.id.ll_item_active_job_detail_work_confirm_1, false)
        } else if ("1" == activeJobDetailBean.confirmWork1) {
            holder?.setVisible(R.id.ll_item_active_job_detail_work_confirm_1, true)
                ?.setVisible(R.id.tv_item_active_job_detail_work_confirm_1, false)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_1, true)
                ?.setImageResource(R.id.iv_item_active_job_detail_work_confirm_1, R.drawable.iv_active_job_detail_come_icon)
        } else if ("2" == activeJobDetailBean.confirmWork1) {
            holder?.setVisible(R.id.ll_item_active_job_detail_work_confirm_1, true)
                ?.setVisible(R.id.tv_item_active_job_detail_work_confirm_1, false)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_1, true)
                ?.setImageResource(R.id.iv_item_active_job_detail_work_confirm_1, R.drawable.iv_active_job_detail_income_icon)
        } else {
            holder?.setVisible(R.id.ll_item_active_job_detail_work_confirm_1, true)
                ?.setVisible(R.id.tv_item_active_job_detail_work_confirm_1, true)
                ?.setText(R.id.tv_item_active_job_detail_work_confirm_1, activeJobDetailBean.confirmWork1)
                ?.setVisible(R.id.iv_item_active_job_detail_work_confirm_1, false)
        }
        holder?.setText(R.id.tv_item_active_job_detail_name, activeJobDetailBean.name)
            ?.setText(R.id.tv_item_active_job_detail_num, df.format(position + 1))
        // The unit suffix is "/room" only when unitType equals "room" exactly; anything else,
        // including null, gives "/hr". A rate that prints as 12.5 becomes "$12.5/room" or
        // "$12.5/hr".
        if (!activeJobDetailBean.unitType.isNullOrEmpty() && activeJobDetailBean.unitType == "room") {
            holder?.setText(R.id.tv_item_active_job_detail_hourly_rate, "$" + activeJobDetailBean.hourlyRate.toString() + "/room")
        } else {
            holder?.setText(R.id.tv_item_active_job_detail_hourly_rate, "$" + activeJobDetailBean.hourlyRate.toString() + "/hr")
        }
        // For example, "S1234567D" becomes "S" + "***" + "34567D", giving "S***34567D". A value of
        // four characters or fewer is shown unmasked.
        if (!activeJobDetailBean.nric.isNullOrEmpty() && activeJobDetailBean.nric.length > 4) {
            // Masked NRIC: first character, "***", then everything from index 4 on
            holder?.setText(R.id.tv_item_active_job_detail_nric, activeJobDetailBean.nric?.substring(0, 1) + "***" + activeJobDetailBean.nric?.substring(4))
        } else {
            holder?.setText(R.id.tv_item_active_job_detail_nric, activeJobDetailBean.nric)
        }
        // Both an empty value and the string "0" count as no check-in, in which case the icon is
        // shown instead of the time. The check-out block below uses the same rule.
        if (!TextUtils.isEmpty(activeJobDetailBean.checkInTime) && activeJobDetailBean.checkInTime != "0") {
            holder?.setVisible(R.id.iv_item_active_job_detail_check_in, false)
            holder?.setVisible(R.id.tv_item_active_job_detail_check_in_time, true)
            holder?.setText(R.id.tv_item_active_job_detail_check_in_time, activeJobDetailBean.checkInTime)
        } else {
            holder?.setVisible(R.id.iv_item_active_job_detail_check_in, true)
            holder?.setVisible(R.id.tv_item_active_job_detail_check_in_time, false)
        }
        if (!TextUtils.isEmpty(activeJobDetailBean.checkOutTime) && activeJobDetailBean.checkOutTime != "0") {
            holder?.setVisible(R.id.iv_item_active_job_detail_check_out, false)
                ?.setVisible(R.id.tv_item_active_job_detail_check_out_time, true)
                ?.setText(R.id.tv_item_active_job_detail_check_out_time, activeJobDetailBean.checkOutTime)
        } else {
            holder?.setVisible(R.id.iv_item_active_job_detail_check_out, true)
                ?.setVisible(R.id.tv_item_active_job_detail_check_out_time, false)
        }
        if (activeJobDetailBean.isSend) {
            holder?.setVisible(R.id.iv_item_active_job_detail_is_send, true)
        } else {
            holder?.setVisible(R.id.iv_item_active_job_detail_is_send, false)
        }
        val headView = holder?.getView(R.id.rl_item_active_job_detail_head_view) as RelativeLayout?
        if (!activeJobDetailBean.isSend && activeJobDetailBean.status == "Applied") {
            headView?.isEnabled = true
            holder?.setVisible(R.id.iv_item_active_job_detail_is_choose, true)
            if (activeJobDetailBean.isSelected) {
                holder?.setImageResource(R.id.iv_item_active_job_detail_is_choose, R.drawable.iv_select_red)
            } else {
                holder?.setImageResource(R.id.iv_item_active_job_detail_is_choose, R.drawable.iv_select_gray)
            }
        } else {
            headView?.isEnabled = false
            holder?.setVisible(R.id.iv_item_active_job_detail_is_choose, false)
        }
        val imageView = holder?.getView(R.id.iv_item_active_job_detail_head) as ImageView?
        GlideApp.with(mContext).load(activeJobDetailBean.staffImagePath).placeholder(R.drawable.iv_default_head).into(imageView!!)
        // Each lambda captures the bean and position from this bind call, so a callback reports
        // the row as it was when last bound.
        holder?.setOnClickListener(R.id.iv_item_active_job_detail_call, View.OnClickListener {
            mListener?.onClickCallListener(activeJobDetailBean, position)
        })
        holder?.setOnClickListener(R.id.iv_item_active_job_detail_message, View.OnClickListener {
            mListener?.onClickMessageListener(activeJobDetailBean, position)
        })
        holder?.setOnClickListener(R.id.tv_item_active_job_detail_confirm_work, View.OnClickListener {
            mListener?.onClickConfirmWork(position)
        })
        holder?.setOnClickListener(R.id.rl_item_active_job_detail_hourly_rate, View.OnClickListener {
            mListener?.onClickHourlyRate(position)
        })
        // The status badge is re-enabled on every bind, whatever the status, so it stays tappable
        // for all items.
        tvStatus?.isEnabled = true
        LogUtil.e("Status可点")
        holder?.setOnClickListener(R.id.tv_item_active_job_detail_status, View.OnClickListener {
            // Passes the tapped status view itself, not the bean, so the receiver gets the view
            // and the position.
            mListener?.onClickStatusListener(it, position)
        })
        holder?.setOnClickListener(R.id.item_active_job_detail, View.OnClickListener {
            mListener?.onClickItemListener(activeJobDetailBean, position)
        })
        holder?.setOnClickListener(R.id.rl_item_active_job_detail_head_view, View.OnClickListener {
            // Flips the flag on the shared bean before notifying the listener. Nothing here
            // redraws the indicator, so the red or gray icon changes only when the row is bound
            // again.
            activeJobDetailBean.isSelected = !activeJobDetailBean.isSelected
            mListener?.onClickHeadViewListener(activeJobDetailBean, position)
        })
        holder?.setOnClickListener(R.id.rl_item_active_job_detail_turn_up_rate, View.OnClickListener {
            mListener?.onClickTurnUpRateListener(position)
        })
        holder?.setOnClickListener(R.id.tv_item_active_job_detail_no_show, View.OnClickListener {
            mListener?.onClickSetOnShowListener(position)
        })
        holder?.setOnClickListener(R.id.tv_item_active_job_detail_set_cashpaid, View.OnClickListener {
            mListener?.onClickSetAsCashpaidListener(position)
        })
        holder?.setOnClickListener(R.id.iv_item_active_job_detail_whats_app, View.OnClickListener {
            mListener?.onClickWhatsAppListener(position)
        })
    }

    /**
     * Callbacks for taps inside a row. Call, message, item and head-view callbacks receive the
     * bean and position. The status callback receives the tapped view and position, and the rest
     * receive only the position.
     */
    interface ActiveJobDetailClickListener {
        fun onClickCallListener(activeJobDetailBean: ActiveJobDetailBean, position: Int)
        fun onClickStatusListener(view: View, position: Int)
        fun onClickConfirmWork(position: Int)
        fun onClickMessageListener(activeJobDetailBean: ActiveJobDetailBean, position: Int)
        fun onClickItemListener(activeJobDetailBean: ActiveJobDetailBean, position: Int)
        fun onClickHeadViewListener(activeJobDetailBean: ActiveJobDetailBean, position: Int)
        fun onClickTurnUpRateListener(position: Int)
        fun onClickSetOnShowListener(position: Int)
        fun onClickSetAsCashpaidListener(position: Int)
        fun onClickWhatsAppListener(position: Int)
        fun onClickHourlyRate(position: Int)
    }
}
