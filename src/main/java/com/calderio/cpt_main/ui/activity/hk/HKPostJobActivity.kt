/*
 * Runs the Hong Kong variant of the post-job form by overriding hooks of PostJobActivity. It turns
 * the four language checkboxes into a comma string and back, and validates the city area. It
 * drives a city-area picker whose result comes back through view-model LiveData. It also runs an
 * industry popup that allows at most three picks, and echoes copied job data into the views. The
 * rest-time field, wage checkboxes and hide switch are lateinit fields bound in initCountryStatus.
 * They must be bound before initListener, showLanguage2View or submitPostJobParamsCheck use them,
 * or Kotlin throws an uninitialized-property exception.
 */
package com.calderio.cpt_main.ui.activity.hk

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.StringListUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.MulitPostJobPopupAdapter
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.mvvm.vm.HKPostJobViewModel
import com.calderio.cpt_main.ui.activity.PostJobActivity
import com.calderio.cs_cptserver.bean.IndustryInfo
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class HKPostJobActivity : PostJobActivity<HKPostJobViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_hk_post_job
    }

    /**
     * Only the main area id is checked; the zipCode argument is not read in this variant.
     */
    override fun checkLocationParams(zipCode: String?): Boolean {
        if (CheckUtil.isEmpty(mViewModel.mJobAreaMainId)) {
            ToastUtils.makeText(mActivity, "Select The City Area")
            return false
        }
        return true
    }

    // hk  所需语言参数
    override fun generateLanguageParams() {
        // Reset first, so that when no box is checked the view model ends up holding an empty
        // string rather than a stale value.
        mViewModel.mLanguage = ""
        val sb = StringBuilder()
        val cb1 = findViewById<CheckBox>(R.id.cb_language_1)
        if (cb1.isChecked) {
            sb.append("cantonese,")
        }
        val cb2 = findViewById<CheckBox>(R.id.cb_language_2)
        if (cb2.isChecked) {
            sb.append("english,")
        }
        val cb3 = findViewById<CheckBox>(R.id.cb_language_3)
        if (cb3.isChecked) {
            sb.append("mandarin,")
        }
        val cb4 = findViewById<CheckBox>(R.id.cb_language_4)
        if (cb4.isChecked) {
            sb.append("others,")
        }
        var compLan = sb.toString()
        // Drops the trailing comma, e.g. "cantonese,english," becomes "cantonese,english"; an
        // empty builder has length 0 and stays empty.
        if (compLan.length > 1) {
            compLan = compLan.substring(0, compLan.length - 1)
        }
        mViewModel.mLanguage = compLan
    }

    // hk 编辑时,接收所需语言参数显示在页面上
    override fun inflateLanguageParams(requestDetail: RequestDetail) {
        // With an empty or missing value nothing happens: checkboxes and mLanguage keep whatever
        // they held.
        if (!CheckUtil.isEmpty(requestDetail.job_people_language)) {
            val sb = StringBuilder()
            val strList = StringListUtils.string2CommaList(requestDetail.job_people_language)
            strList.forEach {
                // Names match case-insensitively and unknown names are skipped; boxes are only
                // ever checked here, never unchecked, and a name listed twice is appended twice.
                when (it.toLowerCase()) {
                    "cantonese" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_1)
                        cb.isChecked = true
                        sb.append("cantonese,")
                    }
                    "english" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_2)
                        cb.isChecked = true
                        sb.append("english,")
                    }
                    "mandarin" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_3)
                        cb.isChecked = true
                        sb.append("mandarin,")
                    }
                    "others" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_4)
                        cb.isChecked = true
                        sb.append("others,")
                    }
                }
            }
            // The stored string uses the lowercase names, so "English,Others" is saved as
            // "english,others".
            var compLan = sb.toString()
            if (compLan.length > 1) {
                compLan = compLan.substring(0, compLan.length - 1)
            }
            mViewModel.mLanguage = compLan
        }
    }

    // hk 隐私盒子 国家和地区的不同处理
    override fun initCountryStatus() {
        // Hides the five boxes this variant does not use, then binds the lateinit views that later
        // listeners and echo code depend on.
        val hideTyphoidBox = findViewById<ConstraintLayout>(R.id.cl_typhoid_box)
        hideTyphoidBox.visibility = View.GONE
        val hideStateBox = findViewById<ConstraintLayout>(R.id.cl_state_box)
        hideStateBox.visibility = View.GONE
        val hideNationBox = findViewById<ConstraintLayout>(R.id.cl_national_box)
        hideNationBox.visibility = View.GONE
        val clothingBox = findViewById<ConstraintLayout>(R.id.cl_clothing_box)
        clothingBox.visibility = View.GONE
        val hideFoodBox = findViewById<ConstraintLayout>(R.id.cl_food_box)
        hideFoodBox.visibility = View.GONE
        etRestTime = findViewById(R.id.et_rest_time)
        cbWages1 = findViewById(R.id.cb_wages_1)
        cbWages2 = findViewById(R.id.cb_wages_2)
        switchHide = findViewById(R.id.switch_hide)
    }

    // hk
    @SuppressLint("CheckResult")
    override fun initListener() {
        super.initListener()
        // throttleFirst lets one click through and drops any further clicks for one second, so the
        // area picker is not launched twice by a quick double tap.
        RxView.clicks(findViewById<ConstraintLayout>(R.id.cl_city_box)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(Consumer {
                mViewModel.checkMalayJobArea(this@HKPostJobActivity)
            })

        // The two wage checkboxes act as a radio pair: clicking either forces it checked and the
        // other unchecked, even if it was already checked.
        cbWages1.setOnClickListener {
            cbWages1.isChecked = true// 有薪酬支持
            cbWages2.isChecked = false// 无薪酬不支持
            mViewModel.isRestTimeHasWages = true
        }
        cbWages2.setOnClickListener {
            cbWages1.isChecked = false// 有薪酬支持
            cbWages2.isChecked = true// 无薪酬不支持
            mViewModel.isRestTimeHasWages = false
        }
        // The switch is on when the job is shown, so isHide stores the inverse of its state.
        switchHide.setOnCheckedChangeListener { _, isChecked -> mViewModel.isHide = !isChecked }
    }

    // hk
    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        super.observeLiveData()
        // A null value is ignored; otherwise the area is shown and stored as "province,county".
        mViewModel.mMalayAreaLD.observe(this, {
            it?.run {
                val areaStr = "${provinceBean.name},${countyBean.name}"
                val tvAreaName = findViewById<TextView>(R.id.et_city_name)
                tvAreaName.text = areaStr
                mViewModel.mJobArea = areaStr
                LogUtil.w("Activity - mJobArea:${mViewModel.mJobArea}")
            }
        })
    }

    // hk
    override fun showIndustryPopup(view: View) {
        KeyboardUtils.hideSoftkeyboard(mActivity)
        // 控制默认选中
        if (!CheckUtil.isEmpty(mViewModel.mIndustryId)) {
            val strList = StringListUtils.string2CommaList(mViewModel.mIndustryId)
            if (!CheckUtil.isEmpty(strList)) {
                mViewModel.industries.forEach {
                    if (strList.contains(it.industry_id)) {
                        it.isChecked = true
                    }
                }
            }
        }

        val mulitPostJobPopupView = CommUtils.inflate(R.layout.item_post_job_popup_mulit)
        val listView = mulitPostJobPopupView.findViewById<RecyclerView>(R.id.list_view)
        val btnConfirm = mulitPostJobPopupView.findViewById<TextView>(R.id.btn_confirm)
        listView.layoutManager = LinearLayoutManager(mContext)
        val list = mViewModel.industries
        val adapter = MulitPostJobPopupAdapter(mContext, list)
        listView.adapter = adapter
        adapter.setOnItemClickListener(object : MulitPostJobPopupAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                // 最多只能选三个
                if (!mViewModel.industries[position].isChecked) {
                    if (checkMax3Industry()) {
                        ToastUtils.makeText(CommUtils.getContext(), "Only three can be selected at most")
                        return
                    }
                    mViewModel.industries[position].isChecked = true
                } else {
                    mViewModel.industries[position].isChecked = false
                }
                // Only the tapped row is refreshed, with the payload "check".
                adapter.notifyItemChanged(position, "check")
            }
        })

        btnConfirm.setOnClickListener {
            // 收集数据
            val industryInfos = mViewModel.industries.filter { it.isChecked }
            // With nothing selected, mIndustryId and the shown text keep their previous values;
            // the popup is dismissed in both cases.
            if (!CheckUtil.isEmpty(industryInfos)) {
                val commaStr = StringListUtils.list2CommaStr(industryInfos.map { it.industry_id })
                mViewModel.mIndustryId = commaStr
                // 显示到控件中
                val etIndustry = findViewById<TextView>(R.id.et_industry)
                etIndustry.text = StringListUtils.list2CommaStr(industryInfos.map { it.industry_name })
            } else {
                ToastUtils.makeText(CommUtils.getContext(), "Select Industry First")
            }
            mPopupWindow?.dismiss()
        }
        showPopupWindow(mulitPostJobPopupView, view)
    }

    /**
     * Returns true once three or more industries are checked, which is the point at which new
     * selections are blocked.
     */
    private fun checkMax3Industry(): Boolean {
        val list = mViewModel.industries.filter { it.isChecked }
        return list.size >= 3
    }

    // hk 显示工作数据到控件中
    @SuppressLint("SetTextI18n")
    override fun showJobData2View(detail: CopyPostDetail?) {
        // The base class fills the shared fields first; this override only adds the area ids and
        // area text.
        super.showJobData2View(detail)
        detail?.run {
            // When jobs is null these fixed default ids are stored instead.
            val mainArea = jobs?.job_area_main_id ?: "26"
            mViewModel.mJobAreaMainId = mainArea
            val childId = jobs?.job_area_child_id ?: "330"
            mViewModel.mJobAreaChildId = childId
            // The area text and mJobArea are set only when jobs is present.
            jobs?.let {
                val mainStr = it.job_area
                val tvAreaName = findViewById<TextView>(R.id.et_city_name)
                tvAreaName.text = mainStr
                mViewModel.mJobArea = mainStr
                LogUtil.w("showJobData - mJobArea:${mViewModel.mJobArea}")
            }
        }
    }

    // hk 回显 所需语言参数、是否提供休息薪酬、休息时间、隐藏当前工作
    override fun showLanguage2View(bean: CopyPostDetail.JobsBean) {
        if (!CheckUtil.isEmpty(bean.job_people_language)) {
            val sb = StringBuilder()
            // Here the language value is iterated directly as a collection of names, unlike the
            // comma string split in inflateLanguageParams; the matching and trimming are the same.
            for (item in bean.job_people_language) {
                when (item.toLowerCase()) {
                    "cantonese" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_1)
                        cb.isChecked = true
                        sb.append("cantonese,")
                    }
                    "english" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_2)
                        cb.isChecked = true
                        sb.append("english,")
                    }
                    "mandarin" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_3)
                        cb.isChecked = true
                        sb.append("mandarin,")
                    }
                    "others" -> {
                        val cb = findViewById<CheckBox>(R.id.cb_language_4)
                        cb.isChecked = true
                        sb.append("others,")
                    }
                }
            }
            var compLan = sb.toString()
            if (compLan.length > 1) {
                compLan = compLan.substring(0, compLan.length - 1)
            }
            mViewModel.mLanguage = compLan
        }

        // 显示休息时间和选择项
        mViewModel.isRestTimeHasWages = bean.paid_rest_break == "1"
        val restTime = bean.job_break_hours
        mViewModel.restTimeHour = restTime
        // The rest hours go into the view model first and are then shown from there, so both agree
        // after echoing.
        etRestTime.setText(mViewModel.restTimeHour)
        if (mViewModel.isRestTimeHasWages) {
            cbWages1.isChecked = true
            cbWages2.isChecked = false
        } else {
            cbWages1.isChecked = false
            cbWages2.isChecked = true
        }

        // A hide value of 1 marks the job hidden, which turns the switch off because the switch
        // shows visibility.
        mViewModel.isHide = bean.hide == 1
        switchHide.isChecked = !mViewModel.isHide
    }

    /**
     * Bound in initCountryStatus; reading any of these before that call throws.
     */
    private lateinit var etRestTime: EditText
    private lateinit var cbWages1: CheckBox
    private lateinit var cbWages2: CheckBox
    private lateinit var switchHide: SwitchCompat

    // hk 提交之前验证特有的参数
    override fun submitPostJobParamsCheck() {
        LogUtil.w("提交请求出之前查看一下 - JobArea:${mViewModel.mJobArea}")
        // Each failed check returns before the base validation, so nothing is submitted and
        // restTimeHour is not updated.
        if (CheckUtil.isEmpty(etRestTime.text.toString())) {
            ToastUtils.makeText(mActivity, "Please Enter rest time!")
            return
        }
        // Because the wage checkboxes behave as a radio pair, both are unchecked only when neither
        // has been clicked or echoed.
        if (!cbWages1.isChecked && !cbWages2.isChecked) {
            ToastUtils.makeText(mActivity, "Please select Whether there are wages during the rest time!")
            return
        }
        // The typed rest time is copied into the view model only after both checks pass, just
        // before the shared validation runs.
        mViewModel.restTimeHour = etRestTime.text.toString()
        super.submitPostJobParamsCheck()
    }
}
