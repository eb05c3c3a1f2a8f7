/*
 * Handles labour requests on the shared RecruiterApiServiceCache service: paging a day's requests,
 * approving all for a day, listing the week's pending ones, fetching one request's detail and
 * changing a request's status. Every method takes a non-null token and returns a nullable
 * Observable, which is null when the service instance is null, so callers must check it before
 * subscribing.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.uitls.CheckUtil
import com.calderio.cpt_main.bean.response.LabourRequest
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.bean.response.WeekPending
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.LinkedHashMap

class RequestModel {
    //查询所有request
    fun getRequestList(token: String, curPage: Int,day:String): Observable<BaseBean<LabourRequest>>? {
        return RecruiterApiServiceCache.get()
            ?.getRequestList(
                day,
                curPage.toString(),
                "10",
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
    }

    fun approveAllRequestByDay(token:String,day:String): Observable<ErrorBean>? {
        return RecruiterApiServiceCache.get()
            ?.approveAllRequest(
                day,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token)
    }

    //查询本周待处理的request
    fun queryWeekPending(token:String,day:String): Observable<BaseBean<List<WeekPending>>>? {
        return RecruiterApiServiceCache.get()
            ?.queryWeekPending(
                day,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token)
    }

    //查询request详情
    fun getRequestDetail(token:String,id:String): Observable<BaseBean<RequestDetail>>? {
        return RecruiterApiServiceCache.get()
            ?.getRequestDetail(
                id,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token)
    }

    fun changeReqestState(token:String,id:String, state:String,reason:String): Observable<ErrorBean>? {
        // LinkedHashMap keeps the keys in insertion order id, status, reject_reason; the reason
        // key is added only when CheckUtil.isEmpty reports the reason non-empty, so a call with
        // reason "" sends just id and status.
        val params : MutableMap<String, String> = LinkedHashMap()
        params["id"] = id
        params["status"] = state
        if (!CheckUtil.isEmpty(reason)) {
            params["reject_reason"] = reason
        }
        return RecruiterApiServiceCache.get()
            ?.changeRequestState(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
    }

}
