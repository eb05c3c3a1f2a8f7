/*
 * Builds the network calls behind a recruiter's job form. It fetches a job to copy, the most
 * recent job and labour requests as Observables from RecruiterApiServiceCache, and sends create
 * and update forms through OkhttpUtil, which reports back to the caller's CallBackString. postJob
 * and editJob build the same header map and form map from their arguments. They differ in the URL
 * (store or update), in the Accept header source and in whether job_id is sent. The open version
 * methods and the empty Thailand methods let a subclass change the Accept value or supply the
 * Thailand requests; no state is kept between calls.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.android.basiclib.uitls.okhttp.OkhttpUtil
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.PostReqest
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import com.calderio.cs_cptserver.bean.RecipientInfo
import com.calderio.cs_cptserver.comm.Constants
import io.reactivex.Observable
import java.io.File
import java.util.HashMap

/**
 * Open so a subclass can override the version methods and the Thailand methods; it has no fields,
 * so one instance can serve any number of calls.
 */
open class PostJobModel {

    /**
     * 获取复制职位详情
     *
     * @param token  token
     * @param jobId  职位id
     */
    fun getCopyDetail(token: String, jobId: String): Observable<BaseBean<CopyPostDetail>>? {
        // The safe call means the result is null when RecruiterApiServiceCache.get() returns null,
        // so callers must handle a null Observable. Here the Accept value comes from
        // obtainJobDetailVersion, so an override of that method changes this request too.
        return RecruiterApiServiceCache.get()?.getCopyPostDetail(
            jobId,
            "application/x-www-form-urlencoded",
            obtainJobDetailVersion(),
            token
        )

    }

    /**
     * 获取最近发布的职位的详情
     *
     * @param token  token
     */
    fun getLatelyDetail(
        token: String,
        employerId: String,
        job_title: String
    ): Observable<BaseBean<CopyPostDetail>>? {
        // Unlike getCopyDetail, the Accept value is a literal here, so overriding
        // obtainJobDetailVersion has no effect on this request.
        return RecruiterApiServiceCache.get()?.getLatelyPostDetail(
            employerId,
            job_title,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v5+json",
            token
        )

    }

    /**
     * 根据雇主id 获取求职单
     */
    fun getRequestsByEmployerId(
        token: String,
        employerId: String
    ): Observable<BaseBean<List<PostReqest>>>? {
        // The Accept value is also a literal here; like the other getters, the result is null when
        // the service cache returns null.
        return RecruiterApiServiceCache.get()?.getRequestsById(
            employerId,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v5+json",
            token
        )

    }

    /**
     * 获取编辑职位版本号
     */

    open fun obtainEditJobVersion(): String {
        // Read by editJob for its Accept header; a subclass can return a different API version for
        // updates only.
        return "application/x.yyjobs-api.v5+json"
    }

