/*
 * Binds staff working log entries to list rows and passes row taps on to a listener. bindData
 * fills six text fields from the item, then sets three click handlers. The row root and the delete
 * label pass the bound position to mListener. The content area instead toggles the item's expanded
 * flag inside the adapter, without calling the listener. The listener is optional; until one is
 * set, root and delete taps do nothing.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.StaffWorkingLogResponseData

/** 员工工作日志适配器
 *
 */
class StaffWorkingLogAdapter(
    context: Context,
    datas:List<StaffWorkingLogResponseData.StaffWorkingLogListData>)
    :BaseRVAdapter<StaffWorkingLogResponseData.StaffWorkingLogListData>(
    context, datas, R.layout.item_staff_working_log) {

    /**
     * Set through setClickStaffWorkingLogListener and may stay null, so every use below checks it
     * first.
     */
    var mListener:OnClickStaffWorkingLogListener? = null

    fun setClickStaffWorkingLogListener(listener:OnClickStaffWorkingLogListener){
        mListener = listener
    }

    override fun bindData(
        holder: BaseViewHolder?,
        item: StaffWorkingLogResponseData.StaffWorkingLogListData?, position: Int
    ) {
        holder?.setText(R.id.tv_item_staff_working_log_sent_date, item?.send_data)
            ?.setText(R.id.tv_item_staff_working_log_message_type, item?.type)
            ?.setText(R.id.tv_item_staff_working_log_status, item?.status)
            ?.setText(R.id.tv_item_staff_working_log_operate_by, item?.operate_by)
            ?.setText(R.id.tv_item_staff_working_log_staff_received, item?.send_count)
            ?.setText(R.id.tv_item_staff_working_log_content, item?.content)
        // A tap anywhere on the row root reports the position captured when this row was bound, as
        // onClickRootItem.
        holder?.setOnClickListener(R.id.ll_item_staff_working_log_root, object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mListener != null){
                    mListener?.onClickRootItem(position = position)
                }
            }
        })
        // Looked up once per bind so the toggle handler below can switch this row's content
        // between one line and many.
        val ref:TextView? = holder?.getView(R.id.tv_item_staff_working_log_content)
        // 点击切换内容的展开/收起
        holder?.setOnClickListener(R.id.ll_item_staff_working_log_content, object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The expanded state is kept on the data item, not the view. True means the full
                // text with an up arrow is showing, so a tap collapses it to one line with a down
                // arrow, and the reverse.
                if (item?.isShowContent!!){
                    item?.isShowContent = false
                    ref?.setSingleLine(true)
                    holder.setImageResource(R.id.iv_item_staff_working_log_arrow, R.drawable.iv_bottom_arrow_black)
                }else{
                    item?.isShowContent = true
                    ref?.setSingleLine(false)
                    holder.setImageResource(R.id.iv_item_staff_working_log_arrow, R.drawable.iv_up_arrow_black)
                }
            }

        })
        // A delete tap only reports the position; removing the entry is left to the listener.
        holder?.setOnClickListener(R.id.tv_item_staff_working_log_delete, object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mListener != null){
                    mListener?.onClickDelete(position = position)
                }
            }

        })
    }


    interface OnClickStaffWorkingLogListener{
        fun onClickRootItem(position:Int)
        fun onClickContent(position: Int)
        fun onClickDelete(position: Int)
    }
}
