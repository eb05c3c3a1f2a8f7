/*
 * Binds waiting list members to rows showing name, waiting state text, a masked NRIC, mobile
 * number and avatar. An empty or null NRIC or mobile shows as "-". The avatar is loaded with Glide
 * into the row's image view, with a default head image as the placeholder. A tap on the waiting
 * text reaches the listener only for items whose state is "1".
 */
package com.calderio.cpt_main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.android.basiclib.adapter.BaseRVAdapter
import com.android.basiclib.adapter.BaseViewHolder
import com.android.basiclib.glideconfig.GlideApp
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.WaitingListResponseData

class WaitingListAdapter(
    context: Context,
    datas:List<WaitingListResponseData>)
    :BaseRVAdapter<WaitingListResponseData>(context, datas, R.layout.item_waiting_list) {
    var mListener:WaitingListAdapterOnClickListener? = null

    fun setWaitingListListener(listener: WaitingListAdapterOnClickListener){
        mListener = listener
    }

    override fun bindData(
        holder: BaseViewHolder?,
        item: WaitingListResponseData?,
        position: Int
    ) {
        holder?.setText(R.id.tv_item_waiting_list_name, item?.member_name)
            ?.setText(R.id.tv_item_waiting_list_waiting, item?.state_explain)
        // For a non-empty NRIC, the first character and everything from index 4 on are kept, and
        // indexes 1 to 3 become three asterisks: "ABCDEFGH" shows as "A***EFGH".
        if(TextUtils.isEmpty(item?.member_nric)){
            holder?.setText(R.id.tv_item_waiting_list_nric, "-")
        }else{
            // 隐藏NRIC的第2到第4位
            val maskedNric = item?.member_nric?.substring(0, 1) + "***" + item?.member_nric?.substring(4)
            holder?.setText(R.id.tv_item_waiting_list_nric, maskedNric)
        }
        if(TextUtils.isEmpty(item?.member_mobile)){
            holder?.setText(R.id.tv_item_waiting_list_phone, "-")
        }else{
            holder?.setText(R.id.tv_item_waiting_list_phone, item?.member_mobile)
        }
        val ivHead = holder?.getView<ImageView>(R.id.iv_item_waiting_list_head)
        // mContext comes from BaseRVAdapter; the placeholder image shows until the avatar finishes
        // loading.
        GlideApp.with(mContext)
            .load(item?.member_avatar)
            .placeholder(R.drawable.iv_item_waiting_list_default_head)
            .into(ivHead!!)
        // Taps on items in any other state are ignored. The reported position is the one captured
        // when the row was bound.
        holder?.setOnClickListener(R.id.tv_item_waiting_list_waiting, object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (item?.state.equals("1")){
                    if (mListener != null){
                        mListener?.onClickWaiting(position = position)
                    }
                }
            }

        })
    }

    interface WaitingListAdapterOnClickListener{
        fun onClickWaiting(position: Int)
    }
}
