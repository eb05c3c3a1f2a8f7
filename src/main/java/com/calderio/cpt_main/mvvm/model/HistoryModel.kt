/*
 * Builds request parameters for a paged history list and forwards them, together with a
 * history-detail lookup by job id, to the shared RecruiterApiServiceCache service, returning its
 * Observable untouched. Both methods assert the token and the service instance non-null, so either
 * being null throws NullPointerException instead of yielding an Observable.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils

import com.android.basiclib.uitls.DateAndTimeUtil
import com.calderio.cpt_main.bean.response.HistoryDetailResponseBean
import com.calderio.cpt_main.bean.response.HistoryResponseBean
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

class HistoryModel {
    fun getHistoryList(
        curPage: Int, // current page
        curSize: Int, // current size in one page
        selectDateString: String?, // selected date timestamp in ms, empty or "0" for none
        searchStr: String?, // search str
        tokenStr: String?, // token
    ): Observable<HistoryResponseBean> {
        val params = HashMap<String, String>()
        params["cur_page"] = curPage.toString()
        params["page_size"] = curSize.toString()
        // Empty or "0" means no date filter, so the date key is left out; otherwise "1234567" ms
        // becomes 1234 seconds by integer division before stampToDate2, and a non-numeric string
        // makes toLong throw NumberFormatException.
        if (!TextUtils.isEmpty(selectDateString) && selectDateString != "0") { // a date was selected
            val realTimeString = DateAndTimeUtil.stampToDate2(((selectDateString!!.toLong()) / 1000).toString())
            params["date"] = realTimeString
        }
        if (!TextUtils.isEmpty(searchStr)) {
            params["keyword"] = searchStr!!
        }

        return RecruiterApiServiceCache.get()
            ?.getHistoryList(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                tokenStr!!
            )!!
    }

    /**
     * Sends the v6 API string where the list sends v5; jobId is forwarded as is, null included.
     */
    fun getHistoryDetailList(
        jobId: String?, // job id
        tokenStr: String?, // token
    ): Observable<HistoryDetailResponseBean> {
        return RecruiterApiServiceCache.get()
            ?.getHistoryDetailList(
                jobId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json",
                tokenStr!!
            )!!
    }
}
