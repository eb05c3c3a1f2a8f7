/*
 * Shows wallet transaction rows with type, date and amount, and colours the amount by its sign.
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.DepositLogResponseData

/**
 *@desc:钱包交易记录
 */
class DepositLogAdapter(context: Context,mDatas: List<DepositLogResponseData>) : BaseRVAdapter<DepositLogResponseData>(context, mDatas, R.layout.item_deposit_log) {


    override fun bindData(holder: BaseViewHolder?, item: DepositLogResponseData?, position: Int) {

        holder?.setText(R.id.tv_item_deposit_log_title,item?.type)
            ?.setText(R.id.tv_item_deposit_log_date,item?.created_at)
            ?.setText(R.id.tv_item_deposit_log_amount,item?.amount)

        // A minus sign anywhere in the amount text counts as negative. With a null item or amount
        // this value is null, which falls to the gray branch.
        val isNegative=item?.amount?.contains("-")

        // Both branches set a colour, so a recycled row never keeps the red from an earlier
        // negative entry.
        if (isNegative == true){
            holder?.setTextColor(R.id.tv_item_deposit_log_amount, CommUtils.getColor(R.color.profile_red))
        }else{
            holder?.setTextColor(R.id.tv_item_deposit_log_amount, CommUtils.getColor(R.color.text_gray_my_task_detail))
        }
    }
}
