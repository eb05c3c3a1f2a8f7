/*
 * This is the Thailand variant of the job-posting screen. It reuses the PostJobActivity flow and
 * overrides the location check, the submission and the echo-back of saved values. Province, city
 * and area ids live on the view model as mProvinceId, mCityId and mAreaId. showJobData2View fills
 * them when an existing job is loaded, and checkLocationParams requires all three before
 * doSubmitRequest sends them with the form. Submission goes through an edit or a post call chosen
 * by mIsEdit; on a true result the screen closes and LiveEventBus refresh events go out. The
 * language and employment-status helpers check the matching boxes and rebuild comma-joined strings
 * into mLanguage and mEmploymentStatus.
 */
package com.calderio.cpt_main.ui.activity.thailand

import android.annotation.SuppressLint
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.StringListUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.AreaBean
import com.calderio.cpt_main.bean.CountyBean
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.mvvm.vm.PostJobViewModel
import com.calderio.cpt_main.mvvm.vm.ThailandPostJobViewModel
import com.calderio.cpt_main.ui.activity.PostJobActivity
import com.calderio.cs_cptserver.bean.RecipientInfo
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Binds ThailandPostJobViewModel as the screen's view model. mViewModel is cast to
 * PostJobViewModel wherever the shared area LiveData or the Thailand submit calls are needed.
 */
class ThailandPostJobActivity : PostJobActivity<ThailandPostJobViewModel>() {

