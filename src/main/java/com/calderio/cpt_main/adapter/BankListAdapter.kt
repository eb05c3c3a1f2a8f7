/*
 * Lists bank names, shows a check image on the entry whose isSelect flag is true and reports row
 * taps with the item and its position.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.view.View
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BankResponseData

class BankListAdapter(context: Context, mDatas: List<BankResponseData>) : BaseRVAdapter<BankResponseData>(context, mDatas, R.layout.item_bank_list) {
    var mListener: OnBankListClickListener? = null

    interface OnBankListClickListener {
        /**
         * 整条点击事件
         */
        fun onClickRoot(responseData: BankResponseData?, position: Int)
    }

    fun setOnBankListClickListener(listener: OnBankListClickListener) {
        this.mListener = listener
    }


    override fun bindData(holder: BaseViewHolder?, item: BankResponseData?, position: Int) {
        // isSelect!! throws NullPointerException when the item or its flag is null, so every bound
        // item must carry a non-null isSelect.
        holder?.setText(R.id.tv_item_bank_list_name, item?.bank_name)?.setVisible(R.id.iv_item_bank_list, item?.isSelect !!)
        holder?.setOnClickListener(R.id.ll_item_bank_list_root, object : View.OnClickListener{

            override fun onClick(v: View?) {
                if (mListener == null) return;
                // The item is passed on as received and may be null under this signature.
                mListener?.onClickRoot(item,position)?:return
            }

        });
    }

}
