/*
 * Renders promotion rows. convert fills the text views, draws the original price struck through,
 * and loads the cover image with Glide into the row's image view.
 */
package com.calderio.cpt_main.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.TextView
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BusinessPromotion

/**
 *@desc: 活动
 */
class BusinessPromotionAdapter(datas: List<BusinessPromotion>) :
    BaseQuickAdapter<BusinessPromotion, BaseViewHolder>(R.layout.item_business_promotion, datas) {
    override fun convert(helper: BaseViewHolder, item: BusinessPromotion) {
        // Prices get an "S$" prefix, so a price of 12.5 shows "S$12.5". The discount is shown as a
        // minus sign, then the NumberUtils.formatNoPoint text, then "%".
        helper.setText(R.id.tv_prom_title, item.title)
            .setText(R.id.tv_prom_precent, "-" + NumberUtils.formatNoPoint(item.price_reduction) + "%")
            .setText(R.id.tv_prom_price, "S\$" + item.price)
            .setText(R.id.tv_prom_count, item.redeemed_count.toString())
            .setText(R.id.tv_prom_status, item.status)
            .setText(R.id.tv_prom_time, item.pro_date)
        val tv = helper.getView<TextView>(R.id.tv_prom_price_orig)
        val sp = SpannableString("S\$" + item.original_price)
        // The strikethrough runs from 0 to the string's length, so the prefix and the digits are
        // both crossed out.
        sp.setSpan(StrikethroughSpan(), 0, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv.text = sp
        // The placeholder shows until the cover loads, and Glide ties the request to mContext's
        // lifecycle.
        GlideApp.with(mContext)
            .load(item.cover_image)
            .placeholder(R.drawable.iv_create_employer_logo)
            .into(helper.getView<ImageView>(R.id.iv_prom_img))
    }
}
