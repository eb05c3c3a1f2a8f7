/*
 * Wraps the recruiter waiting-list endpoints. Each method builds a string map of form fields and
 * hands it to the service from RecruiterApiServiceCache.get(), along with a form Content-Type, a
 * versioned Accept header and the caller's token. Methods returning a nullable Observable yield
 * null when the cache has no service. getWaitingList and waitingListApplied force the result with
 * !! and throw instead. No state is kept between calls.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.PageInfo
import com.android.basiclib.uitls.CheckUtil
import com.calderio.cpt_main.bean.response.NewWaitingActiveJob
import com.calderio.cpt_main.bean.response.NewWaitingListMembers
import com.calderio.cpt_main.bean.response.NewWaitingMoreJob
import com.calderio.cpt_main.bean.response.WaitingListAppliedResponseBean
import com.calderio.cpt_main.bean.response.WaitingListResponseBean
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

class WaitingListModel {
    fun getNewWaitingActiveList(
        memberId: String?,
        curPage: Int,
        tokenStr: String
    ): Observable<BaseBean<PageInfo<NewWaitingActiveJob>>>? {
        // Paged calls use a fixed page_size of "10", and curPage is sent as text, so page 3
        // becomes cur_page="3". A null memberId is sent as an empty member_id rather than omitted.
        val params = HashMap<String, String>()
        params["cur_page"] = "$curPage"
        params["page_size"] = "10"
        params["member_id"] = "${memberId ?: ""}"
        return RecruiterApiServiceCache.get()?.getNewWaitingActiveList(params,"application/x-www-form-urlencoded","application/x.yyjobs-api.v14+json",tokenStr)
    }

    fun getMemberWaitingMore(
        memberId: String?,
        curPage: Int,
        tokenStr: String
    ): Observable<BaseBean<NewWaitingMoreJob>>? {
        val params = HashMap<String, String>()
        params["cur_page"] = "$curPage"
        params["page_size"] = "10"
        params["member_id"] = "${memberId ?: ""}"
        return RecruiterApiServiceCache.get()?.getMemberWaitingMore(params,"application/x-www-form-urlencoded","application/x.yyjobs-api.v14+json",tokenStr)
    }

    /**
     * Throws NullPointerException when jobId is null, before any service call. This endpoint and
     * waitingListApplied use the v6 Accept version, while the rest use v14.
     */
    fun getWaitingList(jobId: String?,tokenStr: String): Observable<WaitingListResponseBean> {
        val params = HashMap<String, String>()
        params["job_id"] = jobId!!
        return RecruiterApiServiceCache.get()?.getWaitingList(
            params,
            tokenStr = tokenStr,
            accept = "application/x.yyjobs-api.v6+json",
            contentType = "application/x-www-form-urlencoded"
        )!!
    }

    fun waitingListApplied(
        jobId: String,
        memberId: String,
        tokenStr: String?
    ): Observable<WaitingListAppliedResponseBean> {
        // A null tokenStr throws NullPointerException at the !! below once the map is built.
        val params = HashMap<String, String>()
        params["job_id"] = jobId
        params["member_id"] = memberId
        return RecruiterApiServiceCache.get()?.waitingListApplied(
            params,
            tokenStr = tokenStr!!,
            accept = "application/x.yyjobs-api.v6+json",
            contentType = "application/x-www-form-urlencoded"
        )!!
    }

    fun addStaff2Job(
        jobId:String,memberId:String?,tokenStr: String
    ):Observable<BaseBean<Any>>?{
        // memberId and jobId are passed as separate arguments instead of a map, and a null
        // memberId becomes an empty string.
        return RecruiterApiServiceCache.get()
            ?.addStaff2Job("${memberId?:""}",jobId,tokenStr = tokenStr,accept = "application/x.yyjobs-api.v14+json",contentType = "application/x-www-form-urlencoded")
    }

    fun searchNewWaitingList(startDate:String?,endDate:String?,
                                curPage: Int,
                                tokenStr: String
): Observable<BaseBean<PageInfo<NewWaitingListMembers>>>? {
        val params = HashMap<String, String>()
        params["cur_page"] = "$curPage"
        params["page_size"] = "10"
        // The dates act as optional filters: an empty or null bound leaves its key out, so with
        // both empty only the two paging fields are sent.
        if(!CheckUtil.isEmpty(startDate)){
            params["start_date"] = startDate!!
        }
        if(!CheckUtil.isEmpty(endDate)){
            params["end_date"] = endDate!!
        }
        return RecruiterApiServiceCache.get()?.searchNewWaitingList(params,"application/x-www-form-urlencoded","application/x.yyjobs-api.v14+json",tokenStr)
    }
}