    /**
     * 编辑已发布的职位
     *
     * @param token  token
     * @param jobId  职位id
     * @param jobTitle   职位标题
     * @param contactName  联系人姓名
     * @param contactPhone 联系人电话
     * @param hourRate  每小时工资
     * @param startTime  上工时间
     * @param endTime   下工时间
     * @param needNum  需求人数
     * @param mJobImgUrl  职位背景图地址
     * @param mJobImgPath  职位背景图本地地址
     * @param address         详细地址
     * @param zipCode         邮政编码
     * @param lat         纬度
     * @param lng         经度
     * @param requirement   其他要求
     * @param jobFun        jobFun
     * @param nationality   nationality
     * @param isNeedFoodCard     是否需要健康证
     * @param isProvideClothing  是否提供工作服
     * @param isNeedTyphoid      是否需要打伤寒针
     * @param status   雇佣状态
     * @param age   年龄
     * @param language   语言
     * @param industryId   行业id
     * @param gender   性别
     *
     */
    fun editJob(
        token: String,
        jobId: String,
        recruiterId: String,
        mRequestId: String,
        mEmployerId: String,
        jobTitle: String,
        contactName: String,
        contactPhone: String,
        hourRate: String,
        startTime: String,
        endTime: String,
        needNum: String,
        mJobImgUrl: String?,
        mJobImgPath: String?,
        address: String,
        zipCode: String,
        lat: String,
        lng: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        isNeedFoodCard: Boolean,
        isProvideClothing: Boolean,
        isNeedTyphoid: Boolean,
        status: String,
        age: String,
        language: String,
        industryId: String,
        gender: String,
        recipientId: String,
        nodes: String,
        selectEmployer: List<RecipientInfo.Employer>,
        job_area_main_id: String,
        job_area_child_id: String,
        jobArea: String,
        unitType: String,
        rateType: String,
        break_hours: String = "",
        paid_rest_break: String = "",
        isHide: Boolean = false,
        callback: CallBackUtil.CallBackString
    ) {
        // Headers are rebuilt on every call; the token is put into Authorization exactly as
        // passed, with no prefix added.
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        headers["Accept"] = obtainEditJobVersion()
        headers["Authorization"] = token
        val params = HashMap<String, String>()
        // The key is left out when mRequestId is empty, so an edit that is not tied to a labour
        // request sends no labour_request_id.
        if (!CheckUtil.isEmpty(mRequestId)) {
            params["labour_request_id"] = mRequestId
        }
        // job_id is sent on every edit because it names the job the update endpoint changes;
        // postJob never sends it.
        params["job_id"] = jobId
        if (!TextUtils.isEmpty(recruiterId)) {
            params["recruiter_id"] = recruiterId
        }
        // The match ignores case and looks for a substring, so "Per Room" gives "room"; any other
        // value, including an empty one, falls back to "hour".
        if (!TextUtils.isEmpty(unitType) && unitType.contains("room", true)) {
            params["job_unit"] = "room"
        } else {
            params["job_unit"] = "hour"
        }
        // The optional fields are omitted when empty. Because break_hours and paid_rest_break
        // default to "", callers that skip them send neither key.
        if (!TextUtils.isEmpty(rateType)) {
            params["rate_type"] = rateType
        }
        if (!TextUtils.isEmpty(break_hours)) {
            params["break_hours"] = break_hours
        }
        if (!TextUtils.isEmpty(paid_rest_break)) {
            params["paid_rest_break"] = paid_rest_break
        }
        // These fields are always put in the map, even when the caller passes an empty string.
        params["job_employer_admin_id"] = mEmployerId
        params["job_title"] = jobTitle
        params["job_contact_name"] = contactName
        params["job_contact_no"] = contactPhone
        params["job_hour_rate"] = hourRate
        params["job_start_date"] = startTime
        params["job_end_date"] = endTime
        params["job_need_people_count"] = needNum
        params["job_address"] = address
        if (!CheckUtil.isEmpty(zipCode)) {
            params["job_zip"] = zipCode
        }
        // Coordinates are sent only as a pair: for example, lat "1.3" with lng "" sends neither
        // key.
        if (!CheckUtil.isEmpty(lat) && !CheckUtil.isEmpty(lng)) {
            params["job_latitude"] = lat
            params["job_longitude"] = lng
        }
        // A non-empty jobArea wins, and the area ids are then ignored. The ids are used only when
        // both are non-empty: jobArea "" with main "3" and child "" sends no area key at all.
        if (!CheckUtil.isEmpty(jobArea)) {
            params["job_area"] = jobArea
        } else if (!CheckUtil.isEmpty(job_area_main_id) && !CheckUtil.isEmpty(job_area_child_id)) {
            params["job_area_main_id"] = job_area_main_id
            params["job_area_child_id"] = job_area_child_id
        }
        params["job_industry_id"] = industryId
        // Unlike the other optional fields, recipient_id is always present, with a blank value
        // when CheckUtil.isEmpty reports recipientId empty.
        params["recipient_id"] = if (CheckUtil.isEmpty(recipientId)) "" else recipientId
        // Booleans are sent as "1" or "0".
        params["food_certificate_required"] = if (isNeedFoodCard) "1" else "0"
        params["provide_clothing"] = if (isProvideClothing) "1" else "0"
        params["typhoid_vaccine"] = if (isNeedTyphoid) "1" else "0"
        // Each employer becomes an indexed form key built from indexOf. For example, employers
        // with ids "7" and "9" give member_employer_id[0]=7 and member_employer_id[1]=9.
        if (selectEmployer.isNotEmpty()) {
            for (employer in selectEmployer) {
                params["member_employer_id[${selectEmployer.indexOf(employer)}]"] =
                    employer.employer_id
            }
        }
        if (!CheckUtil.isEmpty(requirement)) {
            params["job_requirements"] = requirement
        }
        if (!CheckUtil.isEmpty(nationality)) {
            params["job_people_nationality"] = nationality
        }
        if (!CheckUtil.isEmpty(status)) {
            params["employement_status"] = status
        }
        if (!CheckUtil.isEmpty(age)) {
            params["job_people_age"] = age
        }
        if (!CheckUtil.isEmpty(language)) {
            params["job_people_language"] = language
        }
        if (!CheckUtil.isEmpty(nodes)) {
            params["job_note"] = nodes
        }
        if (!CheckUtil.isEmpty(jobFun)) {
            params["job_post"] = jobFun
        }
        // hide is always sent, so "0" goes out when the caller leaves isHide at its default.
        params["hide"] = if (isHide) "1" else "0"
        // The match is exact and case-sensitive: "Male" gives 1, "Female" gives 2, and anything
        // else, such as "male" or "", gives 0.
        when (gender) {
            "Male" -> params["job_people_sex"] = "1"
            "Female" -> params["job_people_sex"] = "2"
            else -> params["job_people_sex"] = "0"
        }
        // Logs the full parameter map before the request is chosen.
        LogUtil.e(params.toString())
        // A local image path takes precedence. The file goes up as a multipart part named
        // job_image_file, with params as the other fields and no job_image_url. When both the path
        // and the URL are empty, neither branch runs and no request is made.
        if (!CheckUtil.isEmpty(mJobImgPath)) {
            val file = File(mJobImgPath)
            OkhttpUtil.okHttpUploadFile(
                "${Constants.API_BASE_URL}/index.php/api/recruiter/active-jobs/update",
                file,
                "job_image_file",
                "image/*",
                params,
                headers,
                callback
            )
        } else if (!CheckUtil.isEmpty(mJobImgUrl)) {
            // The URL is asserted non-null after the emptiness check, then sent as a plain form
            // field with a regular POST to the same update endpoint.
            params["job_image_url"] = mJobImgUrl!!
            OkhttpUtil.okHttpPost(
                "${Constants.API_BASE_URL}/index.php/api/recruiter/active-jobs/update",
                params,
                headers,
                callback
            )
        }
    }

