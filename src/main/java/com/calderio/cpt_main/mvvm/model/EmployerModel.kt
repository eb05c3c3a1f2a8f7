/*
 * Builds the request data for the employer API calls. Read-only calls return an Observable from
 * RecruiterApiServiceCache.get(). Create and edit send form or multipart posts through OkhttpUtil
 * and report back via a CallBackUtil callback. No state is kept between calls, since each method
 * builds new maps. Every request declares form-urlencoded content and an Accept media type whose
 * version depends on the endpoint: v5 for the employer list, v6 for detail, create, edit and the
 * industry, parent and bank lists, and v13 for recruiters, jobs, staff and notifications.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.android.basiclib.uitls.okhttp.OkhttpUtil
import com.calderio.cpt_main.bean.EmployerFilterBean
import com.calderio.cpt_main.bean.response.BankResponseData
import com.calderio.cpt_main.bean.response.EmployerDetailResponseData
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData
import com.calderio.cpt_main.bean.response.EmployerNoticeStaffResponseData
import com.calderio.cpt_main.bean.response.EmployerResponse
import com.calderio.cpt_main.bean.response.IndustryListResponseData
import com.calderio.cpt_main.bean.response.ParentListResponseData
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.http.RecruiterApiServer
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import com.calderio.cs_cptserver.comm.Constants

import io.reactivex.Observable

import java.io.File
import java.util.HashMap

/**
 * @description：雇主model
 */

class EmployerModel {

    /**
     * Turns the filter bean into query fields and returns the service's Observable. It returns
     * null when RecruiterApiServiceCache.get() is null, because of the ?. chain. A status or
     * contract string that is not recognised adds no field, so the list is not filtered on that
     * field.
     */
    fun getAllEmployers(
        token: String,
        employerFilterBean: EmployerFilterBean
    ): Observable<BaseBean<EmployerResponse>>? {
        val map = HashMap<String, String>()
        map["cur_page"] = "1"//从第一页开始
        map["page_size"] = "9999"//所有雇主列表
        // Example: statusStr "Active" sends status=1 and "Inactive" sends status=0. Any other
        // text, such as "All", sends nothing. The match is case-sensitive.
        if (!TextUtils.isEmpty(employerFilterBean.statusStr)) {
            if (employerFilterBean.statusStr.equals("Inactive")) {
                map["status"] = "0"
            } else if (employerFilterBean.statusStr.equals("Active")) {
                map["status"] = "1"
            }
        }
        if (!TextUtils.isEmpty(employerFilterBean.recruiterId)) {
            map["recruiter_id"] = employerFilterBean.recruiterId
        }
        // "HY" maps to contract_with=2 and "YYLIFE" maps to contract_with=3. Any other value
        // leaves the field out.
        if (!TextUtils.isEmpty(employerFilterBean.contractWithStr)) {
            if (employerFilterBean.contractWithStr.equals("HY")) {
                map["contract_with"] = "2"
            } else if (employerFilterBean.contractWithStr.equals("YYLIFE")) {
                map["contract_with"] = "3"
            }
        }
        if (!TextUtils.isEmpty(employerFilterBean.createDateStr)) {
            map["create_date"] = employerFilterBean.createDateStr
        }
        var employerList =
            RecruiterApiServiceCache.get()?.getEmployerList(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                token
            )
        return employerList
    }

    /**
     * Passes employerId straight through. Like the list call, it gives null rather than throwing
     * when the service is missing.
     */
    fun getEmployerDetail(
        token: String,
        employerId: String
    ): Observable<BaseBean<EmployerDetailResponseData>>? {
        var employerDetail =
            RecruiterApiServiceCache.get()?.getEmployerDetail(
                employerId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json",
                token
            )
        return employerDetail
    }

