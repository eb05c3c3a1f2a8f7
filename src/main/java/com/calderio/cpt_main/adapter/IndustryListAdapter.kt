/*
 * Shows industry names in the bank-list row layout, with the check icon visible only for items
 * whose isSelect is true. A tap on the row root reports the item and its position to an optional
 * listener. Nothing here changes isSelect, so the check mark moves only when the data changes and
 * the list is bound again.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View

import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.IndustryListResponseData

class IndustryListAdapter(
    context: Context,
    mDatas: List<IndustryListResponseData>
) : BaseRVAdapter<IndustryListResponseData>(context, mDatas, R.layout.item_bank_list) {

    var mListener: OnIndustryListClickListener? = null

    fun setOnBankListClickListener(listener: OnIndustryListClickListener) {
        mListener = listener
    }

    override fun bindData(
        holder: BaseViewHolder?,
        item: IndustryListResponseData?,
        position: Int
    ) {
        holder?.setText(R.id.tv_item_bank_list_name, item?.industry_name)
            ?.setVisible(R.id.iv_item_bank_list, item?.isSelect!!)
        holder?.setOnClickListener(R.id.ll_item_bank_list_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same item and position captured at bind time are handed over to the
                // listener.
                mListener?.onClickRoot(item, position)
            }

        })
    }

    interface OnIndustryListClickListener {
        fun onClickRoot(responseData: IndustryListResponseData?, position: Int)
    }
}
