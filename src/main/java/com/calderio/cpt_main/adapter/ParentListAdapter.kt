/*
 * Lists ParentListResponseData entries in the bank list row layout. Each row shows a name and a
 * mark image that is visible only when isSelect is true. A tap on the row root hands the entry and
 * its position to mListener.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.ParentListResponseData

class ParentListAdapter(context: Context, mDatas: List<ParentListResponseData>) :
        BaseRVAdapter<ParentListResponseData>(context, mDatas, R.layout.item_bank_list){

    var mListener : OnParentListClickListener? = null

    /**
     * Stores the listener that row taps are sent to; calling it again replaces the previous one.
     */
    fun setOnBankListClickListener(listener : OnParentListClickListener){
        mListener = listener
    }

    override fun bindData(holder: BaseViewHolder?, t: ParentListResponseData?, i: Int) {
        // Visibility comes straight from isSelect, so marking a row means changing isSelect on the
        // data and rebinding.
        holder?.setText(R.id.tv_item_bank_list_name, t?.name)?.setVisible(R.id.iv_item_bank_list, t?.isSelect!!)
        holder?.setOnClickListener(R.id.ll_item_bank_list_root,object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mListener!=null){
                    mListener?.onClickRoot(t,i)
                }
            }
        })
    }


    interface OnParentListClickListener{
        /**
         * responseData is the bound entry, nullable to match bindData's parameter.
         */
        fun onClickRoot(responseData : ParentListResponseData?,position: Int)
    }
}
