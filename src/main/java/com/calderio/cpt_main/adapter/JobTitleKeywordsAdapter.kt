/*
 * Binds JobTitleKeywordsBean rows, showing each name and a green or white check box image picked
 * from isSelected. Row taps go out as the row position through the one listener held in mListener.
 * This code never changes isSelected, so the caller updates the data and rebinds.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.JobTitleKeywordsBean

class JobTitleKeywordsAdapter(context: Context, mDatas: List<JobTitleKeywordsBean>) :
        BaseRVAdapter<JobTitleKeywordsBean>(context, mDatas, R.layout.item_staff_working_select_employer){

    /**
     * Null until setClickJobTitleKeywordsListener is called; while it is null, taps on rows do
     * nothing.
     */
    var mListener : JobTitleKeywordsAdapter.OnClickJobTitleKeywordsListener? = null

    /** 设置点击Job title的事件 */
    fun setClickJobTitleKeywordsListener(listener : JobTitleKeywordsAdapter.OnClickJobTitleKeywordsListener){
        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder?, item: JobTitleKeywordsBean?, i: Int) {
        if (holder!=null) {
            holder.setText(R.id.tv_item_staff_working_select_employer_name, item?.name)
        }
        // Both branches set an image, so a reused holder always shows its current item's state and
        // never the previous row's.
        if (item?.isSelected!!) {
            if (holder != null) {
                holder.setImageResource(R.id.iv_item_staff_working_select_employer, R.drawable.iv_staff_working_check_box_green)
            }
        }else{
            if (holder != null) {
                holder.setImageResource(R.id.iv_item_staff_working_select_employer, R.drawable.iv_staff_working_check_box_white)
            }
        }
        // The handler reports i, the position given for this bind, not the item itself.
        holder?.setOnClickListener(R.id.ll_item_staff_working_select_employer_root,object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (mListener!=null){
                    mListener?.onClickItem(i)
                }
            }
        })
    }


    interface OnClickJobTitleKeywordsListener{
        fun onClickItem(position: Int)
    }

}