    /**
     * 获取Job详情 版本号
     */
    open fun obtainJobDetailVersion(): String {
        // Read by getCopyDetail for its Accept header; it is overridable separately from the post
        // and edit versions.
        return "application/x.yyjobs-api.v5+json"
    }

    /**
     * 获取发布职位版本
     */
    open fun obtainPostJobVersion(): String {
        // Read by postJob for its Accept header, so creates can use a different API version from
        // edits.
        return "application/x.yyjobs-api.v5+json"
    }

    /**
     * 发布Job
     *
     * @param token  token
     * @param jobTitle   职位标题
     * @param contactName  联系人姓名
     * @param contactPhone 联系人电话
     * @param hourRate  每小时工资
     * @param startTime  上工时间
     * @param endTime   下工时间
     * @param needNum  需求人数
     * @param mJobImgUrl  职位背景图地址
     * @param mJobImgPath  职位背景图本地地址
     * @param address         详细地址
     * @param zipCode         邮政编码
     * @param lat         纬度
     * @param lng         经度
     * @param requirement   其他要求
     * @param jobFun        jobFun
     * @param nationality   nationality
     * @param isNeedFoodCard     是否需要健康证
     * @param isProvideClothing  是否提供工作服
     * @param isNeedTyphoid      是否需要打伤寒针
     * @param status   雇佣状态
     * @param age   年龄
     * @param language   语言
     * @param industryId   行业id
     * @param gender   性别
     *
     */
    fun postJob(
        token: String,
        mRequestId: String,
        recruiterId: String,
        mEmployerId: String,
        jobTitle: String,
        contactName: String,
        contactPhone: String,
        hourRate: String,
        startTime: String,
        endTime: String,
        needNum: String,
        mJobImgUrl: String?,
        mJobImgPath: String?,
        address: String,
        zipCode: String,
        lat: String,
        lng: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        isNeedFoodCard: Boolean,
        isProvideClothing: Boolean,
        isNeedTyphoid: Boolean,
        status: String,
        age: String,
        language: String,
        industryId: String,
        gender: String,
        recipientId: String,
        nodes: String,
        selectEmployer: List<RecipientInfo.Employer>,
        job_area_main_id: String,
        job_area_child_id: String,
        unitType: String,
        jobArea: String,
        rateType: String,
        break_hours: String = "",
        paid_rest_break: String = "",
        isHide: Boolean = false,
        callback: CallBackUtil.CallBackString
    ) {
        // Same header layout as editJob, but the Accept value comes from obtainPostJobVersion.
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        headers["Accept"] = obtainPostJobVersion()
        headers["Authorization"] = token
        val params = HashMap<String, String>()
        // As in editJob, the labour request link is optional and is omitted when empty.
        if (!CheckUtil.isEmpty(mRequestId)) {
            params["labour_request_id"] = mRequestId
        }
        // The map is a HashMap, so the order of the puts does not matter to the request.
        params["job_employer_admin_id"] = mEmployerId
        if (!TextUtils.isEmpty(recruiterId)) {
            params["recruiter_id"] = recruiterId
        }
        // Same unit rule as editJob: a case-insensitive "room" substring gives "room", and
        // anything else gives "hour".
        if (!TextUtils.isEmpty(unitType) && unitType.contains("room", true)) {
            params["job_unit"] = "room"
        } else {
            params["job_unit"] = "hour"
        }
        if (!TextUtils.isEmpty(rateType)) {
            params["rate_type"] = rateType
        }
        if (!TextUtils.isEmpty(break_hours)) {
            params["break_hours"] = break_hours
        }
        if (!TextUtils.isEmpty(paid_rest_break)) {
            params["paid_rest_break"] = paid_rest_break
        }
        params["job_title"] = jobTitle
        params["job_contact_name"] = contactName
        params["job_contact_no"] = contactPhone
        params["job_hour_rate"] = hourRate
        params["job_start_date"] = startTime
        params["job_end_date"] = endTime
        params["job_need_people_count"] = needNum
        params["job_address"] = address
        if (!CheckUtil.isEmpty(zipCode)) {
            params["job_zip"] = zipCode
        }
        // Both coordinates must be non-empty, or neither is sent.
        if (!CheckUtil.isEmpty(lat) && !CheckUtil.isEmpty(lng)) {
            params["job_latitude"] = lat
            params["job_longitude"] = lng
        }
        // Logs the area text before the choice between the free-text area and the id pair.
        LogUtil.w("mJobArea:$jobArea")
        // jobArea wins over the id pair; the ids are sent only if both are non-empty.
        if (!CheckUtil.isEmpty(jobArea)) {
            params["job_area"] = jobArea
        } else if (!CheckUtil.isEmpty(job_area_main_id) && !CheckUtil.isEmpty(job_area_child_id)) {
            params["job_area_main_id"] = job_area_main_id
            params["job_area_child_id"] = job_area_child_id

        }
        params["job_industry_id"] = industryId
        // The key is always present, as in editJob, and blank when no recipient is given.
        params["recipient_id"] = if (CheckUtil.isEmpty(recipientId)) "" else recipientId
        params["food_certificate_required"] = if (isNeedFoodCard) "1" else "0"
        params["provide_clothing"] = if (isProvideClothing) "1" else "0"
        params["typhoid_vaccine"] = if (isNeedTyphoid) "1" else "0"
        if (!CheckUtil.isEmpty(requirement)) {
            params["job_requirements"] = requirement
        }
        if (!CheckUtil.isEmpty(nationality)) {
            params["job_people_nationality"] = nationality
        }
        if (!CheckUtil.isEmpty(status)) {
            params["employement_status"] = status
        }
        if (!CheckUtil.isEmpty(age)) {
            params["job_people_age"] = age
        }
        if (!CheckUtil.isEmpty(language)) {
            params["job_people_language"] = language
        }
        if (!CheckUtil.isEmpty(nodes)) {
            params["job_note"] = nodes
        }
        if (!CheckUtil.isEmpty(jobFun)) {
            params["job_post"] = jobFun
        }
        params["hide"] = if (isHide) "1" else "0"
        // Gender uses the same exact-match mapping as editJob: "Male" gives 1, "Female" gives 2,
        // and any other value gives 0.
        when (gender) {
            "Male" -> params["job_people_sex"] = "1"
            "Female" -> params["job_people_sex"] = "2"
            else -> params["job_people_sex"] = "0"
        }
        // The emptiness check goes through CheckUtil here rather than isNotEmpty. The keys still
        // follow the member_employer_id[index] pattern.
        if (!CheckUtil.isEmpty(selectEmployer)) {
            for (employer in selectEmployer) {
                params["member_employer_id[${selectEmployer.indexOf(employer)}]"] =
                    employer.employer_id
            }
        }
        // Logs the complete form map, employer keys included, since they are added before this
        // line.
        LogUtil.e(params.toString())
        // As in editJob, a local file path takes precedence over an image URL, and nothing is sent
        // when both are empty.
        if (!CheckUtil.isEmpty(mJobImgPath)) {
            val file = File(mJobImgPath)
            // Logs the absolute path of the file about to be uploaded.
            LogUtil.w("Post Params file:${file.absoluteFile}")
            // Multipart upload to the store endpoint, which creates a new job rather than updating
            // one.
            OkhttpUtil.okHttpUploadFile(
                "${Constants.API_BASE_URL}/index.php/api/recruiter/active-jobs/store",
                file,
                "job_image_file",
                "image/*",
                params,
                headers,
                callback
            )
        } else if (!CheckUtil.isEmpty(mJobImgUrl)) {
            // Sent as job_image_url with a regular form POST when there is no local file.
            params["job_image_url"] = mJobImgUrl ?: ""
            OkhttpUtil.okHttpPost(
                "${Constants.API_BASE_URL}/index.php/api/recruiter/active-jobs/store",
                params,
                headers,
                callback
            )
        }
    }


