/*
 * Turns an EmployeeFilterBean plus paging and search input into form parameters for the employee
 * list request, and sends member status changes. Only filter fields that are non-empty are added,
 * and some display labels are mapped to numeric codes first. Both methods force the service and
 * the token non-null with !!, so a missing service or a null token throws NullPointerException.
 * The returned Observable is unsubscribed.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.calderio.cpt_main.bean.EmployeeFilterBean
import com.calderio.cpt_main.bean.response.EmployeeListResponseData
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import io.reactivex.Observable
import java.util.HashMap

class EmployeeModel {
    /****
     * 员工列表数据
     */
    fun getEmployeeList(
        curPage: Int, pageSize: Int, searchStr: String,
        employeeFilterBean: EmployeeFilterBean, tokenStr: String?
    ): Observable<BaseBean<EmployeeListResponseData>> {
        val params = HashMap<String, String>()
        params["cur_page"] = curPage.toString()
        // The page size comes from the caller here, not from a fixed constant.
        params["page_size"] = pageSize.toString()
        if (!TextUtils.isEmpty(searchStr)) {
            params["keyword"] = searchStr
        }
        if (!TextUtils.isEmpty(employeeFilterBean.mRegisteredDateStr)) {
            params["registration_date"] = employeeFilterBean.mRegisteredDateStr
        }
        // Gender matching is exact and case-sensitive: "Male" gives 1 and "Female" gives 2, while
        // any other non-empty value leaves gender out.
        if (!TextUtils.isEmpty(employeeFilterBean.mGenderStr)) {
            if (employeeFilterBean.mGenderStr == "Male") {
                params["gender"] = "1"
            }
            if (employeeFilterBean.mGenderStr == "Female") {
                params["gender"] = "2"
            }
        }
        if (!TextUtils.isEmpty(employeeFilterBean.mStatusStr)) {
            params["status"] = employeeFilterBean.mStatusStr
        }
        if (!TextUtils.isEmpty(employeeFilterBean.mCPFStr)) {
            params["cpf"] = employeeFilterBean.mCPFStr
        }
        if (!TextUtils.isEmpty(employeeFilterBean.mEmploymentStatusStr)) {
            params["empoyment_status"] = employeeFilterBean.mEmploymentStatusStr
        }
        if (!TextUtils.isEmpty(employeeFilterBean.mWorkRecordStr)) {
            // Work record labels map "All" to 0, "Yes" to 1 and "No" to 2. Any other value adds no
            // work_record key.
            if (employeeFilterBean.mWorkRecordStr == "All") {
                params["work_record"] = "0"
            } else if (employeeFilterBean.mWorkRecordStr == "Yes") {
                params["work_record"] = "1"
            } else if (employeeFilterBean.mWorkRecordStr == "No") {
                params["work_record"] = "2"
            }
        }
        // recruiter_id is sent only when the filter carries one, so an empty id does not narrow
        // the list.
        if (!TextUtils.isEmpty(employeeFilterBean.mRecruiterId)) {
            params["recruiter_id"] = employeeFilterBean.mRecruiterId
        }
        // Both !! checks throw NullPointerException, one when the cache has no service and one
        // when the token is null.
        return RecruiterApiServiceCache.get()!!.getEmployeeList(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )
    }

    /****
     * 修改员工状态
     */
    fun changeMemberStatus(
        memberId: String?, memberStatus: String,
        tokenStr: String?
    ): Observable<ErrorBean> {
        val params = HashMap<String, String>()
        // memberId!! throws on null before the request is built, and memberStatus is sent without
        // any mapping.
        params["member_id"] = memberId!!
        params["member_status"] = memberStatus

        return RecruiterApiServiceCache.get()!!.changeMemberStatus(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )

    }
}
