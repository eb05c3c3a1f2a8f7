/*
 * Gathers lookups for employers, industries, recipients, areas, nationality lists and zip-code
 * locations, plus a password reset, each forwarded to the shared RecruiterApiServiceCache service.
 * Null handling differs by method: those returning a nullable Observable pass a null service
 * through for the caller to check, while getMalayArea, getNationalList and resetPassword assert
 * non-null and throw NullPointerException instead. The token is non-null in most signatures,
 * nullable and passed unchecked in the area and nationality calls, and asserted non-null in
 * resetPassword.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.bean.response.EmployerResponse
import com.calderio.cpt_main.bean.response.ZipLocation
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import com.calderio.cs_cptserver.bean.IndustryInfo
import com.calderio.cs_cptserver.bean.RecipientInfo

import io.reactivex.Observable

import java.util.HashMap

class OthersModel {

    //获取所有雇主列表
    fun getAllEmployers(token:String): Observable<BaseBean<EmployerResponse>>? {
        val params = HashMap<String, String>()
        // Page 1 with a size of 9999 asks for the whole list in one page, so callers need no
        // paging; anything past 9999 entries would need a second page this method never requests.
        params["cur_page"] = "1" // current page
        params["page_size"] = "9999" // current size in one page

        return RecruiterApiServiceCache.get()
            ?.getEmployerList(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
    }

    //获取工作类别
    fun getAllIndustry(token:String): Observable<BaseBean<List<IndustryInfo>>>? {
        return RecruiterApiServiceCache.get()
            ?.getIndustry(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
    }

    //获取发送请求列表
    fun getRecipientList(token:String): Observable<BaseBean<List<RecipientInfo>>>? {
        return RecruiterApiServiceCache.get()
            ?.getRecipientList(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
    }

    fun getMalayArea(token:String?): Observable<BaseBean<List<ProvinceBean>>> {
        return RecruiterApiServiceCache.get()
            ?.getMalayArea(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                token
            )!!
    }


    fun getNationalList(token:String?): Observable<BaseBean<List<String>>> {
        return RecruiterApiServiceCache.get()
            ?.getNationalList(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                token
            )!!
    }

    fun resetPassword(curPasswordStr: String, newPasswordStr: String, confirmPasswordStr: String,tokenStr:String?): Observable<ErrorBean> {
        val map = HashMap<String, String>()
        map["old_password"] = curPasswordStr
        // All three values are sent exactly as given, with no local comparison of new and
        // confirmation passwords, and the keys are used as written, including news_password.
        map["news_password"] = newPasswordStr
        map["confirm_password"] = confirmPasswordStr

        return RecruiterApiServiceCache.get()
            ?.resetPassword(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",tokenStr!!)!!
    }

    fun getZipLocation(token: String,zipCode: String): Observable<BaseBean<ZipLocation>>? {
        return RecruiterApiServiceCache.get()
            ?.getZipLocation(
                zipCode,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
    }
}
