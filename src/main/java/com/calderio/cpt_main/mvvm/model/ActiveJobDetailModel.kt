/*
 * Wraps the recruiter API calls about one active job and its staff. Each method puts its arguments
 * into form fields, takes the shared service from RecruiterApiServiceCache and returns the call's
 * Observable unsubscribed, so threading and error handling belong to the caller. Every call sends
 * the form-urlencoded content type and an accept header whose version differs per endpoint (v5, v6
 * or v13). No state is kept between calls. A nullable argument marked with !! is a precondition:
 * null throws NullPointerException.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.uitls.CheckUtil
import com.calderio.cpt_main.bean.ActiveJobDetailBean
import com.calderio.cpt_main.bean.response.ActiveJobDetailSendResponseBean
import com.calderio.cpt_main.bean.response.ActivejobDetailResponseBean
import com.calderio.cpt_main.bean.response.CreateGroupResponseBean
import com.calderio.cpt_main.bean.response.MemberTurnRateResponseData
import com.calderio.cpt_main.bean.response.UpdateStatusResponseBean
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

class ActiveJobDetailModel {


    /**
     * The job id goes straight to the service rather than into a map. The result stays nullable:
     * if the cache has no service, this returns null instead of throwing.
     */
    fun getActiveJobDetail(jobId: String?, tokenStr: String?): Observable<ActivejobDetailResponseBean>? {

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.getActiveJobDetail(
                jobId!!,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v6+json",
                tokenStr!!
        )
    }

    fun getMemberTurnUpRate(memberId: String?, tokenStr: String?): Observable<BaseBean<MemberTurnRateResponseData>> {

        val map = HashMap<String, String>()
        map["member_id"] = memberId!!


        val mInstance = RecruiterApiServiceCache.get()

        // The trailing !! turns a missing service into a NullPointerException, so this and the
        // later methods never return null.
        return mInstance?.getMemberTurnUpRate(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )!!
    }

    fun sendToEmployer(mDatas: ArrayList<ActiveJobDetailBean>, tokenStr: String): Observable<ActiveJobDetailSendResponseBean> {
        val map = HashMap<String, String>()

        // Indexed keys let one form body carry the whole list: two beans with sIds a and b give
        // s_id[0]=a and s_id[1]=b. An empty list sends no s_id fields.
        for (index in 0 until mDatas.size) {
            map["s_id[$index]"] = mDatas[index].sId
        }

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.sendToEmployer(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                tokenStr
        )!!

    }

    fun createGroup(mJobId: String?, tokenStr: String?): Observable<CreateGroupResponseBean> {

        val map = HashMap<String, String>()
        map["job_id"] = mJobId!!
        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.createGroup(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                tokenStr!!
        )!!

    }

    fun setNoShow(sId: String?,tokenStr: String?): Observable<ErrorBean> {
        val map = HashMap<String, String>()
        map["schedule_id"] = sId!!
        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.setNoShow(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                tokenStr!!
        )!!


    }

    fun setAsCashPaid(sId: String?,tokenStr:String?): Observable<BaseBean<Boolean>> {
        val map = HashMap<String, String>()
        map["schedule_id"] = sId!!
        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.setAsCashPaid(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )!!
    }

    /**
     * 接口更新hourly_rate 时薪数据
     */
    fun updateHourlyRate(
        scheduleIds: String,
        hourlyRateStr: String,
        tokenStr: String?
    ): Observable<BaseBean<Boolean>> {
        val map = HashMap<String, String>()
        // Both values are sent exactly as given, with no numeric check here.
        map["schedule_id"] = scheduleIds
        map["hourly_rate"] = hourlyRateStr

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.updateHourlyRate(
            map,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )!!

    }


    fun updateStatus(
        staffId: String?,
        status: String?,
        tokenStr: String?,
        reason: String?
    ): Observable<UpdateStatusResponseBean> {
        val map = HashMap<String, String>()
        map["s_id"] = staffId!!

        // The comparison is exact and case-sensitive: only "Rejected" sends status 3, and anything
        // else, including null, sends 2.
        if (status.equals("Rejected")) {
            map["status"] = "3"
        } else {
            map["status"] = "2"
        }

        // reject_remark is left out whenever CheckUtil.isEmpty(reason) is true, so the !! below
        // never sees null.
        if (!CheckUtil.isEmpty(reason)) {
            map["reject_remark"] = reason!!
        }

        val mInstance = RecruiterApiServiceCache.get()

        return mInstance?.updateStatus(
                map,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v5+json",
                tokenStr!!
        )!!
    }

}
