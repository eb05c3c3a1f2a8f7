/*
 * Requests paged business lists and single business details through the service from
 * RecruiterApiServiceCache.get(), using the v14 media-type string on every call. Each list method
 * builds a map with cur_page and a fixed page_size of 15, plus either an optional keyword or a
 * required employer_admin_id. Every method uses a safe call, so a missing service gives a null
 * result instead of an exception. The token is passed through unchanged and no state is kept
 * between calls.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.PageInfo
import com.android.basiclib.uitls.CheckUtil
import com.calderio.cpt_main.bean.response.BusinessDetail
import com.calderio.cpt_main.bean.response.BusinessFull
import com.calderio.cpt_main.bean.response.BusinessPart
import com.calderio.cpt_main.bean.response.BusinessPromotion
import com.calderio.cpt_main.bean.response.BusinessResult
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import io.reactivex.Observable
import java.util.HashMap

class BusinessModel {
    //business列表
    fun getBusinessList(
        token: String,
        curPage: Int,
        keyword: String?
    ): Observable<BaseBean<PageInfo<BusinessResult>>>? {

        val map = HashMap<String, String>()
        map["cur_page"] = curPage.toString()
        // The page size is fixed, so curPage 3 sends cur_page "3" and page_size "15", asking the
        // server for the third block of 15.
        map["page_size"] = "15"
        // The keyword is added only when CheckUtil.isEmpty reports it non-empty, so a null or
        // blank search lists without filtering.
        if (!CheckUtil.isEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        return RecruiterApiServiceCache.get()?.getBusinessList(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json",
            token
        )
    }

    //businessFull列表
    fun getBusinessFullList(
        token: String,
        curPage: Int,
        adminId: String
    ): Observable<BaseBean<PageInfo<BusinessFull>>>? {

        // This method, the part list and the promotion list build the same map and differ only in
        // the service method called and the result type.
        val map = HashMap<String, String>()
        map["cur_page"] = curPage.toString()
        map["page_size"] = "15"
        // employer_admin_id is always sent, even when adminId is an empty string.
        map["employer_admin_id"] = adminId
        return RecruiterApiServiceCache.get()?.getBusinessFullList(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json",
            token
        )
    }

    //businessPart列表
    fun getBusinessPartList(
        token: String,
        curPage: Int,
        adminId: String
    ): Observable<BaseBean<PageInfo<BusinessPart>>>? {
        val map = HashMap<String, String>()
        map["cur_page"] = curPage.toString()
        map["page_size"] = "15"
        map["employer_admin_id"] = adminId
        return RecruiterApiServiceCache.get()?.getBusinessPartList(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json",
            token
        )
    }

    //businessPromotion列表
    fun getBusinessPromotionList(
        token: String,
        curPage: Int,
        adminId: String
    ): Observable<BaseBean<PageInfo<BusinessPromotion>>>? {
        val map = HashMap<String, String>()
        map["cur_page"] = curPage.toString()
        map["page_size"] = "15"
        map["employer_admin_id"] = adminId
        return RecruiterApiServiceCache.get()?.getBusinessPromotionList(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json",
            token
        )
    }

    //businessDetail详情
    fun getBusinessDetail(
        token: String,
        businessId: String?
    ):
            Observable<BaseBean<BusinessDetail>>? {

        // The businessId goes to the service as its own argument, not in a map, and may be null.
        return RecruiterApiServiceCache.get()?.getBusinessDetail(
            businessId,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json",
            token
        )
    }
}
