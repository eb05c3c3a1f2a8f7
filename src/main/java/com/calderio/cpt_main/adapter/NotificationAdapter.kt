/*
 * Renders NotificationBean rows with title, content and time, and a gray or normal message icon
 * chosen by isRead. Each row has two tap targets, the row root and the delete icon. Each goes to
 * its own callback of one OnNotificationClickListener, and both pass the bound item and its
 * position.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.NotificationBean

class NotificationAdapter(context: Context, datas: ArrayList<NotificationBean>) :
        BaseRVAdapter<NotificationBean>(context, datas, R.layout.item_notification) {

    /**
     * Set through setNotificationClickListener; while null, both row taps and delete taps are
     * ignored.
     */
    var mListener: OnNotificationClickListener? = null


    fun setNotificationClickListener(listener: OnNotificationClickListener) {
        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder, item: NotificationBean, i: Int) {
        holder.setText(R.id.text_view_title, item.titleStr).setText(R.id.text_view_job_details, item.content).setText(R.id.text_view_created_date, item.time)
        // Read rows take the gray icon. Both branches set an image, so a reused holder always
        // matches its current item.
        if (item.isRead) {
            holder.setImageResource(R.id.iv_is_read_notification, R.drawable.iv_notification_message_gray)
        } else {
            holder.setImageResource(R.id.iv_is_read_notification, R.drawable.iv_notification_message)
        }
        holder.setOnClickListener(R.id.rl_item_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListener != null) {
                    mListener?.onItemClickListener(item, i)
                }
            }

        })
        // The delete icon has its own handler, so the caller can tell a delete tap from an open
        // tap on the row root.
        holder.setOnClickListener(R.id.iv_notification_delete, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mListener != null) {
                    mListener?.onDeleteClickListener(item, i)
                }
            }
        })
    }


    interface OnNotificationClickListener {
        fun onItemClickListener(item: NotificationBean, position: Int)
        /**
         * Receives the same item and position as onItemClickListener; this adapter removes nothing
         * itself, so dropping the item and refreshing the list is up to the implementer.
         */
        fun onDeleteClickListener(item: NotificationBean, position: Int)
    }
}
