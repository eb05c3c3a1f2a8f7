/*
 * Two calls keyed by member_id on the shared RecruiterApiServiceCache service: one fetches a
 * member's details, the other submits a promotion code for that member. Both send form maps with
 * the v14 API string and assert the token and service non-null, so either being null throws
 * NullPointerException.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.calderio.cpt_main.bean.response.ScanMemberResponseData
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

class PromoCodeModel {

    fun getMemberDetail(
        memberId: String,
        tokenStr: String?
    ): Observable<BaseBean<ScanMemberResponseData>> {
        val map = HashMap<String, String>()
        map["member_id"] = memberId

        return RecruiterApiServiceCache.get()
            ?.getMemberDetail(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json",tokenStr!!)!!
    }

    fun submitPromoCode(
        memberId: String,
        promoCodeStr: String,
        tokenStr: String?
    ): Observable<ErrorBean> {
        val map = HashMap<String, String>()
        map["member_id"] = memberId
        map["promotion_code"] = promoCodeStr

        return RecruiterApiServiceCache.get()
            ?.submitPromoCode(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json",tokenStr!!)!!
    }
}
