/*
 * Builds a map of form parameters for each staff or member operation and passes it to the service
 * returned by RecruiterApiServiceCache.get(), along with a form-urlencoded content type, a
 * versioned API media-type string and the caller's token. Each method returns the service's
 * Observable without subscribing, so the caller decides when the request runs. The class holds no
 * state, so its methods can be called in any order. Methods with a nullable return type yield null
 * when the cache has no service, while the others force the result with !! and throw instead.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.uitls.DateAndTimeUtil
import com.calderio.cpt_main.bean.response.AddStaffResponseBean
import com.calderio.cpt_main.bean.response.DepositLogResponseData
import com.calderio.cpt_main.bean.response.EditStaffDetailResponseBean
import com.calderio.cpt_main.bean.response.MemberJobResponseData
import com.calderio.cpt_main.bean.response.StaffDetailResponseBean
import com.calderio.cpt_main.bean.response.StaffInfoResponseBean
import com.calderio.cpt_main.bean.response.StaffInfoResponseData
import com.calderio.cpt_main.bean.response.StaffListResponseBean
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import io.reactivex.Observable

class StaffModel {

    fun getStaffDetail(mMemberId: String, tokenStr: String): Observable<StaffDetailResponseBean>? {
        val map = HashMap<String, String>()
        map["member_id"] = mMemberId
        return RecruiterApiServiceCache.get()?.getStaffDetail(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v5+json",
            tokenStr)
    }

    fun getStaffList(
        token: String,
        currentPage: Int,
        pageSize: Int,
        keyword: String
    ): Observable<StaffListResponseBean>? {
        val map = HashMap<String, String>()
        // cur_page and page_size are sent only when positive, and keyword only when non-empty, so
        // zero, negative or empty values leave that field out of the request.
        if (currentPage > 0) map["cur_page"] = "$currentPage"
        if (pageSize > 0) map["page_size"] = "$pageSize"
        if (keyword.isNotEmpty()) map["keyword"] = keyword
        return RecruiterApiServiceCache.get()?.getStaffList(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v4+json",
            token
        )
    }

    fun getStaffInfo(
        mNric: String?,
        mobileNo: String?,
        tokenStr: String?
    ): Observable<StaffInfoResponseBean> {
        val map = HashMap<String, String>()
        // TextUtils.isEmpty treats null and "" alike, so the !! below cannot fail here; if both
        // values are empty, the map is sent empty.
        if (!TextUtils.isEmpty(mNric)) {
            map["nric"] = mNric!!
        }

        if (!TextUtils.isEmpty(mobileNo)) {
            map["member_mobile"] = mobileNo!!
        }
        // Unlike the two methods above, this forces both the token and the service result with !!,
        // so a null token or a missing cached service throws NullPointerException when the method
        // is called.
        return RecruiterApiServiceCache.get()?.getStaffInfo(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v5+json",
            tokenStr!!)!!
    }

    fun updateStaffInfo(
        memberId: String, name: String,
        sex: String, mobile: String,
        birthday: String, nric: String,
        tokenStr: String
    ): Observable<EditStaffDetailResponseBean>? {
        val map = HashMap<String, String>()
        map["member_id"] = memberId
        map["member_name"] = name
        // Only the exact string "Male" maps to "1"; any other value, including "male" or an empty
        // string, is sent as "2".
        if ("Male" == sex) {
            map["member_sex"] = "1"
        } else {
            map["member_sex"] = "2"
        }
        map["member_mobile"] = mobile
        map["member_birthday"] = birthday
        map["member_nric"] = nric
        return RecruiterApiServiceCache.get()?.updateStaffInfo(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v5+json",
            tokenStr
        )
    }

    fun getMemberJobList(
        memberId: String?, curPage: Int, pageSize: Int,
        searchStr: String, dateStr: String, tokenStr: String?
    ): Observable<BaseBean<MemberJobResponseData>> {
        val map = HashMap<String, String>()
        // member_id, cur_page and page_size are always sent here, even when zero, unlike in
        // getStaffList; a null memberId throws at this line.
        map["member_id"] = memberId!!
        map["cur_page"] = "$curPage"
        map["page_size"] = "$pageSize"
        if (!TextUtils.isEmpty(searchStr)) {
            map["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(dateStr)) {
            // dateStr holds milliseconds; the formatter takes seconds
            val tp = (dateStr.toLong() / 1000)
            val reDateStr = DateAndTimeUtil.stampToDate2(tp.toString())
            map["date"] = reDateStr
        }
        return RecruiterApiServiceCache.get()?.getMemberJobList(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )!!
    }

    fun getStaffByName(
        staffNameStr: String?, tokenStr: String?
    ): Observable<BaseBean<List<StaffInfoResponseData>>> {
        val map = HashMap<String, String>()
        // An empty staffNameStr is still sent as "search"; only null throws.
        map["search"] = staffNameStr!!
        return RecruiterApiServiceCache.get()?.getStaffByName(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )!!
    }

    fun addStaff(
        mJobId: String?, member_id: String?,
        tokenStr: String?, type: Int
    ): Observable<AddStaffResponseBean> {
        val map = HashMap<String, String>()
        map["job_id"] = mJobId!!
        map["member_id"] = member_id!!
        // A type of 1 routes to historyDetailAddStaff; every other value, including 0, goes to
        // activeJobAddStaff, and both receive the same job_id and member_id map.
        if (type == 1) {
            return RecruiterApiServiceCache.get()?.historyDetailAddStaff(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                tokenStr!!)!!
        } else {
            return RecruiterApiServiceCache.get()?.activeJobAddStaff(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                tokenStr!!
            )!!
        }
    }

    fun getDepositLog(
        memberId: String, tokenStr: String?
    ): Observable<BaseBean<List<DepositLogResponseData>>> {
        val map = HashMap<String, String>()
        map["member_id"] = memberId
        // memberId is non-null by type, but the token is forced, so a null token throws before any
        // Observable is built.
        return RecruiterApiServiceCache.get()?.getDepositLog(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )!!
    }
}