    /**
     * Uploads the logo file under the form field "logo", together with the text fields, and
     * reports through callBackString instead of returning a value. tokenStr must be non-null, or
     * the !! throws. logoImgPath must also be non-null, because File(null) throws
     * NullPointerException.
     */
    fun createEmployer(
        logoImgPath: String?,
        recruiterId: String,
        companyName: String,
        emailAddress: String,
        zipCode: String,
        address: String,
        uenNo: String,
        hasGst: Boolean,
        gstNum: String,
        bankId: String,
        bankAccount: String,
        companyDes: String,
        password: String,
        contactPerson: String,
        contactNum: String,
        parentId: String,
        operationPassword: String,
        reviewsPassword: String,
        industry: String,
        contractWith: String,
        tokenStr: String?,
        callBackString: CallBackUtil.CallBackString
    ) {
        val headerMap = HashMap<String, String>()
        headerMap["Content-Type"] = "application/x-www-form-urlencoded"
        headerMap["Accept"] = "application/x.yyjobs-api.v6+json"
        // The token is used as the Authorization value exactly as given; no scheme prefix is added
        // here.
        headerMap["Authorization"] = tokenStr!!
        val paramsMap = HashMap<String, String>()
        paramsMap["company_name"] = companyName
        // recruiter_id, uen, the bank pair and company_description are sent only when non-empty.
        // The remaining fields are always sent, even as empty strings.
        if (!TextUtils.isEmpty(recruiterId)) {
            paramsMap["recruiter_id"] = recruiterId
        }
        paramsMap["email"] = emailAddress
        paramsMap["password"] = password
        paramsMap["contact_person"] = contactPerson
        paramsMap["contact_number"] = contactNum
        paramsMap["parent_id"] = parentId
        paramsMap["operation_password"] = operationPassword
        paramsMap["reviews_password"] = reviewsPassword
        paramsMap["industry"] = industry
        paramsMap["contract_with"] = contractWith
        if (!TextUtils.isEmpty(uenNo)) {
            paramsMap["uen"] = uenNo
        }
        // When hasGst is true, the request carries gst="7" plus gst_number. Otherwise it carries
        // gst="0" and no number, so gstNum is ignored.
        if (hasGst) {
            paramsMap["gst"] = "7"
            paramsMap["gst_number"] = gstNum
        } else {
            paramsMap["gst"] = "0"
        }
        // bank_account is sent only together with bank_id. A blank bankId drops both, even if an
        // account number was entered.
        if (!TextUtils.isEmpty(bankId)) {
            paramsMap["bank_id"] = bankId
            paramsMap["bank_account"] = bankAccount
        }
        if (!TextUtils.isEmpty(companyDes)) {
            paramsMap["company_description"] = companyDes
        }
        // passwords are kept out of the log
        LogUtil.e("params=" + paramsMap.filterKeys { !it.contains("password") }.toString())
        val file = File(logoImgPath)
        OkhttpUtil.okHttpUploadFile(
            Constants.API_BASE_URL + "/index.php/api/recruiter/employer/store",
            file,
            "logo",
            "image/*",
            paramsMap,
            headerMap,
            callBackString
        )
    }

    /**
     * Takes the same fields as createEmployer plus id, but the three password fields are optional.
     * Both branches post to the same update URL and differ only in whether a file is attached.
     */
    fun editEmployer(
        employerId: String,
        recruiterId: String,
        logoImgPath: String?,
        companyName: String,
        emailAddress: String,
        zipCode: String,
        address: String,
        uenNo: String,
        hasGst: Boolean,
        gstNum: String,
        bankId: String,
        bankAccount: String,
        companyDes: String,
        password: String,
        contactPerson: String,
        contactNum: String,
        parentId: String,
        operationPassword: String,
        reviewsPassword: String,
        industry: String,
        contractWith: String,
        tokenStr: String?,
        callBackString: CallBackUtil.CallBackString
    ) {
        val headerMap = HashMap<String, String>()
        headerMap["Content-Type"] = "application/x-www-form-urlencoded"
        headerMap["Accept"] = "application/x.yyjobs-api.v6+json"
        headerMap["Authorization"] = tokenStr!!
        val paramsMap = HashMap<String, String>()
        paramsMap["id"] = employerId
        if (!TextUtils.isEmpty(recruiterId)) {
            paramsMap["recruiter_id"] = recruiterId
        }
        paramsMap["company_name"] = companyName
        paramsMap["email"] = emailAddress
        paramsMap["contact_person"] = contactPerson
        paramsMap["contact_number"] = contactNum
        paramsMap["parent_id"] = parentId
        paramsMap["industry"] = industry
        paramsMap["contract_with"] = contractWith
        if (!TextUtils.isEmpty(uenNo)) {
            paramsMap["uen"] = uenNo
        }
        if (hasGst) {
            paramsMap["gst"] = "7"
            paramsMap["gst_number"] = gstNum
        } else {
            paramsMap["gst"] = "0"
        }
        if (!TextUtils.isEmpty(bankId)) {
            paramsMap["bank_id"] = bankId
            paramsMap["bank_account"] = bankAccount
        }
        if (!TextUtils.isEmpty(companyDes)) {
            paramsMap["company_description"] = companyDes
        }
        // An empty password field is left out of the request entirely rather than sent as a blank
        // value.
        if (!TextUtils.isEmpty(password)) {
            paramsMap["password"] = password
        }
        if (!TextUtils.isEmpty(operationPassword)) {
            paramsMap["operation_password"] = operationPassword
        }
        if (!TextUtils.isEmpty(reviewsPassword)) {
            paramsMap["reviews_password"] = reviewsPassword
        }
        // passwords are kept out of the log
        LogUtil.e("params=" + paramsMap.filterKeys { !it.contains("password") }.toString())
        // A null or empty logo path sends a plain form post. Any other path uploads that file as
        // multipart with the same params and headers.
        if (TextUtils.isEmpty(logoImgPath)) {
            OkhttpUtil.okHttpPost(
                Constants.API_BASE_URL + "/index.php/api/recruiter/employer/update",
                paramsMap,
                headerMap,
                callBackString
            )
        } else {
            //如果改变了logo
            val file = File(logoImgPath)
            OkhttpUtil.okHttpUploadFile(
                Constants.API_BASE_URL + "/index.php/api/recruiter/employer/update",
                file,
                "logo",
                "image/*",
                paramsMap,
                headerMap,
                callBackString
            )
        }

    }

