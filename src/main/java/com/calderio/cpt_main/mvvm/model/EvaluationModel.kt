/*
 * Builds form parameters for the review endpoints: one fetches a page of reviews for a member and
 * one submits a rating. Both go through the cached recruiter service with the v14 Accept type.
 * Each needs a non-null token and a non-null service, or a !! throws.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.calderio.cpt_main.bean.response.EvaluationListResponseData
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

/**
 * @description：评价model
 */

class EvaluationModel {

    /**
     * Returns the Observable for one page of a member's reviews, with curPage and pageSize sent as
     * decimal strings.
     */
    fun getReviewList(
        memberId: String,
        curPage: Int,
        pageSize: Int,
        tokenStr: String?
    ): Observable<BaseBean<EvaluationListResponseData>> {
        var paramsMap = HashMap<String, String>()
        paramsMap["member_id"] = memberId
        paramsMap["cur_page"] = curPage.toString()
        paramsMap["page_size"] = pageSize.toString()
        return RecruiterApiServiceCache.get()?.getReviewList(
            paramsMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json", tokenStr!!
        )!!
    }

    /**
     * The four ratings are passed on as strings exactly as given, with no range check here. The
     * result type is ErrorBean rather than a BaseBean wrapper.
     */
    fun submitEvaluation(
        sId: String, memberId: String,
        attitudeRate: String, groomingRate: String,
        performanceRate: String, experienceRate: String, feedbackStr: String,
        tokenStr: String?
    ): Observable<ErrorBean> {
        var paramsMap = HashMap<String, String>()
        paramsMap["s_id"] = sId
        paramsMap["member_id"] = memberId
        paramsMap["attitude_rate"] = attitudeRate
        paramsMap["grooming_rate"] = groomingRate
        paramsMap["performance_rate"] = performanceRate
        paramsMap["experience_rate"] = experienceRate
        // feedback is optional and is left out when empty.
        if (!TextUtils.isEmpty(feedbackStr)) {
            paramsMap["feedback"] = feedbackStr
        }
        return RecruiterApiServiceCache.get()?.submitEvaluation(
            paramsMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v14+json", tokenStr!!
        )!!
    }
}
