/*
 * Sends the active-job list query and the per-job actions: status change, export links, pinning,
 * repeating and need-count updates. As in ActiveJobDetailModel, each Retrofit-backed method fills
 * a String map with form fields, takes the shared service from RecruiterApiServiceCache and
 * returns the unsubscribed Observable. Only downLoadFile bypasses Retrofit: it hands the work to
 * OkhttpUtil and reports through a callback. The list query adds an optional filter only when it
 * is non-empty, so the server sees just the criteria that are set. All calls use accept version
 * v13, except updateNeedCount, which uses v14.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.android.basiclib.uitls.okhttp.OkhttpUtil
import com.calderio.cpt_main.bean.ActiveJobBean
import com.calderio.cpt_main.bean.ActiveJobFilterBean
import com.calderio.cpt_main.bean.response.ActiveJobResponseBean
import com.calderio.cpt_main.bean.response.EmployerJobResponseData
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

class ActiveJobModel {

    /**
     * 修改岗位状态
     */
    fun changeJobStatus(jobId: String?, jobStatus: String, tokenStr: String): Observable<ErrorBean> {
        // jobStatus is forwarded verbatim as status and is not translated here.
        val map = HashMap<String, String>()
        map["job_id"] = jobId!!
        map["status"] = jobStatus

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.changeJobStatus(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr
        )!!

    }

    /**
     * 获取岗位下载的pdf url
     */
    fun getActiveJobPDfUrl(jobId: String?, tokenStr: String?): Observable<BaseBean<String>> {
        val map = HashMap<String, String>()
        map["job_id"] = jobId!!


        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.getActiveJobPDfUrl(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr!!
        )!!
    }

    /**
     * 获取岗位下载的excel url
     */
    fun getActiveJobExcelUrl(jobId: String?, tokenStr: String?): Observable<BaseBean<String>> {
        val map = HashMap<String, String>()
        map["job_id"] = jobId!!


        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.getActiveJobExcelUrl(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr!!
        )!!
    }


    /**
     * Paging fields are always sent as the plain ints in text form. Page 2 with size 20 gives
     * cur_page=2 and page_size=20.
     */
    fun getActiveJobList(
        curPager: Int,
        pagerSize: Int,
        selectDataStr: String?,
        searchKey: String?,
        filterStr: String?,
        activeJobFilterBean: ActiveJobFilterBean,
        tokenStr: String
    ): Observable<ActiveJobResponseBean>? {
        val map = HashMap<String, String>()

        map["cur_page"] = curPager.toString()
        map["page_size"] = pagerSize.toString()

        // takeUnless turns an empty key into null, so let is skipped and keyword appears only when
        // there is actual text.
        searchKey?.takeUnless { TextUtils.isEmpty(it) }?.let {
            map["keyword"] = it
        }

        // Each filter follows the same rule: TextUtils.isEmpty is true for both null and "", so
        // the field is sent only when it has content.
        if (!TextUtils.isEmpty(activeJobFilterBean.jobStatus)) {
            map["status"] = activeJobFilterBean.jobStatus
        }

        if (!TextUtils.isEmpty(activeJobFilterBean.contractWith)) {
            map["contract_with"] = activeJobFilterBean.contractWith
        }

        if (!TextUtils.isEmpty(activeJobFilterBean.recruiterId)) {
            map["recruiter_id"] = activeJobFilterBean.recruiterId
        }

        if (!TextUtils.isEmpty(activeJobFilterBean.startTimeStr)) {
            map["start_time"] = activeJobFilterBean.startTimeStr
        }

        if (!TextUtils.isEmpty(activeJobFilterBean.endTimeStr)) {
            map["end_time"] = activeJobFilterBean.endTimeStr
        }

        val mInstance = RecruiterApiServiceCache.get()

        // This call has no !!, so a missing service yields null and the caller must handle the
        // nullable result.
        return mInstance?.getActiveJobList(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr
        )
    }

    /**
     * 按日期获取雇主job 列表
     */
    fun getEmployerJobByDay(employerId:Int?, dateStr: String?, tokenStr: String?): Observable<BaseBean<List<EmployerJobResponseData>>> {
        val map = HashMap<String, String>()
        // A null employerId is not rejected: Int?.toString() gives the text "null", and that is
        // what gets sent. dateStr must not be null.
        map["employer_admin_id"] = employerId.toString()
        map["work_date"] = dateStr!!

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.getEmployerJobByDay(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr!!
        )!!
    }


    /**
     * 下载文件
     */
    fun downLoadFile(url: String, callBackFile: CallBackUtil.CallBackFile) {
        // The download result or failure comes back only through callBackFile, and url is passed
        // on unchanged.
        OkhttpUtil.okHttpDownloadFile(url, callBackFile)
    }


    /**
     * 置顶/取消置顶岗位
     */
    fun topJob(activeJobBean: ActiveJobBean, tokenStr: String?): Observable<ErrorBean> {
        val map = HashMap<String, String>()
        // If the bean has no id, job_id is left out rather than sent empty.
        if (!TextUtils.isEmpty(activeJobBean.jobId)) {
            map["job_id"] = activeJobBean.jobId
        }

        // Toggles the pin: a current topping of "0" sends 1, and any other value sends 2.
        if (activeJobBean.topping.equals("0")) {
            map["topping"] = "1"
        } else {
            map["topping"] = "2"
        }

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.topJob(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr!!
        )!!
    }

    /**
     * 重复岗位
     */
    fun repeatJob(jobId: String?, startStr: String?, endStr: String?, tokenStr: String?): Observable<BaseBean<Any>> {
        val map = HashMap<String, String>()
        // All three fields are required. A null in any of them throws before the service is looked
        // up.
        map["job_id"] = jobId!!
        map["start_date"] = startStr!!
        map["end_date"] = endStr!!

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.repeatJob(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr!!
        )!!
    }

    /**
     *
     * 更新缺人数
     */
    fun updateNeedCount(jobId: String?, needCount: String?, tokenStr: String?): Observable<BaseBean<Any>> {
        val map = HashMap<String, String>()
        map["job_id"] = jobId!!
        // The count is passed as text with no numeric check.
        map["need_people"] = needCount!!

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.updateNeedCount(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                tokenStr!!
        )!!
    }


}