    /**
     * Sends no token. The !! turns a missing service into a NullPointerException instead of
     * returning null, unlike getAllEmployers.
     */
    fun getIndustryList(): Observable<BaseBean<MutableList<IndustryListResponseData>>> {
        return RecruiterApiServiceCache.get()?.getIndustryList(
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v6+json"
        )!!
    }

    /**
     * Uses the v6 Accept type and the caller's token. It throws when the service is null.
     */
    fun getParentList(tokenStr: String): Observable<BaseBean<MutableList<ParentListResponseData>>> {
        var server: RecruiterApiServer? = RecruiterApiServiceCache.get()
        return server?.getParentList(
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v6+json", tokenStr
        )!!
    }

    /**
     * The recruiter list uses the v13 Accept type, unlike the v6 lookup lists around it.
     */
    fun getRecruiterList(tokenStr: String): Observable<BaseBean<MutableList<RecruiterListResponseBean>>> {
        var server: RecruiterApiServer? = RecruiterApiServiceCache.get()
        var getRecruiterList = server?.getRecruiterList(
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json", tokenStr
        )
        return getRecruiterList!!
    }

    fun getBankList(): Observable<BaseBean<MutableList<BankResponseData>>> {
        return RecruiterApiServiceCache.get()?.getBankList(
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v6+json"
        )!!
    }

    /**
     * Queries by employer_admin_id only. Both tokenStr and the service must be non-null, or the !!
     * throws.
     */
    fun getEmployerNotFullJob(
        employerAdminId: String,
        tokenStr: String?
    ): Observable<BaseBean<EmployerNotFullJobResponseData>> {
        var paramsMap = HashMap<String, String>()
        paramsMap["employer_admin_id"] = employerAdminId
        return RecruiterApiServiceCache.get()?.getEmployerNotFullJob(
            paramsMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json", tokenStr!!
        )!!
    }

    /**
     * The paging values are always sent as decimal strings; for example, curPage 2 and pageSize 20
     * become cur_page=2 and page_size=20. work_date and keyword are added only when non-empty.
     */
    fun getWorkedStaffs(
        curPage: Int,
        pageSize: Int,
        adminId: String,
        workDate: String,
        searchStr: String,
        order: String,
        sort: String,
        tokenStr: String?
    ): Observable<BaseBean<EmployerNoticeStaffResponseData>> {
        var paramsMap = HashMap<String, String>()
        paramsMap["cur_page"] = curPage.toString()
        paramsMap["page_size"] = pageSize.toString()
        paramsMap["employer_admin_id"] = adminId
        if (!TextUtils.isEmpty(workDate)) {
            paramsMap["work_date"] = workDate
        }
        if (!TextUtils.isEmpty(searchStr)) {
            paramsMap["keyword"] = searchStr
        }
        // sort is nested under order, so a sort value without an order is dropped.
        if (!TextUtils.isEmpty(order)) {
            paramsMap["order"] = order
            if (!TextUtils.isEmpty(sort)) {
                paramsMap["sort"] = sort
            }
        }
        return RecruiterApiServiceCache.get()?.getWorkedStaffs(
            paramsMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json", tokenStr!!
        )!!
    }

    /**
     * employer_admin_id, job_id and contents are always sent. The other fields depend on the
     * selection mode and the filters.
     */
    fun sendNotification(
        employerAdminId: String,
        isSelectAll: Boolean,
        memberIds: String,
        workDate: String,
        searchStr: String,
        jobIds: String,
        notificationContent: String,
        tokenStr: String?
    ): Observable<BaseBean<Boolean>> {
        var paramsMap = HashMap<String, String>()
        paramsMap["employer_admin_id"] = employerAdminId
        paramsMap["job_id"] = jobIds
        paramsMap["contents"] = notificationContent
        // select_all is "2" when everyone is selected and "1" for an explicit list. Only in the
        // "1" case is memberIds sent as member_id; when everyone is selected, memberIds is
        // ignored.
        if (isSelectAll) {
            paramsMap["select_all"] = "2"
        } else {
            paramsMap["select_all"] = "1"
            paramsMap["member_id"] = memberIds
        }
        // work_date and keyword follow the same rule as in getWorkedStaffs: each is added only
        // when non-empty.
        if (!TextUtils.isEmpty(workDate)) {
            paramsMap["work_date"] = workDate
        }
        if (!TextUtils.isEmpty(searchStr)) {
            paramsMap["keyword"] = searchStr
        }
        return RecruiterApiServiceCache.get()?.sendNotification(
            paramsMap,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json", tokenStr!!
        )!!
    }
}
