/*
 * Assembles a form-encoded request to create or update a recruiter job and sends it through
 * OkhttpUtil, which reports back to the caller's string callback. Both methods fill a fresh header
 * map and a fresh parameter map. The headers are Content-Type, a versioned Accept value from the
 * inherited helper, and the raw token as Authorization. Then the image inputs pick the transport:
 * a local image path is uploaded as a multipart file, and otherwise an image URL is sent as a
 * plain form field. No state is shared between calls.
 */
package com.calderio.cpt_main.mvvm.model

import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.android.basiclib.uitls.okhttp.OkhttpUtil
import com.calderio.cs_cptserver.bean.RecipientInfo
import com.calderio.cs_cptserver.comm.Constants

import java.io.File
import java.util.HashMap

/**
 * Builds the form requests for creating and editing a job. Both methods send the same field set
 * and differ only in the Accept version, the job_id field and the endpoint used.
 */
class ThailandPostJobModel: PostJobModel() {
    /**
     * Updates the existing job named by jobId. The callback is reached only when an image path or
     * an image URL is non-empty, because those are the only branches that issue a request.
     */
    override fun editThailandJob(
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
        val headMap = HashMap<String, String>()
        headMap["Content-Type"] = "application/x-www-form-urlencoded"
        headMap["Accept"] = obtainEditJobVersion()
        headMap["Authorization"] = token
        val params = HashMap<String, String>()
        // labour_request_id is added only for a non-empty mRequestId, so an empty id leaves the
        // key out instead of sending a blank value.
        if (!CheckUtil.isEmpty(mRequestId)) {
            params["labour_request_id"] = mRequestId
        }
        params["job_id"] = jobId
        // These core fields are sent unconditionally, even when a value is empty. The optional
        // fields further down are left out entirely when empty.
        params["job_employer_admin_id"] = mEmployerId
        params["job_title"] = jobTitle
        params["job_contact_name"] = contactName
        params["job_contact_no"] = contactPhone
        params["job_hour_rate"] = hourRate
        params["job_start_date"] = startTime
        params["job_end_date"] = endTime
        params["job_need_people_count"] = needNum
        params["job_address"] = address
        params["job_province_id"] = jobProvinceId
        params["job_city_id"] = jobCityId
        params["job_area_id"] = jobAreaId
        params["job_industry_id"] = industryId
        // recipient_id is always present in the form; an empty recipientId is sent as an empty
        // string rather than omitted.
        params["recipient_id"] = if(CheckUtil.isEmpty(recipientId)) "" else recipientId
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
        // The gender text maps to a numeric code by exact, case-sensitive match: "Male" gives 1
        // and "Female" gives 2. Anything else, including an empty string or "male", gives 0.
        when (gender) {
            "Male" -> {
                params["job_people_sex"] = "1"
            }
            "Female" -> {
                params["job_people_sex"] = "2"
            }
            else -> {
                params["job_people_sex"] = "0"
            }
        }
        // Each selected employer becomes an indexed array-style key. For example, employers with
        // ids "7" and "9" yield member_employer_id[0]=7 and member_employer_id[1]=9. An empty list
        // adds no keys.
        if(!CheckUtil.isEmpty(selectEmployer)){
            selectEmployer.forEach { value ->
                params["member_employer_id[" + selectEmployer.indexOf(value)+"]"] = value.employer_id
            }
        }
        // Logs the whole parameter map at error level, contact name and phone included.
        LogUtil.e(params.toString())
        // A non-empty image path takes precedence: the file goes up under the part name
        // job_image_file and any image URL is ignored. If both the path and the URL are empty, no
        // request is made and callback is never invoked.
        if (!CheckUtil.isEmpty(mJobImgPath)) {
            val file = File(mJobImgPath)
            // Uploading a new image file goes to the update endpoint when editing, as does the
            // image-URL branch below. Changing one path without the other changes
            // which endpoint an edit with a fresh image reaches.
            OkhttpUtil.okHttpUploadFile(Constants.API_BASE_URL +"/index.php/api/recruiter/active-jobs/update", file,"job_image_file","image/*",params,headMap,callback)
        } else if (!CheckUtil.isEmpty(mJobImgUrl)){
            // This branch sends job_image_url as an ordinary form field with a plain POST instead
            // of a multipart upload.
            params["job_image_url"] = mJobImgUrl!!
            OkhttpUtil.okHttpPost(Constants.API_BASE_URL +"/index.php/api/recruiter/active-jobs/update",params,headMap,callback)
        }
    }

    /**
     * Creates a new job, so the form carries no job_id. As with editing, callback is reached only
     * when an image path or an image URL is supplied.
     */
    override fun postThailandJob(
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
        val headMap = HashMap<String, String>()
        headMap["Content-Type"] = "application/x-www-form-urlencoded"
        headMap["Accept"] = obtainPostJobVersion()
        headMap["Authorization"] = token
        val params = HashMap<String, String>()
        if (!CheckUtil.isEmpty(mRequestId)) {
            params["labour_request_id"] = mRequestId
        }
        params["job_employer_admin_id"] = mEmployerId
        params["job_title"] = jobTitle
        params["job_contact_name"] = contactName
        params["job_contact_no"] = contactPhone
        params["job_hour_rate"] = hourRate
        params["job_start_date"] = startTime
        params["job_end_date"] = endTime
        params["job_need_people_count"] = needNum
        params["job_address"] = address
        params["job_province_id"] = jobProvinceId
        params["job_city_id"] = jobCityId
        params["job_area_id"] = jobAreaId
        params["job_industry_id"] = industryId
        params["recipient_id"] = if(CheckUtil.isEmpty(recipientId)) "" else recipientId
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
        // Uses the same exact-match gender coding as editing, so callers must pass the literal
        // strings "Male" or "Female" to get a nonzero code.
        when (gender) {
            "Male" -> {
                params["job_people_sex"] = "1"
            }
            "Female" -> {
                params["job_people_sex"] = "2"
            }
            else -> {
                params["job_people_sex"] = "0"
            }
        }
        if(!CheckUtil.isEmpty(selectEmployer)){
            selectEmployer.forEach { value ->
                params["member_employer_id[" + selectEmployer.indexOf(value)+"]"] = value.employer_id
            }
        }
        LogUtil.e(params.toString())
        // The image path takes precedence over the URL here too. The extra warning log records the
        // absolute path of the file about to be uploaded.
        if (!CheckUtil.isEmpty(mJobImgPath)) {
            val file = File(mJobImgPath)
            LogUtil.w("Post Params file:" + file.absoluteFile)
            OkhttpUtil.okHttpUploadFile(Constants.API_BASE_URL +"/index.php/api/recruiter/active-jobs/store", file,"job_image_file","image/*",params,headMap,callback)
        } else if (!CheckUtil.isEmpty(mJobImgUrl)){
            params["job_image_url"] = mJobImgUrl?: ""
            OkhttpUtil.okHttpPost(Constants.API_BASE_URL +"/index.php/api/recruiter/active-jobs/store",params,headMap,callback)
        }
    }

}