    /**
     * 编辑已发布的泰国的职位，默认空实现
     *
     * @param token  token
     * @param jobId  职位id
     * @param jobTitle   职位标题
     * @param contactName  联系人姓名
     * @param contactPhone 联系人电话
     * @param hourRate  每小时工资
     * @param startTime  上工时间
     * @param endTime   下工时间
     * @param needNum  需求人数
     * @param mJobImgUrl  职位背景图地址
     * @param mJobImgPath  职位背景图本地地址
     * @param address         详细地址
     * @param requirement   其他要求
     * @param jobFun        jobFun
     * @param nationality   nationality
     * @param status   雇佣状态
     * @param age   年龄
     * @param language   语言
     * @param industryId   行业id
     * @param gender   性别
     * @param callback   请求回调
     *
     */
    open fun editThailandJob(
        token: String,
        jobId: String,
        mRequestId: String,
        mEmployerId: String,
        jobTitle: String,
        contactName: String,
        contactPhone: String,
        hourRate: String,
        startTime: String,
        endTime: String,
        needNum: String,
        mJobImgUrl: String?,
        mJobImgPath: String?,
        address: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        status: String,
        age: String,
        language: String,
        industryId: String,
        gender: String,
        recipientId: String,
        nodes: String,
        selectEmployer: List<RecipientInfo.Employer>,
        jobProvinceId: String,
        jobCityId: String,
        jobAreaId: String,
        callback: CallBackUtil.CallBackString
    ) {

    }

