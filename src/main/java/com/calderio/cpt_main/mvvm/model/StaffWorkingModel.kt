/*
 * Builds the form parameters for the staff working log and staff working history requests and
 * passes them to the service from RecruiterApiServiceCache, returning that service's Observable as
 * is. Each method fills a new HashMap of string fields, then calls the service with the same
 * form-urlencoded content type, the same vendor accept type and the caller's token. The history
 * list, the three message senders and the export copy the same set of filter fields from
 * StaffWorkingHistoryNoticeFilterBean, so a new filter field has to be added in all five places.
 * The class keeps no fields, so its methods can be called in any order.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.calderio.cpt_main.bean.StaffWorkingHistoryNoticeFilterBean
import com.calderio.cpt_main.bean.response.StaffWorkingHistoryResponseData
import com.calderio.cpt_main.bean.response.StaffWorkingLogResponseData
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

/**
 * Stateless wrapper with no fields; a caller can create an instance and call its methods directly.
 */
class StaffWorkingModel {
    /**
     * Requests one page of the working log. curPage and pageSize go through unchecked as decimal
     * strings; for example curPage 3 and pageSize 20 become "3" and "20".
     */
    fun getStaffWorkingLogData(
        curPage: Int,
        pageSize: Int,
        tokenStr: String?
    ): Observable<BaseBean<StaffWorkingLogResponseData>> {
        val hashMap = hashMapOf<String, String>()
        hashMap["cur_page"] = curPage.toString()
        hashMap["page_size"] = pageSize.toString()

        // The !! after get() throws NullPointerException when the cache returns no service. A null
        // tokenStr also throws, before any request is made.
        return RecruiterApiServiceCache.get()?.getStaffWorkingLogData(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Deletes one working log entry by its id and returns the response as an ErrorBean.
     */
    fun deleteStaffWorkingLog(
        logId: String?,
        tokenStr: String?
    ): Observable<ErrorBean> {
        val hashMap = hashMapOf<String, String>()
        // logId must not be null, or !! throws before the map reaches the service.
        hashMap["id"] = logId!!

        return RecruiterApiServiceCache.get()?.deleteStaffWorkingLog(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Requests a page of working history. Paging is always sent; each filter field is sent only
     * when TextUtils.isEmpty is false, that is, when it is neither null nor "". This lets the
     * server see an unset filter as a missing field rather than an empty value.
     */
    fun getStaffWorkingHistoryList(
        curPage: Int,
        pageSize: Int,
        searchStr: String,
        staffWorkingFilterBean: StaffWorkingHistoryNoticeFilterBean,
        tokenStr: String?
    ): Observable<BaseBean<StaffWorkingHistoryResponseData>> {
        val hashMap = hashMapOf<String, String>()
        hashMap["cur_page"] = curPage.toString()
        hashMap["page_size"] = pageSize.toString()

        // A blank searchStr sends no keyword field at all, so the search is not limited by
        // keyword.
        if (!TextUtils.isEmpty(searchStr)) {
            hashMap["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.startDateStr)) {
            hashMap["start_date"] = staffWorkingFilterBean.startDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.endDateStr)) {
            hashMap["end_date"] = staffWorkingFilterBean.endDateStr
        }
        // employerAdminIds is a comma-separated list. A leading "0," entry is dropped before
        // sending: "0,12,15" becomes "12,15", while "12,0,15" and a lone "0" go through unchanged.
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employerAdminIds)) {
            // Only the first two characters are cut, so "0,0,7" is sent as "0,7". An input of
            // exactly "0," leaves an empty string, and that empty employer_ids is still put in the
            // map.
            if (staffWorkingFilterBean.employerAdminIds.startsWith("0,")) {
                //去掉开头的 "0,"
                hashMap["employer_ids"] =
                    staffWorkingFilterBean.employerAdminIds.substring(2,
                        staffWorkingFilterBean.employerAdminIds.length)
            } else {
                hashMap["employer_ids"] = staffWorkingFilterBean.employerAdminIds
            }
        }

        if (!TextUtils.isEmpty(staffWorkingFilterBean.jobTitleStr)) {
            hashMap["job_title"] = staffWorkingFilterBean.jobTitleStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.workHistoryStr)) {
            hashMap["work_history"] = staffWorkingFilterBean.workHistoryStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.genderStr)) {
            hashMap["gender"] = staffWorkingFilterBean.genderStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.ageStr)) {
            hashMap["age_group"] = staffWorkingFilterBean.ageStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employmentStatusStr)) {
            hashMap["employment_status"] = staffWorkingFilterBean.employmentStatusStr
        }
        // recruiter_id is the last filter copied. Because the map is a HashMap, the order the
        // fields are added has no effect on the request.
        if (!TextUtils.isEmpty(staffWorkingFilterBean.recruiterId)) {
            hashMap["recruiter_id"] = staffWorkingFilterBean.recruiterId
        }
        return RecruiterApiServiceCache.get()?.getStaffWorkingHistoryList(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Requests a page of received entries for one history record. Only history_id and the paging
     * fields are sent, with none of the search or filter fields.
     */
    fun getStaffReceivedList(
        curPage: Int,
        pageSize: Int,
        historyId: String,
        tokenStr: String?
    ): Observable<BaseBean<StaffWorkingHistoryResponseData>> {
        val hashMap = hashMapOf<String, String>()
        // historyId is a non-null String, so it goes in the map without a !! check; an empty id is
        // still sent.
        hashMap["history_id"] = historyId
        hashMap["cur_page"] = curPage.toString()
        hashMap["page_size"] = pageSize.toString()

        // Uses the same service call as getStaffWorkingHistoryList, so the reply is parsed as
        // StaffWorkingHistoryResponseData. Only the parameters differ.
        return RecruiterApiServiceCache.get()?.getStaffWorkingHistoryList(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Sends a WhatsApp message to staff. The recipients are either every record matching the
     * current search and filters, or only the ids in sIdStr, depending on the select-all flag.
     */
    fun staffWorkingSendWhatsAppMessage(
        staffWorkingFilterBean: StaffWorkingHistoryNoticeFilterBean,
        searchStr: String, sIdStr: String,
        contentStr: String?,
        tokenStr: String?
    ): Observable<BaseBean<Boolean>> {
        val hashMap = hashMapOf<String, String>()
        // isSelectAll must not be null here. When it is true, select_all is "1" and s_id is left
        // out, so the server picks the recipients from keyword and filter fields alone.
        if (staffWorkingFilterBean?.isSelectAll!!) {
            hashMap["select_all"] = "1"
        } else {
            hashMap["select_all"] = "0"
            // With select-all off, sIdStr is sent as s_id as given, even if it is empty; the
            // keyword and filter fields below are still added.
            hashMap["s_id"] = sIdStr
        }

        // A null contentStr throws at this line; an empty string is sent as is.
        hashMap["whats_app_content"] = contentStr!!

        if (!TextUtils.isEmpty(searchStr)) {
            hashMap["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.startDateStr)) {
            hashMap["start_date"] = staffWorkingFilterBean.startDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.endDateStr)) {
            hashMap["end_date"] = staffWorkingFilterBean.endDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employerAdminIds)) {
            if (staffWorkingFilterBean.employerAdminIds.startsWith("0,")) {
                //去掉开头的 "0,"
                hashMap["employer_ids"] =
                    staffWorkingFilterBean.employerAdminIds.substring(2,
                        staffWorkingFilterBean.employerAdminIds.length)
            } else {
                hashMap["employer_ids"] = staffWorkingFilterBean.employerAdminIds
            }
        }

        if (!TextUtils.isEmpty(staffWorkingFilterBean.jobTitleStr)) {
            hashMap["job_title"] = staffWorkingFilterBean.jobTitleStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.workHistoryStr)) {
            hashMap["work_history"] = staffWorkingFilterBean.workHistoryStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.genderStr)) {
            hashMap["gender"] = staffWorkingFilterBean.genderStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.ageStr)) {
            hashMap["age_group"] = staffWorkingFilterBean.ageStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employmentStatusStr)) {
            hashMap["employment_status"] = staffWorkingFilterBean.employmentStatusStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.recruiterId)) {
            hashMap["recruiter_id"] = staffWorkingFilterBean.recruiterId
        }
        // Returns Observable<BaseBean<Boolean>>, the same return type as the SMS and email
        // senders.
        return RecruiterApiServiceCache.get()?.staffWorkingSendWhatsAppMessage(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Builds the same select_all, s_id and filter fields as the WhatsApp sender, but puts the text
     * under sms_content.
     */
    fun staffWorkingSendSMS(
        staffWorkingFilterBean: StaffWorkingHistoryNoticeFilterBean,
        searchStr: String, sIdStr: String,
        contentStr: String?,
        tokenStr: String?
    ): Observable<BaseBean<Boolean>> {
        val hashMap = hashMapOf<String, String>()
        if (staffWorkingFilterBean?.isSelectAll!!) {
            hashMap["select_all"] = "1"
        } else {
            hashMap["select_all"] = "0"
            hashMap["s_id"] = sIdStr
        }

        // contentStr must not be null; there is no length or emptiness check before sending.
        hashMap["sms_content"] = contentStr!!

        if (!TextUtils.isEmpty(searchStr)) {
            hashMap["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.startDateStr)) {
            hashMap["start_date"] = staffWorkingFilterBean.startDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.endDateStr)) {
            hashMap["end_date"] = staffWorkingFilterBean.endDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employerAdminIds)) {
            if (staffWorkingFilterBean.employerAdminIds.startsWith("0,")) {
                //去掉开头的 "0,"
                hashMap["employer_ids"] =
                    staffWorkingFilterBean.employerAdminIds.substring(2,
                        staffWorkingFilterBean.employerAdminIds.length)
            } else {
                hashMap["employer_ids"] = staffWorkingFilterBean.employerAdminIds
            }
        }

        if (!TextUtils.isEmpty(staffWorkingFilterBean.jobTitleStr)) {
            hashMap["job_title"] = staffWorkingFilterBean.jobTitleStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.workHistoryStr)) {
            hashMap["work_history"] = staffWorkingFilterBean.workHistoryStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.genderStr)) {
            hashMap["gender"] = staffWorkingFilterBean.genderStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.ageStr)) {
            hashMap["age_group"] = staffWorkingFilterBean.ageStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employmentStatusStr)) {
            hashMap["employment_status"] = staffWorkingFilterBean.employmentStatusStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.recruiterId)) {
            hashMap["recruiter_id"] = staffWorkingFilterBean.recruiterId
        }
        return RecruiterApiServiceCache.get()?.staffWorkingSendSMS(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Email variant of the same recipient selection. It is the only sender with two text fields, a
     * subject and a body.
     */
    fun staffWorkingSendEmail(
        staffWorkingFilterBean: StaffWorkingHistoryNoticeFilterBean,
        searchStr: String,
        sIdStr: String,
        subjectStr: String?,
        contentStr: String?,
        tokenStr: String?
    ): Observable<BaseBean<Boolean>> {
        val hashMap = hashMapOf<String, String>()
        if (staffWorkingFilterBean?.isSelectAll!!) {
            hashMap["select_all"] = "1"
        } else {
            hashMap["select_all"] = "0"
            hashMap["s_id"] = sIdStr
        }

        // Both subjectStr and contentStr pass through !!, so a null in either one throws before
        // the service is called.
        hashMap["email_subject"] = subjectStr!!
        hashMap["email_content"] = contentStr!!

        if (!TextUtils.isEmpty(searchStr)) {
            hashMap["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.startDateStr)) {
            hashMap["start_date"] = staffWorkingFilterBean.startDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.endDateStr)) {
            hashMap["end_date"] = staffWorkingFilterBean.endDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employerAdminIds)) {
            if (staffWorkingFilterBean.employerAdminIds.startsWith("0,")) {
                //去掉开头的 "0,"
                hashMap["employer_ids"] =
                    staffWorkingFilterBean.employerAdminIds.substring(2,
                        staffWorkingFilterBean.employerAdminIds.length)
            } else {
                hashMap["employer_ids"] = staffWorkingFilterBean.employerAdminIds
            }
        }

        if (!TextUtils.isEmpty(staffWorkingFilterBean.jobTitleStr)) {
            hashMap["job_title"] = staffWorkingFilterBean.jobTitleStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.workHistoryStr)) {
            hashMap["work_history"] = staffWorkingFilterBean.workHistoryStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.genderStr)) {
            hashMap["gender"] = staffWorkingFilterBean.genderStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.ageStr)) {
            hashMap["age_group"] = staffWorkingFilterBean.ageStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employmentStatusStr)) {
            hashMap["employment_status"] = staffWorkingFilterBean.employmentStatusStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.recruiterId)) {
            hashMap["recruiter_id"] = staffWorkingFilterBean.recruiterId
        }
        return RecruiterApiServiceCache.get()?.staffWorkingSendEmail(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }

    /**
     * Asks the server for an export of the selected history records. It uses the same select_all
     * and s_id logic and the same filters as the senders, and the reply carries a String.
     */
    fun getStaffWorkingHistoryExportUrl(
        sIdStr: String,
        searchStr: String,
        staffWorkingFilterBean: StaffWorkingHistoryNoticeFilterBean,
        tokenStr: String?
    ): Observable<BaseBean<String>> {
        val hashMap = hashMapOf<String, String>()
        // With isSelectAll true the export covers every record matching the keyword and filters;
        // otherwise it covers only the ids in sIdStr.
        if (staffWorkingFilterBean?.isSelectAll!!) {
            hashMap["select_all"] = "1"
        } else {
            hashMap["select_all"] = "0"
            hashMap["s_id"] = sIdStr
        }

        if (!TextUtils.isEmpty(searchStr)) {
            hashMap["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.startDateStr)) {
            hashMap["start_date"] = staffWorkingFilterBean.startDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.endDateStr)) {
            hashMap["end_date"] = staffWorkingFilterBean.endDateStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employerAdminIds)) {
            if (staffWorkingFilterBean.employerAdminIds.startsWith("0,")) {
                //去掉开头的 "0,"
                hashMap["employer_ids"] =
                    staffWorkingFilterBean.employerAdminIds.substring(2,
                        staffWorkingFilterBean.employerAdminIds.length)
            } else {
                hashMap["employer_ids"] = staffWorkingFilterBean.employerAdminIds
            }
        }

        if (!TextUtils.isEmpty(staffWorkingFilterBean.jobTitleStr)) {
            hashMap["job_title"] = staffWorkingFilterBean.jobTitleStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.workHistoryStr)) {
            hashMap["work_history"] = staffWorkingFilterBean.workHistoryStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.genderStr)) {
            hashMap["gender"] = staffWorkingFilterBean.genderStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.ageStr)) {
            hashMap["age_group"] = staffWorkingFilterBean.ageStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.employmentStatusStr)) {
            hashMap["employment_status"] = staffWorkingFilterBean.employmentStatusStr
        }
        if (!TextUtils.isEmpty(staffWorkingFilterBean.recruiterId)) {
            hashMap["recruiter_id"] = staffWorkingFilterBean.recruiterId
        }

        // Same headers and token handling as the other calls. A missing service or a null token
        // throws here instead of returning an Observable that fails.
        return RecruiterApiServiceCache.get()?.getStaffWorkingHistoryExportUrl(hashMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!)!!
    }
}
