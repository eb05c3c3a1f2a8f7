/*
 * Binds business entries into BaseQuickAdapter rows showing name, contact details, a new tag and a
 * logo. The row root and the call icon are registered as child clicks, so taps on them go to the
 * adapter's item-child-click listener, which tells them apart by view id.
 */
package com.calderio.cpt_main.adapter

import android.widget.ImageView
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CheckUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BusinessResult

class BusinessAdapter(datas: List<BusinessResult>) : BaseQuickAdapter<BusinessResult, BaseViewHolder>(R.layout.item_business, datas) {
    override fun convert(helper: BaseViewHolder, item: BusinessResult) {
        helper.addOnClickListener(R.id.ll_item_root)
                .addOnClickListener(R.id.iv_call_phone)
                .setText(R.id.tv_business_name, item.employer_name)
                .setText(R.id.tv_contact_person, if (CheckUtil.isEmpty(item.employer_contact_person)) "-" else item.employer_contact_person)
                .setText(R.id.tv_contact_phone, item.employer_contact_no)
                .setText(R.id.tv_contact_email, item.employer_email)
                .setGone(R.id.iv_new_tag, item.new_tag==1)
        // Glide shows the employer-logo placeholder while the logo loads.
        GlideApp.with(mContext).load(item.employer_logo).placeholder(R.drawable.iv_create_employer_logo).into(helper.getView<ImageView>(R.id.iv_business_logo))
    }

}