    /**
     * 发布泰国的Job，默认空实现
     *
     * @param token  token
     * @param jobTitle   职位标题
     * @param contactName  联系人姓名
     * @param contactPhone 联系人电话
     * @param hourRate  每小时工资
     * @param startTime  上工时间
     * @param endTime   下工时间
     * @param needNum  需求人数
     * @param mJobImgUrl  职位背景图地址
     * @param mJobImgPath  职位背景图本地地址
     * @param address         详细地址
     * @param requirement   其他要求
     * @param jobFun        jobFun
     * @param nationality   nationality
     * @param status   雇佣状态
     * @param age   年龄
     * @param language   语言
     * @param industryId   行业id
     * @param gender   性别
     * @param callback   请求回调
     *
     */
    open fun postThailandJob(
        token: String,
        mRequestId: String,
        mEmployerId: String,
        jobTitle: String,
        contactName: String,
        contactPhone: String,
        hourRate: String,
        startTime: String,
        endTime: String,
        needNum: String,
        mJobImgUrl: String?,
        mJobImgPath: String?,
        address: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        status: String,
        age: String,
        language: String,
        industryId: String,
        gender: String,
        recipientId: String,
        nodes: String,
        selectEmployer: List<RecipientInfo.Employer>,
        jobProvinceId: String,
        jobCityId: String,
        jobAreaId: String,
        callback: CallBackUtil.CallBackString
    ) {

    }
}
