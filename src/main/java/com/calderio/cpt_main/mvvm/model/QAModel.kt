/*
 * Forwards question-and-answer requests to the shared RecruiterApiServiceCache service: a paged,
 * optionally filtered list, a single item by id, and submitting an answer. Each builds a form map,
 * sends the v13 API string and asserts token and service non-null, throwing NullPointerException
 * if either is null.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils

import com.android.basiclib.entity.BaseBean
import com.calderio.cpt_main.bean.QAListBean
import com.calderio.cpt_main.bean.response.QAListResponseData
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

class QAModel {
    fun getQAList(
        curPage: Int,
        pageSize: Int,
        searchStr: String,
        status: String,
        tokenStr: String?
    ): Observable<BaseBean<QAListResponseData>> {
        val map = HashMap<String, String>()
        map["cur_page"] = curPage.toString()
        map["page_size"] = pageSize.toString()
        // Filters are optional: an empty keyword or status leaves its key out, so getQAList(1, 10,
        // "", "", t) sends only cur_page and page_size; both parameters are non-null String, so
        // null cannot reach these checks.
        if (!TextUtils.isEmpty(searchStr)) map["keyword"] = searchStr
        if (!TextUtils.isEmpty(status)) map["status"] = status

        return RecruiterApiServiceCache.get()
            ?.getQAList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",tokenStr!!)!!
    }

    fun getQADetail(qaId: String,tokenStr: String?): Observable<BaseBean<QAListBean>> {
        val map = HashMap<String, String>()
        map["id"] = qaId
        return RecruiterApiServiceCache.get()
            ?.getQADetail(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",tokenStr!!)!!
    }

    fun submitAnswer(qaId: String, answerStr: String,tokenStr: String?): Observable<BaseBean<Boolean>> {
        val map = HashMap<String, String>()
        map["id"] = qaId
        map["answer"] = answerStr

        return RecruiterApiServiceCache.get()
            ?.submitAnswer(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",tokenStr!!)!!
    }
}
