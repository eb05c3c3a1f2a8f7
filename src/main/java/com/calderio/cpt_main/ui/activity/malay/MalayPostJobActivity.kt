/*
 * Malaysian variant of the job-posting screen that swaps the base location check for a required
 * city area. Tapping the city box asks the view model to handle the area (checkMalayJobArea), and
 * the chosen province and county come back through mMalayAreaLD to fill the city text. When a
 * copied post is shown, its stored main and child area ids are loaded into the view model and
 * their names are written to the same field. The location check then passes only once
 * mJobAreaMainId holds a value, whether it came from a pick or from a copied post.
 */
package com.calderio.cpt_main.ui.activity.malay

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.CountyBean
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.mvvm.vm.PostJobViewModel
import com.calderio.cpt_main.ui.activity.PostJobActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 【马来西亚定制】
 * 发布兼职界面
 */
class MalayPostJobActivity : PostJobActivity<PostJobViewModel>() {


    override fun getLayoutId(): Int = R.layout.activity_malay_post_job


    /**
     * Only the main area id decides the result, so a post with a main area but no child area still
     * passes.
     */
    override fun checkLocationParams(zipCode: String?): Boolean {
        if (CheckUtil.isEmpty(mViewModel.mJobAreaMainId)) {
            ToastUtils.makeText(mActivity, "Select The City Area")
            return false
        }
        return true
    }

    override fun initCountryStatus() {
        findViewById<ViewGroup>(R.id.cl_typhoid_box).visibility = View.VISIBLE
        findViewById<ViewGroup>(R.id.cl_clothing_box).visibility = View.GONE
    }


    /**
     * 选择城市区域
     */
    @SuppressLint("CheckResult")
    override fun initListener() {
        // The base listeners are registered first, and this adds only the city-box click on top of
        // them.
        super.initListener()

        // Within any one second only the first tap counts, so taps at 0 ms and 400 ms trigger a
        // single area check.
        RxView.clicks(findViewById(R.id.cl_city_box))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {

                    mViewModel.checkMalayJobArea(this)

                }

    }

    @SuppressLint("SetTextI18n")
    private fun setupMalayArea(provinceBean: ProvinceBean?, countyBean: CountyBean?) {
        findViewById<TextView>(R.id.et_city_name).text = "${provinceBean?.name} ${countyBean?.name}"
    }

    override fun observeLiveData() {
        super.observeLiveData()

        mViewModel.mMalayAreaLD.observe(this, Observer {
            // A null emission is skipped, so the field keeps its previous text.
            it?.let {
                setupMalayArea(it.provinceBean, it.countyBean)
            }
        })

    }


    @SuppressLint("SetTextI18n")
    override fun showJobData2View(detail: CopyPostDetail?) {
        super.showJobData2View(detail)

        detail?.run {

            // Copying the ids lets the location check pass without a new pick, and a missing jobs
            // object leaves both ids as empty strings.
            mViewModel.mJobAreaMainId = jobs?.job_area_main_id ?: ""
            mViewModel.mJobAreaChildId = jobs?.job_area_child_id ?: ""

            findViewById<TextView>(R.id.et_city_name).text = "${jobs?.job_area_main_name} ${jobs?.job_area_child_name}"
        }

    }


}