    /**
     * Left empty on purpose, so this screen runs no country-status setup of its own.
     */
    override fun initCountryStatus() {

    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // The base listeners are attached first; this override only adds the area box handler on
        // top.
        super.initListener()
        // throttleFirst passes the first tap and drops any further taps for one second. A quick
        // double tap therefore calls checkThailandJobArea only once.
        RxView.clicks(findViewById<ConstraintLayout>(R.id.cl_city_box))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The view model receives the activity itself as its argument.
                mViewModel.checkThailandJobArea(this)
            }

    }

    override fun observeLiveData() {
        // The base observers are registered first, then the area observer is added.
        super.observeLiveData()
        (mViewModel as PostJobViewModel).mMalayAreaLD.observe(this, Observer {
            // Null emissions are ignored. A non-null value only rewrites the city label; no id is
            // changed here.
            it?.let { it1 -> setupMalayArea(it1.provinceBean, it1.countyBean, it1.areaBean) }
        })
    }

    /**
     * The three names are joined with single spaces, so names P, C and A show as "P C A".
     */
    @SuppressLint("SetTextI18n")
    private fun setupMalayArea(
        provinceBean: ProvinceBean?,
        cityBean: CountyBean?,
        areaBean: AreaBean?
    ) {
        // The same TextView is also written by showJobData2View, so whichever runs last decides
        // the label.
        val cityName = findViewById<TextView>(R.id.et_city_name)
        cityName.text = "${provinceBean?.name} ${cityBean?.name} ${areaBean?.name}"
    }

    override fun getLayoutId(): Int {
        // The Thailand layout must contain cl_city_box, et_city_name, cb_language_1 to
        // cb_language_7 and cb_state_1 to cb_state_3, because this class looks them up by id.
        return R.layout.activity_thailand_post_job
    }

    /**
     * zipCode is ignored here. Only the three area ids decide whether the location is acceptable.
     */
    override fun checkLocationParams(zipCode: String?): Boolean {
        // All three ids must be non-empty. If any one is empty, a toast is shown and the method
        // returns false.
        if (
            CheckUtil.isEmpty(mViewModel.mProvinceId)
            || CheckUtil.isEmpty(mViewModel.mCityId)
            || CheckUtil.isEmpty(mViewModel.mAreaId)
        ) {
            ToastUtils.makeText(mActivity, "Select The City Area")
            return false
        }
        return true
    }

    override fun doSubmitRequest(
        jobTitle: String,
        contactName: String,
        contactPhone: String,
        hourRate: String,
        startTime: String,
        endTime: String,
        needNum: String,
        address: String,
        zipCode: String,
        lat: String,
        lng: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        status: String,
        age: String,
        language: String,
        gender: String,
        nodes: String,
        selectEmployer: ArrayList<RecipientInfo.Employer>
    ) {
        // In edit mode the edit call also gets mJobId; otherwise both branches pass the same form
        // values and view-model fields in the same order.
        if (mIsEdit) {
            (mViewModel as PostJobViewModel).editThailandJobSubmit(
                mViewModel.mJobId!!,
                mViewModel.mRequestId,
                mViewModel.mEmployerId,
                jobTitle,
                contactName,
                contactPhone,
                hourRate,
                startTime,
                endTime,
                needNum,
                mViewModel.mJobImgUrl,
                mViewModel.mJobImgPath,
                address,
                requirement,
                jobFun,
                nationality,
                status,
                age,
                language,
                mViewModel.mIndustryId,
                gender,
                mViewModel.mRecipientId,
                nodes,
                selectEmployer,
                mViewModel.mProvinceId,
                mViewModel.mCityId,
                mViewModel.mAreaId
            ).observe(this, Observer {
                // Only a true result counts as success. A false or null result leaves the screen
                // open, and this observer shows nothing.
                if (it == true) {
                    ToastUtils.showSuccessText(mActivity, "Successful")
                    // finish() only schedules the close, so the refresh event below is still
                    // posted.
                    this.finish()
                    // In edit mode only the active-job refresh is sent; the request-list refresh
                    // is sent only by the post branch.
                    LiveEventBus.get()
                        .with("event_request_activejob_refresh")
                        .post(true)
                }
            })
        } else {
            (mViewModel as PostJobViewModel).postThailandJobSubmit(
                mViewModel.mRequestId,
                mViewModel.mEmployerId,
                jobTitle,
                contactName,
                contactPhone,
                hourRate,
                startTime,
                endTime,
                needNum,
                mViewModel.mJobImgUrl,
                mViewModel.mJobImgPath,
                address,
                requirement,
                jobFun,
                nationality,
                status,
                age,
                language,
                mViewModel.mIndustryId,
                gender,
                mViewModel.mRecipientId,
                nodes,
                selectEmployer,
                mViewModel.mProvinceId,
                mViewModel.mCityId,
                mViewModel.mAreaId
            ).observe(
                this,
                Observer {
                    // Same success rule as the edit branch: only true closes the screen.
                    if (it == true) {
                        ToastUtils.showSuccessText(mActivity, "Successful")
                        this.finish()
                        // The request list is refreshed only when the job came from a request,
                        // that is when mRequestDetail is loaded or mRequestId is not the empty
                        // string.
                        if (mViewModel.mRequestDetail != null
                            || mViewModel.mRequestId != ""
                        ) {
                            LiveEventBus.get().with("event_request_list_refresh")
                                .post(true)
                        }
                        // The active-job refresh is posted on every successful post.
                        LiveEventBus.get()
                            .with("event_request_activejob_refresh")
                            .post(true)
                    }
                }
            )
        }

    }

    /**
     * Checks the language boxes whose text matches the request's languages and stores their tags
     */
    override fun inflateLanguageParams(requestDetail: RequestDetail) {
        // An empty language value returns early and leaves mLanguage as it was.
        if (!CheckUtil.isEmpty(requestDetail.job_people_language)) {
            val stringBuilder = StringBuilder()
            // The saved value is split on commas into separate language entries.
            val languageList = StringListUtils.string2CommaList(requestDetail.job_people_language)
            // Each entry is compared, ignoring case, with the visible text of each box, but the
            // box's tag is what gets stored. Within the else-if chain the first matching box wins,
            // and an entry that matches no box is dropped.
            for (language in languageList) {
                if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_1).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_1).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_1).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_2).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_2).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_2).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_3).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_3).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_3).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_4).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_4).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_4).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_5).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_5).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_5).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_6).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_6).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_6).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_7).text.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_7).isChecked = true
                    stringBuilder.append(findViewById<CheckBox>(R.id.cb_language_7).tag.toString() + ",")
                }
            }
            // The last comma is trimmed. For example, if boxes 2 and 5 match with tags t2 and t5,
            // "t2,t5," becomes "t2,t5".
            var languageStr = stringBuilder.toString()
            if (languageStr.length > 0) {
                languageStr = languageStr.substring(0, languageStr.length - 1)
            }
            // If no entry matched, mLanguage is set to the empty string.
            mViewModel.mLanguage = languageStr
        }
    }

    /**
     * 填充回显的job信息
     */
    @SuppressLint("SetTextI18n")
    override fun showJobData2View(detail: CopyPostDetail?) {
        // The base class fills the common fields first; this override then adds the area fields.
        super.showJobData2View(detail)
        // A null detail leaves the ids and the label as they were.
        if (detail != null) {
            // A missing jobs object or id becomes "", so checkLocationParams rejects the location
            // until an area is picked.
            mViewModel.mProvinceId = detail.jobs?.job_province_id ?: ""
            mViewModel.mCityId = detail.jobs?.job_city_id ?: ""
            mViewModel.mAreaId = detail.jobs?.job_area_id ?: ""
            // The label is built from the saved names, in the same space-separated form as
            // setupMalayArea.
            val cityName = findViewById<TextView>(R.id.et_city_name)
            cityName.text =
                "${detail.jobs?.province_name} ${detail.jobs?.city_name} ${detail.jobs?.area_name}"
        }
    }

    /**
     * language回显
     */
    override fun showLanguage2View(bean: CopyPostDetail.JobsBean) {
        // An empty list returns early and leaves mLanguage unchanged.
        if (!CheckUtil.isEmpty(bean.job_people_language)) {
            val lanB = StringBuilder()
            // Unlike inflateLanguageParams, the entries are iterated directly and compared,
            // ignoring case, with each box's tag rather than its text.
            for (language in bean.job_people_language) {
                if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_1).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_1).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_1).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_2).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_2).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_2).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_3).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_3).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_3).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_4).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_4).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_4).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_5).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_5).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_5).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_6).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_6).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_6).tag.toString() + ",")
                } else if (language.uppercase(Locale.ENGLISH) == findViewById<CheckBox>(R.id.cb_language_7).tag.toString()
                        .uppercase(Locale.ENGLISH)
                ) {
                    findViewById<CheckBox>(R.id.cb_language_7).isChecked = true
                    lanB.append(findViewById<CheckBox>(R.id.cb_language_7).tag.toString() + ",")
                }
            }
            // The last comma is trimmed as in inflateLanguageParams, and the result is stored even
            // when it is empty.
            var llB = lanB.toString()
            if (llB.length > 0) {
                llB = llB.substring(0, llB.length - 1)
            }
            mViewModel.mLanguage = llB
        }
    }

    /**
     * Statuses are matched against the visible box text with an exact, case-sensitive comparison.
     */
    override fun showEmploymentStatus2View(employementStatusList: List<String>) {
        if (!CheckUtil.isEmpty(employementStatusList)) {
            val employementStatusB = StringBuilder()
            for (status in employementStatusList) {
                // The first box whose text matches wins; a status that matches none of the three
                // boxes is skipped.
                if (status == findViewById<CheckBox>(R.id.cb_state_1).text.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_1).isChecked = true
                    // The box text is stored here, not its tag, which is the opposite of
                    // repopupEmploymentStatus.
                    employementStatusB.append(
                        findViewById<CheckBox>(
                            R.id.cb_state_1
                        ).text.toString() + ","
                    )

                } else if (status == findViewById<CheckBox>(R.id.cb_state_2).text.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_2).isChecked = true
                    employementStatusB.append(
                        findViewById<CheckBox>(
                            R.id.cb_state_2
                        ).text.toString() + ","
                    )
                } else if (status == findViewById<CheckBox>(R.id.cb_state_3).text.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_3).isChecked = true
                    employementStatusB.append(
                        findViewById<CheckBox>(
                            R.id.cb_state_3
                        ).text.toString() + ","
                    )
                }
            }
            var employementStatusStrB = employementStatusB.toString()
            if (employementStatusStrB.length > 2) {
                employementStatusStrB = employementStatusStrB.substring(
                    0,
                    employementStatusStrB.length - 1
                )
            }
            // The result is stored even when it is empty.
            mViewModel.mEmploymentStatus = employementStatusStrB
        }
    }

    /**
     * Takes a single comma-separated string instead of a list and works with box tags throughout.
     */
    override fun repopupEmploymentStatus(employementStatus: String) {
        if (!CheckUtil.isEmpty(employementStatus)) {
            val employementStatusB = StringBuilder()
            // Each entry from the split string is compared exactly with the tag of cb_state_1,
            // cb_state_2 and cb_state_3 in that order.
            for (status in StringListUtils.string2CommaList(employementStatus)) {
                if (status == findViewById<CheckBox>(R.id.cb_state_1).tag.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_1).isChecked = true
                    employementStatusB.append(
                        findViewById<CheckBox>(
                            R.id.cb_state_1
                        ).tag.toString() + ","
                    )

                } else if (status == findViewById<CheckBox>(R.id.cb_state_2).tag.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_2).isChecked = true
                    employementStatusB.append(
                        findViewById<CheckBox>(
                            R.id.cb_state_2
                        ).tag.toString() + ","
                    )
                } else if (status == findViewById<CheckBox>(R.id.cb_state_3).tag.toString()) {
                    findViewById<CheckBox>(R.id.cb_state_3).isChecked = true
                    employementStatusB.append(
                        findViewById<CheckBox>(
                            R.id.cb_state_3
                        ).tag.toString() + ","
                    )
                }
            }
            var employementStatusStrB = employementStatusB.toString()
            // The trailing comma is trimmed, so matched tags s1 and s3 give "s1,s3" in
            // mEmploymentStatus.
            if (employementStatusStrB.length > 0) {
                employementStatusStrB = employementStatusStrB.substring(
                    0,
                    employementStatusStrB.length - 1
                )
            }
            mViewModel.mEmploymentStatus = employementStatusStrB
        }
    }
}
