/*
 * Customizes the shared job-posting screen for Indonesia. It hides two boxes, opens area selection
 * from the city box, and only accepts location once a main area id is stored. A chosen area
 * reaches the city text field through the view model's mMalayAreaLD LiveData. When a saved request
 * or a copied post is loaded, the language and employment-status checkboxes are re-checked from
 * the stored values. The matched values are then joined with commas into mViewModel.mLanguage or
 * mViewModel.mEmploymentStatus. showJobData2View also restores the area ids and the city label, so
 * the area check can pass without choosing the area again.
 */
package com.calderio.cpt_main.ui.activity.indonesia

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.StringListUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.CountyBean
import com.calderio.cpt_main.bean.MalayAreaCallback
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.mvvm.vm.IndonesiaPostJobViewModel
import com.calderio.cpt_main.ui.activity.PostJobActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_indonesia_post_job.*
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Fills in the base activity's hooks with IndonesiaPostJobViewModel, which holds the form values
 * these overrides read and write.
 */
class IndonesiaPostJobActivity: PostJobActivity<IndonesiaPostJobViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_indonesia_post_job

    /**
     * Location is valid only when the view model holds a non-empty main area id. Otherwise the
     * user sees a toast and the check returns false.
     */
    override fun checkLocationParams(zipCode : String?): Boolean {
        if (CheckUtil.isEmpty(mViewModel.mJobAreaMainId)) {
            ToastUtils.makeText(mActivity,"Select The City Area")
            return false
        }
        return true
    }

    override fun initCountryStatus() {
        // Both boxes start hidden for this country, whatever their layout default is.
        cl_typhoid_box.visibility = View.GONE
        cl_clothing_box.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        super.initListener()
        // throttleFirst lets one tap through and then drops any further taps for one second, so a
        // quick double tap starts area selection only once. The subscription is not stored, which
        // the CheckResult suppression above allows.
        RxView.clicks(cl_city_box)
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe(Consumer<Any> {
                mViewModel.checkMalayJobArea(this@IndonesiaPostJobActivity)
            })
    }

    override fun observeLiveData() {
        super.observeLiveData()
        mViewModel.mMalayAreaLD.observe(this,Observer<MalayAreaCallback> {
            // Null values posted to the LiveData are ignored, so the city label keeps its previous
            // text.
            if (it != null) {
                setupMalayArea(it.provinceBean,it.countyBean)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setupMalayArea(provinceBean: ProvinceBean?, countyBean: CountyBean?) {
        // Kotlin string templates print a null bean's name as the word "null", so a missing
        // province or county shows that word in its place.
        et_city_name.text = "${provinceBean?.name} ${countyBean?.name}"
    }

    /**
     * The input is one comma-separated string of language names. Each name is matched against a
     * checkbox's visible text, but the box's tag is what gets stored. If the input is empty,
     * nothing changes and mLanguage keeps its old value.
     */
    override fun inflateLanguageParams(requestDetail : RequestDetail) {
        if (!CheckUtil.isEmpty(requestDetail.job_people_language)) {
            val builder = StringBuilder()
            // Stored tags follow the order of the input, not the box order. For example, "b,a",
            // where box 3 shows "B" and box 1 shows "a", yields "tag3,tag1,". Names that match no
            // box are dropped, and if none match, mLanguage becomes an empty string.
            for (data in StringListUtils.string2CommaList(requestDetail.job_people_language)) {
                when {
                    // Both sides are uppercased with a fixed English locale, so the match ignores
                    // case and does not change with the device language. A when stops at the first
                    // true branch, so if two boxes share a text, only the earlier one is checked.
                    data.toUpperCase(Locale.ENGLISH) == cb_language_1.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_1.isChecked = true
                        builder.append(cb_language_1.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_2.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_2.isChecked = true
                        builder.append(cb_language_2.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_3.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_3.isChecked = true
                        builder.append(cb_language_3.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_4.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_4.isChecked = true
                        builder.append(cb_language_4.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_5.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_5.isChecked = true
                        builder.append(cb_language_5.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_6.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_6.isChecked = true
                        builder.append(cb_language_6.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_7.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_7.isChecked = true
                        builder.append(cb_language_7.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_8.text.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_8.isChecked = true
                        builder.append(cb_language_8.tag.toString() + ",")
                    }
                }
            }
            var copy = builder.toString()
            // Removes the trailing comma that each matched box appends, so "a,b," becomes "a,b". An
            // empty string is kept as it is.
            if (copy.length > 0) {
                copy = copy.substring(0, copy.length - 1)
            }
            mViewModel.mLanguage = copy
        }
    }

    /**
     * Does the same as inflateLanguageParams for a copied post, with two differences. The input is
     * already a list, and each entry is compared with the boxes' tags instead of their visible
     * text. In both cases the result stored in mLanguage is tags.
     */
    override fun showLanguage2View(bean : CopyPostDetail.JobsBean) {
        if (!CheckUtil.isEmpty(bean.job_people_language)) {
            val builder = StringBuilder()
            // Entries match case-insensitively, so "X" and "x" both check a box tagged "x", but
            // the stored value uses the tag's own spelling.
            for (data in bean.job_people_language) {
                when {
                    data.toUpperCase(Locale.ENGLISH) == cb_language_1.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_1.isChecked = true
                        builder.append(cb_language_1.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_2.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_2.isChecked = true
                        builder.append(cb_language_2.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_3.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_3.isChecked = true
                        builder.append(cb_language_3.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_4.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_4.isChecked = true
                        builder.append(cb_language_4.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_5.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_5.isChecked = true
                        builder.append(cb_language_5.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_6.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_6.isChecked = true
                        builder.append(cb_language_6.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_7.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_7.isChecked = true
                        builder.append(cb_language_7.tag.toString() + ",")
                    }
                    data.toUpperCase(Locale.ENGLISH) == cb_language_8.tag.toString().toUpperCase(Locale.ENGLISH) -> {
                        cb_language_8.isChecked = true
                        builder.append(cb_language_8.tag.toString() + ",")
                    }
                }
            }
            var copy = builder.toString()
            if (copy.length > 0) {
                copy = copy.substring(0, copy.length - 1)
            }
            mViewModel.mLanguage = copy
        }
    }


    /**
     * Restores employment status from a comma-separated string of tags. Here the comparison is
     * exact and case-sensitive, because when(data) compares by equality. The matched tags are
     * stored joined by commas. Empty input leaves mEmploymentStatus unchanged.
     */
    override fun repopupEmploymentStatus(employementStatus: String) {
        if (!CheckUtil.isEmpty(employementStatus)) {
            val builder = StringBuilder()
            for (data in StringListUtils.string2CommaList(employementStatus)) {
                // A when with a subject takes only the first equal branch, so each entry can check
                // at most one of the three boxes.
                when (data) {
                    cb_state_1.tag.toString() -> {
                        cb_state_1.isChecked = true
                        builder.append(cb_state_1.tag.toString() + ",")
                    }
                    cb_state_2.tag.toString() -> {
                        cb_state_2.isChecked = true
                        builder.append(cb_state_2.tag.toString() + ",")
                    }
                    cb_state_3.tag.toString() -> {
                        cb_state_3.isChecked = true
                        builder.append(cb_state_3.tag.toString() + ",")
                    }
                }
            }
            var copy = builder.toString()
            if (copy.length > 0) {
                copy = copy.substring(0, copy.length - 1)
            }
            mViewModel.mEmploymentStatus = copy
        }
    }

    /**
     * Restores employment status for a copied post by comparing each list entry with the boxes'
     * visible text. Unlike repopupEmploymentStatus, it stores those texts rather than the tags in
     * mEmploymentStatus.
     */
    override fun showEmploymentStatus2View(employementStatusList : List<String>) {
        if (!CheckUtil.isEmpty(employementStatusList)) {
            val builder = StringBuilder()
            for (data in employementStatusList) {
                when (data) {
                    cb_state_1.text.toString() -> {
                        cb_state_1.isChecked = true
                        builder.append(cb_state_1.text.toString() + ",")
                    }
                    cb_state_2.text.toString() -> {
                        cb_state_2.isChecked = true
                        builder.append(cb_state_2.text.toString() + ",")
                    }
                    cb_state_3.text.toString() -> {
                        cb_state_3.isChecked = true
                        builder.append(cb_state_3.text.toString() + ",")
                    }
                }
            }
            var copy = builder.toString()
            if (copy.length > 2) {
                copy = copy.substring(0, copy.length - 1)
            }
            mViewModel.mEmploymentStatus = copy
        }
    }

    /**
     * The base class populates the shared fields first, and then the Indonesia-only area fields
     * are set. A null detail leaves the area state and label untouched.
     */
    @SuppressLint("SetTextI18n")
    override fun showJobData2View(detail: CopyPostDetail?) {
        super.showJobData2View(detail)
        if (detail != null) {
            // A missing jobs object or id becomes an empty string instead of null.
            mViewModel.mJobAreaMainId = detail.jobs?.job_area_main_id ?: ""
            mViewModel.mJobAreaChildId = detail.jobs?.job_area_child_id ?: ""
            // As in setupMalayArea, a missing area name shows as the word "null" in the label.
            et_city_name.text = "${detail.jobs?.job_area_main_name} ${detail.jobs?.job_area_child_name}"
        }
    }
}
