/*
 * Fills in and submits a job post form for a Philippine region, reusing the shared post-job screen
 * and the Thailand view model's submit calls. Tapping the city box asks the view model to pick an
 * area. The chosen province, city and area come back through mMalayAreaLD and are shown as one
 * line, while the three ids stay on the view model and gate submission in checkLocationParams.
 * When an existing or copied post is loaded, its location, languages and employment statuses are
 * pushed back into the views and into the view model's comma-joined mLanguage and
 * mEmploymentStatus strings. A true submit result closes the screen and broadcasts refresh events
 * on LiveEventBus.
 */
package com.calderio.cpt_main.ui.activity.philippine

import android.annotation.SuppressLint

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
import kotlinx.android.synthetic.main.activity_philippine_post_job.*

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The type argument fixes mViewModel to ThailandPostJobViewModel, so its submit and area-picking
 * methods are the ones this screen calls.
 */
class PhilippinePostJobActivity : PostJobActivity<ThailandPostJobViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_philippine_post_job

    /**
     * The override is empty and does not call super, so no country status setup runs for this
     * screen.
     */
    override fun initCountryStatus() {
    }

    /**
     * zipCode is not used. A location passes only when the province, city and area ids are all
     * non-empty; otherwise a toast asks for the city area and false is returned. For example, a
     * set province and city with an empty area id gives false.
     */
    override fun checkLocationParams(zipCode: String?): Boolean {
        if (!CheckUtil.isEmpty(mViewModel.mProvinceId) && !CheckUtil.isEmpty(mViewModel.mCityId) && !CheckUtil.isEmpty(mViewModel.mAreaId)) {
            return true
        } else {
            ToastUtils.makeText(mActivity, "Select The City Area")
            return false
        }
    }

    override fun doSubmitRequest(
        jobTitle: String, contactName: String, contactPhone: String,
        hourRate: String, startTime: String, endTime: String, needNum: String, address: String, zipCode: String, lat: String
        , lng: String, requirement: String, jobFun: String, nationality: String, status: String, age: String, language: String
        , gender: String, nodes: String, selectEmployer: ArrayList<RecipientInfo.Employer>
    ) {
        // mIsEdit chooses between updating an existing job and posting a new one. Both calls send
        // the form fields plus the image, industry, recipient and location values held on the view
        // model.
        if (mIsEdit) {
            // mJobId is force-unwrapped, so edit mode needs it set beforehand or this line throws.
            mViewModel.editThailandJobSubmit(mViewModel.mJobId!!, mViewModel.mRequestId, mViewModel.mEmployerId,
                jobTitle, contactName, contactPhone, hourRate, startTime, endTime, needNum,
                mViewModel.mJobImgUrl, mViewModel.mJobImgPath, address, requirement, jobFun,
                nationality, status, age, language, mViewModel.mIndustryId, gender, mViewModel.mRecipientId, nodes
                , selectEmployer, mViewModel.mProvinceId, mViewModel.mCityId, mViewModel.mAreaId
            ).observe(this,
                Observer<Boolean?> {
                    // Only a true result acts here; false or null leaves the screen open and shows
                    // nothing from this observer.
                    if (it == true) {
                        ToastUtils.showSuccessText(mActivity, "Successful")
                        finish()
                        // The event is posted right after finish(), so listeners elsewhere reload
                        // active jobs as this screen closes.
                        LiveEventBus.get().with("event_request_activejob_refresh").post(true)
                    }
                })
        } else {
            mViewModel.postThailandJobSubmit(
                mViewModel.mRequestId, mViewModel.mEmployerId,
                jobTitle, contactName, contactPhone, hourRate, startTime, endTime, needNum,
                mViewModel.mJobImgUrl, mViewModel.mJobImgPath, address, requirement, jobFun,
                nationality, status, age, language, mViewModel.mIndustryId, gender, mViewModel.mRecipientId, nodes
                , selectEmployer, mViewModel.mProvinceId, mViewModel.mCityId, mViewModel.mAreaId
            ).observe(this, Observer<Boolean?> {
                if (it == true) {
                    ToastUtils.showSuccessText(mActivity, "Successful")
                    finish()
                    // The request list is refreshed only when mRequestDetail is set or mRequestId
                    // differs from the empty string. The active job refresh below is posted on
                    // every successful post.
                    if (mViewModel.mRequestDetail != null || mViewModel.mRequestId != "") {
                        LiveEventBus.get().with("event_request_list_refresh").post(true)
                    }
                    LiveEventBus.get().with("event_request_activejob_refresh").post(true)
                }
            })
        }
    }

    /**
     * Joins the three names with single spaces into the city field. For example, province "A",
     * city "B" and area "C" give "A B C".
     */
    @SuppressLint("SetTextI18n")
    private fun setupMalayArea(
        provinceBean: ProvinceBean?,
        cityBean: CountyBean?,
        areaBean: AreaBean?
    ) {
        et_city_name.text =
            "${provinceBean?.name} ${cityBean?.name} ${areaBean?.name}"
    }

    /**
     * super runs first so the base listeners stay in place. throttleFirst passes the first tap and
     * drops further taps for one second, so a quick burst of taps starts the area pick once.
     */
    @SuppressLint("CheckResult")
    override fun initListener() {
        super.initListener()
        RxView.clicks(cl_city_box).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            mViewModel.checkThailandJobArea(this)
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        (mViewModel as PostJobViewModel).mMalayAreaLD.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                setupMalayArea(it.provinceBean, it.countyBean, it.areaBean)
            }
        })
    }

    /**
     * Rebuilds the status checkboxes from a comma string matched against each checkbox's tag. The
     * matched tags are stored back in mEmploymentStatus in input order. Unmatched items are
     * dropped, a repeated item is appended twice, and an empty input leaves both the checkboxes
     * and mEmploymentStatus untouched.
     */
    override fun repopupEmploymentStatus(employementStatus: String) {
        if (!CheckUtil.isEmpty(employementStatus)) {
            val builder= StringBuilder()
            val list=StringListUtils.string2CommaList(employementStatus)
            for (item in list){
                    if (item == cb_state_1.tag.toString()){
                        cb_state_1.isChecked = true
                        builder.append(cb_state_1.tag.toString()+",")
                    }else if(item== cb_state_2.tag.toString()){
                        cb_state_2.isChecked = true
                        builder.append(cb_state_2.tag.toString()+",")
                    }else if (item == cb_state_3.tag.toString()){
                        cb_state_3.isChecked=true
                        builder.append(cb_state_3.tag.toString()+",")
                    }
            }
            var str=builder.toString()
            // Trailing comma is stripped whenever the string is not empty, so a single
            // one-character tag like "1," becomes "1"; with two tags, "1,2," becomes "1,2".
            if (str.length>0){
                str =str.substring(0,str.length-1)
            }
            mViewModel.mEmploymentStatus=str
        }
    }

    /**
     * Turns language names from the request into tags. Each comma item is compared with checkbox
     * text, not tag, yet the tag is what gets stored. For example, an item "english" matches a box
     * whose text is "English" and adds that box's tag. Items matching no box are dropped.
     */
    override fun inflateLanguageParams(requestDetail: RequestDetail) {
        if (!CheckUtil.isEmpty(requestDetail.job_people_language)) {
            val builder = StringBuilder()
            val list = StringListUtils.string2CommaList(requestDetail.job_people_language)
            for (item in list) {
                // Both sides are upper-cased with Locale.ENGLISH, so the comparison ignores case
                // and does not shift with the device locale.
                if (item.toUpperCase(Locale.ENGLISH) == cb_language_1.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_1.isChecked = true
                    builder.append(cb_language_1.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_2.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_2.isChecked = true
                    builder.append(cb_language_2.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_3.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_3.isChecked = true
                    builder.append(cb_language_3.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_4.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_4.isChecked = true
                    builder.append(cb_language_4.tag.toString() + ",")
                }  else if (item.toUpperCase(Locale.ENGLISH) == cb_language_5.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_5.isChecked = true
                    builder.append(cb_language_5.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_6.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_6.isChecked = true
                    builder.append(cb_language_6.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_7.text.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_7.isChecked = true
                    builder.append(cb_language_7.tag.toString() + ",")
                }
            }
            var language = builder.toString()
            // Same rule as the status builder: "a," becomes "a" and "a,b," becomes "a,b". An empty
            // builder gives "" and mLanguage is cleared.
            if (language.length > 0) {
                language = language.substring(0, language.length - 1)
            }
            mViewModel.mLanguage = language
        }
    }

    /**
     * super fills the shared fields first. The location ids are then taken from the loaded job,
     * and a missing id becomes "" so checkLocationParams refuses it until a new area is picked.
     * The city text is rebuilt from the job's names rather than from mMalayAreaLD.
     */
    @SuppressLint("SetTextI18n")
    override fun showJobData2View(detail: CopyPostDetail?) {
        super.showJobData2View(detail)
        detail?.let {
            mViewModel.mProvinceId=it.jobs?.job_province_id?:""
            mViewModel.mCityId=it.jobs?.job_city_id?:""
            mViewModel.mAreaId=it.jobs?.job_area_id?:""
            et_city_name.text =
                "${it.jobs?.province_name} ${it.jobs?.city_name} ${it.jobs?.area_name}"
        }
    }

    /**
     * Unlike inflateLanguageParams, items here are compared with each checkbox's tag, not its
     * text, both upper-cased. The stored string keeps each tag's own case. For example, items "a"
     * and "B" against tags "A" and "b" check both boxes and store "A,b".
     */
    override fun showLanguage2View(bean: CopyPostDetail.JobsBean) {
        if (!CheckUtil.isEmpty(bean.job_people_language)) {
            val builder = StringBuilder()
            for (item in bean.job_people_language) {
                if (item.toUpperCase(Locale.ENGLISH) == cb_language_1.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_1.isChecked = true
                    builder.append(cb_language_1.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_2.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_2.isChecked = true
                    builder.append(cb_language_2.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_3.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_3.isChecked = true
                    builder.append(cb_language_3.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_4.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_4.isChecked = true
                    builder.append(cb_language_4.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_5.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_5.isChecked = true
                    builder.append(cb_language_5.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_6.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_6.isChecked = true
                    builder.append(cb_language_6.tag.toString() + ",")
                } else if (item.toUpperCase(Locale.ENGLISH) == cb_language_7.tag.toString().toUpperCase(Locale.ENGLISH)) {
                    cb_language_7.isChecked = true
                    builder.append(cb_language_7.tag.toString() + ",")
                }
            }
            var language = builder.toString()
            if (language.length > 0) {
                language = language.substring(0, language.length - 1)
            }
            mViewModel.mLanguage = language
        }
    }

    /**
     * Matches statuses against checkbox text and stores that text, not the tag. So after this call
     * mEmploymentStatus holds display labels, while repopupEmploymentStatus stores tags.
     */
    override fun showEmploymentStatus2View(employementStatusList: List<String>) {
        if (!CheckUtil.isEmpty(employementStatusList)) {
            val builder = StringBuilder()
            for (item in employementStatusList) {
                if (item == cb_state_1.text.toString()) {
                    cb_state_1.isChecked = true
                    builder.append(cb_state_1.text.toString() + ",")
                } else if (item == cb_state_2.text.toString()) {
                    cb_state_2.isChecked = true
                    builder.append(cb_state_2.text.toString() + ",")
                } else if (item == cb_state_3.text.toString()) {
                    cb_state_3.isChecked = true
                    builder.append(cb_state_3.text.toString() + ",")
                }
            }
            var status = builder.toString()
            // The comma is removed only when the string is longer than two characters. For
            // example, "Full," becomes "Full", but a one-character label gives "A,", which has
            // length 2 and keeps its comma. An empty builder stays "" and clears
            // mEmploymentStatus.
            if (status.length > 2) {
                status = status.substring(0, status.length - 1)
            }
            mViewModel.mEmploymentStatus = status
        }
    }
}
