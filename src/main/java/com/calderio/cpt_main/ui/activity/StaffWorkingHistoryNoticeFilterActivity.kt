/*
 * Lets the user edit a staff work-history filter and sends it back over an event bus. The filter
 * bean arrives as an intent extra and is held on the view model as the single shared state;
 * initView copies it into the date labels, picker labels, chip rows and checkboxes. Pickers,
 * checkboxes and the employer and job-title screens then write back into that bean. Employer and
 * job-title choices return through LiveEventBus. The filter button serializes both checkbox groups
 * into comma-joined strings, posts the bean and finishes, while Reset only clears the bean and the
 * widgets and sends nothing.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.StaffWorkingHistoryNoticeFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.vm.StaffWorkingFilterViewModel
import com.calderio.cs_cptserver.bean.EmployerInfo
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_staff_working_history_notice_filter.*
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Every widget write goes through mViewModel.mFilterBean with safe calls, so with a null bean most
 * edits become no-ops. Several click handlers use !! on bean fields and throw instead.
 */
class StaffWorkingHistoryNoticeFilterActivity : BaseActivity<StaffWorkingFilterViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_staff_working_history_notice_filter
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        // The key "filter_bean" must match the one used in startInstance. The cast is to a
        // nullable type, so a missing extra yields a null bean rather than an exception. initView
        // reads this field, so the bean must be set before initPage runs.
        mViewModel.mFilterBean = intent?.getSerializableExtra("filter_bean") as StaffWorkingHistoryNoticeFilterBean?
    }

    /**
     * initView runs before initListener, so the checkboxes restored from the bean do not fire the
     * All-cascade listeners while they are being set. The recruiter row is shown and the recruiter
     * list fetched only when the stored "role_type" equals "0". Any other value, including the ""
     * default for a missing key, hides the row and never fetches the list.
     */
    override fun initPage() {
        initView()
        initListener()
        val role = SPUtils.getInstance(CommUtils.getContext()).getString("role_type", "")
        if (role == "0") {
            ll_staff_working_history_notice_filter_recruiters.visibility = View.VISIBLE
            iv_staff_working_history_notice_filter_recruiter_line.visibility = View.VISIBLE
            initData()
        } else {
            ll_staff_working_history_notice_filter_recruiters.visibility = View.GONE
            iv_staff_working_history_notice_filter_recruiter_line.visibility = View.GONE
        }
    }

    override fun observeLiveData() {
        mViewModel.run {
            // A null or empty result is ignored, which leaves any earlier lists in place.
            // Otherwise mRecruiterList is replaced and mRecruiterNameList is rebuilt in the same
            // order, so a picker index is also an index into mRecruiterList. For example, with [A
            // id "5", B id "7"] and a bean recruiterId of "7", the label shows B and the position
            // becomes 1.
            mRecruiterListLiveData.observe(this@StaffWorkingHistoryNoticeFilterActivity, Observer<List<RecruiterListResponseBean>> {
                if (it != null) {
                    if (it.size > 0) {
                        mRecruiterList.clear()
                        mRecruiterList.addAll(it)
                        mRecruiterNameList.clear()
                        for (i in mRecruiterList) {
                            mRecruiterNameList.add(i.name)
                            if (mFilterBean != null && !TextUtils.isEmpty(mFilterBean?.recruiterId) && mFilterBean?.recruiterId.equals(i.id)) {
                                tv_staff_working_history_notice_filter_recruiters.text = i.name
                                // indexOf looks the recruiter up by name, so if two recruiters
                                // share a name, the position is that of the first one.
                                mSelectRecruiterPosition = mRecruiterNameList.indexOf(i.name)
                            }
                        }
                    }
                }
            })
        }
        // Stores the returned comma-joined keyword string in the bean and redraws the keyword
        // chips. With a null bean the string is dropped and the chip container is simply cleared.
        LiveEventBus.get().with("event_select_job_title", String::class.java).observe(this, Observer {
            mViewModel.mFilterBean?.jobTitleStr = it
            addJobTitleKeywordsView()
        })
        LiveEventBus.get().with("event_select_employers").observe(this, Observer {
            // The payload is untyped and is cast to ArrayList<EmployerInfo>, so a sender that
            // posts another type makes this throw.
            val l = it as ArrayList<EmployerInfo>
            // The ids string, the list and the rows are all cleared first because addEmployerView
            // appends to both the ids string and the container. Without clearing, earlier
            // employers would be duplicated. An empty selection leaves all three empty.
            mViewModel.mFilterBean?.employerAdminIds = ""
            mViewModel.mFilterBean?.employerList?.clear()
            ll_staff_working_history_notice_filter_employer_container.removeAllViews()
            if (l.size > 0) {
                mViewModel.mFilterBean?.employerList?.addAll(l)
                addEmployerView()
            }
        })

    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    private fun initData() {
        mViewModel.getRecruiterList()
    }

    private fun initView() {
        // With a null bean nothing is restored and every widget keeps its layout default.
        if (mViewModel.mFilterBean != null) {
            if (!TextUtils.isEmpty(mViewModel.mFilterBean?.startDateStr)) {
                tv_staff_working_history_notice_filter_start_date.text = mViewModel.mFilterBean?.startDateStr
                // Parses the stored "yyyy-MM-dd" text into the view model's calendar so the date
                // picker opens on the saved day.
                mViewModel.mStartDate?.timeInMillis = DateAndTimeUtil.getTimeStamp(mViewModel.mFilterBean?.startDateStr, "yyyy-MM-dd")
            }
            if (!TextUtils.isEmpty(mViewModel.mFilterBean?.endDateStr)) {
                tv_staff_working_history_notice_filter_end_date.text = mViewModel.mFilterBean?.endDateStr
                mViewModel.mEndDate?.timeInMillis = DateAndTimeUtil.getTimeStamp(mViewModel.mFilterBean?.endDateStr, "yyyy-MM-dd")
            }
            // Clears the ids string and the rows before calling addEmployerView, which appends.
            // The ids string is rebuilt from employerList.
            ll_staff_working_history_notice_filter_employer_container.removeAllViews()
            mViewModel.mFilterBean?.employerAdminIds = ""
            addEmployerView()
            addJobTitleKeywordsView()
            if (!TextUtils.isEmpty(mViewModel.mFilterBean?.workHistoryStr)) {
                // workHistoryStr holds the zero-based picker index as text, matching what
                // showWorkHistoryPickView writes. For example, "2" selects mWorkHistoryList[2].
                // Text that is not a number makes toInt throw.
                mViewModel.mSelectWorkHistoryPosition = mViewModel.mFilterBean?.workHistoryStr?.toInt()!!
                tv_staff_working_history_notice_filter_work_history.text = mViewModel.mWorkHistoryList[mViewModel.mSelectWorkHistoryPosition]
            }
            if (!TextUtils.isEmpty(mViewModel.mFilterBean?.genderStr)) {
                // genderStr is one-based, matching showGenderPickView's options1 + 1. For example,
                // "1" gives position 0 and the label mGenderList[0].
                mViewModel.mSelectGenderPosition = mViewModel.mFilterBean?.genderStr?.toInt()!!.minus(1)
                tv_staff_working_history_notice_filter_gender.text = mViewModel.mGenderList[mViewModel.mSelectGenderPosition]
            }
            if (!TextUtils.isEmpty(mViewModel.mFilterBean?.ageStr)) {
                // These are substring checks against the comma-joined text built by clickFilter.
                // For example, "21-30,51-60" checks those two boxes.
                if (mViewModel.mFilterBean?.ageStr?.contains("15-20")!!) {
                    cb_staff_working_filter_age15_20.isChecked = true
                }
                if (mViewModel.mFilterBean?.ageStr?.contains("21-30")!!) {
                    cb_staff_working_filter_age21_30.isChecked = true
                }
                if (mViewModel.mFilterBean?.ageStr?.contains("31-40")!!) {
                    cb_staff_working_filter_age31_40.isChecked = true
                }
                if (mViewModel.mFilterBean?.ageStr?.contains("41-50")!!) {
                    cb_staff_working_filter_age41_50.isChecked = true
                }
                if (mViewModel.mFilterBean?.ageStr?.contains("51-60")!!) {
                    cb_staff_working_filter_age51_60.isChecked = true
                }
                if (mViewModel.mFilterBean?.ageStr?.contains("60+")!!) {
                    cb_staff_working_filter_age60.isChecked = true
                }
                // "all" (lowercase, as clickFilter writes it) checks every age box as well as All.
                if (mViewModel.mFilterBean?.ageStr?.contains("all")!!) {
                    cb_staff_working_filter_age_all.isChecked = true
                    cb_staff_working_filter_age15_20.isChecked = true
                    cb_staff_working_filter_age21_30.isChecked = true
                    cb_staff_working_filter_age31_40.isChecked = true
                    cb_staff_working_filter_age41_50.isChecked = true
                    cb_staff_working_filter_age51_60.isChecked = true
                    cb_staff_working_filter_age60.isChecked = true
                }
            }
            if (!TextUtils.isEmpty(mViewModel.mFilterBean?.employmentStatusStr)) {
                // Tokens must match exactly, with no trimming, so " SPR" or "spr" checks nothing.
                // Unknown tokens are ignored. "All" (capitalised, as clickFilter writes it) checks
                // every status box.
                val employmentStatusStrArray = mViewModel.mFilterBean?.employmentStatusStr?.split(",")
                employmentStatusStrArray?.let {
                    for (i in it.indices) {
                        if (it[i] == "Singaporean") {
                            cb_staff_working_employment_status_singaporean.isChecked = true
                        } else if (it[i] == "SPR") {
                            cb_staff_working_employment_status_spr.isChecked = true
                        } else if (it[i] == "LTVP") {
                            cb_staff_working_employment_status_ltvp.isChecked = true
                        } else if (it[i] == "Student Pass") {
                            cb_staff_working_employment_status_student_pass.isChecked = true
                        } else if (it[i] == "EP") {
                            cb_staff_working_employment_status_ep.isChecked = true
                        } else if (it[i] == "DP") {
                            cb_staff_working_employment_status_dp.isChecked = true
                        } else if (it[i] == "SP") {
                            cb_staff_working_employment_status_sp.isChecked = true
                        } else if (it[i] == "WP") {
                            cb_staff_working_employment_status_wp.isChecked = true
                        } else if (it[i] == "Other") {
                            cb_staff_working_employment_status_others.isChecked = true
                        } else if (it[i] == "All") {
                            cb_staff_working_employment_status_all.isChecked = true
                            cb_staff_working_employment_status_singaporean.isChecked = true
                            cb_staff_working_employment_status_spr.isChecked = true
                            cb_staff_working_employment_status_ltvp.isChecked = true
                            cb_staff_working_employment_status_student_pass.isChecked = true
                            cb_staff_working_employment_status_ep.isChecked = true
                            cb_staff_working_employment_status_dp.isChecked = true
                            cb_staff_working_employment_status_sp.isChecked = true
                            cb_staff_working_employment_status_wp.isChecked = true
                            cb_staff_working_employment_status_others.isChecked = true
                        }
                    }
                }
            }

        }
    }

    private fun initListener() {
        // Reset clears every bean field to "" and every label to "-", and sets the picker
        // positions to 0 so the pickers reopen on their first item. It does not reset mStartDate
        // or mEndDate, so the date pickers still open on the last chosen days. Nothing is posted
        // until the filter button is pressed.
        easy_title_staff_working_history_notice_filter.addRightText("Reset", object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
            override fun OnMenuEvent() {
                mViewModel.mFilterBean?.startDateStr = ""
                mViewModel.mFilterBean?.endDateStr = ""
                tv_staff_working_history_notice_filter_start_date.text = "-"
                tv_staff_working_history_notice_filter_end_date.text = "-"

                mViewModel.mFilterBean?.employerAdminIds = ""
                mViewModel.mFilterBean?.employerList?.clear()
                ll_staff_working_history_notice_filter_employer_container.removeAllViews()
                mViewModel.mFilterBean?.jobTitleStr = ""
                ll_staff_working_history_notice_filter_job_title_keywords_container.removeAllViews()

                mViewModel.mFilterBean?.workHistoryStr = ""
                mViewModel.mSelectWorkHistoryPosition = 0
                tv_staff_working_history_notice_filter_work_history.text = "-"
                mViewModel.mFilterBean?.genderStr = ""
                mViewModel.mSelectGenderPosition = 0
                tv_staff_working_history_notice_filter_gender.text = "-"
                mViewModel.mFilterBean?.recruiterId = ""
                mViewModel.mSelectRecruiterPosition = 0
                tv_staff_working_history_notice_filter_recruiters.text = "-"

                mViewModel.mFilterBean?.ageStr = ""
                // Unchecking each single box also fires its listener, which unchecks All. All is
                // still unchecked explicitly afterwards, and its listener does nothing on false.
                cb_staff_working_filter_age15_20.isChecked = false
                cb_staff_working_filter_age21_30.isChecked = false
                cb_staff_working_filter_age31_40.isChecked = false
                cb_staff_working_filter_age41_50.isChecked = false
                cb_staff_working_filter_age51_60.isChecked = false
                cb_staff_working_filter_age60.isChecked = false
                cb_staff_working_filter_age_all.isChecked = false

                mViewModel.mFilterBean?.employmentStatusStr = ""
                cb_staff_working_employment_status_singaporean.isChecked = false
                cb_staff_working_employment_status_spr.isChecked = false
                cb_staff_working_employment_status_ltvp.isChecked = false
                cb_staff_working_employment_status_student_pass.isChecked = false
                cb_staff_working_employment_status_ep.isChecked = false
                cb_staff_working_employment_status_dp.isChecked = false
                cb_staff_working_employment_status_sp.isChecked = false
                cb_staff_working_employment_status_wp.isChecked = false
                cb_staff_working_employment_status_others.isChecked = false
                cb_staff_working_employment_status_all.isChecked = false
            }
        })

        // Unchecking any single status box unchecks All, so All is never left checked while a
        // member is off. Checking every single box by hand does not check All.
        cb_staff_working_employment_status_singaporean.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_spr.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_ltvp.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_student_pass.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_ep.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_dp.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_sp.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_wp.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        cb_staff_working_employment_status_others.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_employment_status_all.isChecked = false
            }
        }
        // Checking All checks every status box. Unchecking All leaves the single boxes as they
        // are. Because each single box is being checked rather than unchecked, their listeners do
        // not loop back into All.
        cb_staff_working_employment_status_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_staff_working_employment_status_singaporean.isChecked = true
                cb_staff_working_employment_status_spr.isChecked = true
                cb_staff_working_employment_status_ltvp.isChecked = true
                cb_staff_working_employment_status_student_pass.isChecked = true
                cb_staff_working_employment_status_ep.isChecked = true
                cb_staff_working_employment_status_dp.isChecked = true
                cb_staff_working_employment_status_sp.isChecked = true
                cb_staff_working_employment_status_wp.isChecked = true
                cb_staff_working_employment_status_others.isChecked = true
            }
        }

        // The age group follows the same rule as the status group: unchecking a single range
        // unchecks All.
        cb_staff_working_filter_age15_20.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_filter_age_all.isChecked = false
            }
        }
        cb_staff_working_filter_age21_30.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_filter_age_all.isChecked = false
            }
        }
        cb_staff_working_filter_age31_40.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_filter_age_all.isChecked = false
            }
        }
        cb_staff_working_filter_age41_50.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_filter_age_all.isChecked = false
            }
        }
        cb_staff_working_filter_age51_60.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_filter_age_all.isChecked = false
            }
        }
        cb_staff_working_filter_age60.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                cb_staff_working_filter_age_all.isChecked = false
            }
        }
        // Checking All ages checks all six ranges. Unchecking it leaves the ranges untouched.
        cb_staff_working_filter_age_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_staff_working_filter_age15_20.isChecked = true
                cb_staff_working_filter_age21_30.isChecked = true
                cb_staff_working_filter_age31_40.isChecked = true
                cb_staff_working_filter_age41_50.isChecked = true
                cb_staff_working_filter_age51_60.isChecked = true
                cb_staff_working_filter_age60.isChecked = true
            }
        }

        // Each row's clicks are throttled to the first tap per second, so a double tap does not
        // open two screens or pickers. The !! requires a non-null bean and ids string. The chosen
        // employers come back through "event_select_employers".
        RxView.clicks(ll_staff_working_history_notice_filter_select_employers)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                SelectEmployersActivity.startInstance(mViewModel.mFilterBean?.employerAdminIds!!)
            }
        RxView.clicks(ll_staff_working_history_notice_filter_job_title_keywords)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                // Passes the current keyword string so the keyword screen can show it. The result
                // comes back through "event_select_job_title".
                JobTitleKeywordsActivity.startInstance(mViewModel.mFilterBean?.jobTitleStr!!)
            }
        RxView.clicks(ll_staff_working_history_notice_filter_start_date)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                showStartDatePickView()
            }
        RxView.clicks(ll_staff_working_history_notice_filter_end_date)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                showEndDatePickView()
            }
        RxView.clicks(ll_staff_working_history_notice_filter_gender)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                showGenderPickView()
            }
        RxView.clicks(ll_staff_working_history_notice_filter_work_history)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                showWorkHistoryPickView()
            }
        RxView.clicks(ll_staff_working_history_notice_filter_recruiters)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                showRecruiterPickView()
            }
        RxView.clicks(tv_staff_working_history_notice_filter_now)
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                //过滤
                clickFilter()
            }
    }

    /**
     * Appends every employer's admin_id followed by a comma, including an admin_id of 0. Only
     * employers with a non-zero id get a row. For example, ids 12, 0 and 40 give "12,0,40," and
     * two rows. Callers set employerAdminIds to "" first; a null value would otherwise be
     * concatenated as "null".
     */
    private fun addEmployerView() {
        mViewModel.mFilterBean?.employerList?.let {
            for (j in it) {
                mViewModel.mFilterBean?.employerAdminIds = mViewModel.mFilterBean?.employerAdminIds + j.admin_id + ","
                if (j.admin_id != 0) {
                    val rowViewEmployer = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_staff_working_select_employer_name, null)
                    rowViewEmployer.findViewById<TextView>(R.id.tv_item_staff_working_select_employer_name).text = j.name
                    ll_staff_working_history_notice_filter_employer_container.addView(rowViewEmployer)
                }
            }
        }
        if (!TextUtils.isEmpty(mViewModel.mFilterBean?.employerAdminIds)) {
            // Drops the single trailing comma, so "12,0,40," becomes "12,0,40". An empty ids
            // string is left as it is.
            mViewModel.mFilterBean?.employerAdminIds = mViewModel.mFilterBean?.employerAdminIds?.substring(0, mViewModel.mFilterBean?.employerAdminIds?.length!! - 1)
        }
    }

    /**
     * Unlike addEmployerView, this clears its own container, so repeated calls do not duplicate
     * rows. Each comma-separated keyword gets one row built from the employer-name item layout.
     * For example, "cook,driver" gives two rows, and an empty string gives none.
     */
    private fun addJobTitleKeywordsView() {
        ll_staff_working_history_notice_filter_job_title_keywords_container.removeAllViews()
        if (!TextUtils.isEmpty(mViewModel.mFilterBean?.jobTitleStr)) {
            mViewModel.mFilterBean?.jobTitleStr?.split(",")?.let {
                for (j in it) {
                    val rowViewEmployer = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_staff_working_select_employer_name, null)
                    rowViewEmployer.findViewById<TextView>(R.id.tv_item_staff_working_select_employer_name).text = j
                    ll_staff_working_history_notice_filter_job_title_keywords_container.addView(rowViewEmployer)
                }
            }
        }
    }

    /**
     * 开始时间
     */
    private fun showStartDatePickView() {
        // The picker opens on mStartDate. A selection updates both the calendar and the
        // "yyyy-MM-dd" text in the bean, so initView and the picker stay in agreement.
        TimePickerBuilder(mContext, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                //选中事件回调
                mViewModel.mStartDate?.timeInMillis = date?.time!!
                // formatLongToDateStr receives the epoch milliseconds as a string.
                mViewModel.mFilterBean?.startDateStr = DateAndTimeUtil.formatLongToDateStr(date!!.time.toString(), "yyyy-MM-dd")
                tv_staff_working_history_notice_filter_start_date.text = mViewModel.mFilterBean?.startDateStr
            }
        }).setDate(mViewModel.mStartDate).build().show()
    }

    /**
     * 结束时间
     */
    private fun showEndDatePickView() {
        // Works like the start picker, but uses mEndDate and endDateStr.
        TimePickerBuilder(mContext, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                //选中事件回调
                mViewModel.mEndDate?.timeInMillis = date?.time!!
                mViewModel.mFilterBean?.endDateStr = DateAndTimeUtil.formatLongToDateStr(date!!.time.toString(), "yyyy-MM-dd")
                tv_staff_working_history_notice_filter_end_date.text = mViewModel.mFilterBean?.endDateStr
            }
        }).setDate(mViewModel.mEndDate).build().show()
    }

    /**
     * 性别
     */
    private fun showGenderPickView() {
        // The position is stored zero-based for reopening the picker, while genderStr is stored
        // one-based. For example, picking index 1 writes "2", which initView converts back by
        // subtracting 1.
        val pvOptionsGender = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                mViewModel.mSelectGenderPosition = options1
                val gender: String = mViewModel.mGenderList[options1]
                mViewModel.mFilterBean?.genderStr = (options1 + 1).toString()
                tv_staff_working_history_notice_filter_gender.text = gender
            }
        }).build<Any>()
        pvOptionsGender.setPicker(mViewModel.mGenderList)
        pvOptionsGender.setSelectOptions(mViewModel.mSelectGenderPosition)
        pvOptionsGender.show()
    }

    /**
     * 工作经验
     */
    private fun showWorkHistoryPickView() {
        // Unlike gender, workHistoryStr stores the same zero-based index as the position. For
        // example, index 0 writes "0".
        val pvOptionsWorkHistory = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                mViewModel.mSelectWorkHistoryPosition = options1
                val text = mViewModel.mWorkHistoryList[options1]
                mViewModel.mFilterBean?.workHistoryStr = (options1).toString()
                tv_staff_working_history_notice_filter_work_history.text = text
            }
        }).build<Any>()
        pvOptionsWorkHistory.setPicker(mViewModel.mWorkHistoryList)
        pvOptionsWorkHistory.setSelectOptions(mViewModel.mSelectWorkHistoryPosition)
        pvOptionsWorkHistory.show()
    }

    /**
     * 招聘人员
     */
    private fun showRecruiterPickView() {
        // The picker shows mRecruiterNameList but reads the chosen index from mRecruiterList. This
        // relies on the observer building both lists together in the same order.
        val pvOptionsRecruiter = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                mViewModel.mSelectRecruiterPosition = options1
                val recruiter: RecruiterListResponseBean = mViewModel.mRecruiterList[options1] as RecruiterListResponseBean
                mViewModel.mFilterBean?.recruiterId = recruiter.id
                tv_staff_working_history_notice_filter_recruiters.text = recruiter.name
            }
        }).build<Any>()
        pvOptionsRecruiter.setPicker(mViewModel.mRecruiterNameList)
        pvOptionsRecruiter.setSelectOptions(mViewModel.mSelectRecruiterPosition)
        pvOptionsRecruiter.show()
    }

    /**
     * 点击过滤
     */
    private fun clickFilter() {

        // The status string is rebuilt from the checkboxes on every filter press. If All is
        // checked, only "All," is written; otherwise each checked status is appended with a
        // trailing comma. For example, SPR and EP give "SPR,EP,".
        mViewModel.mFilterBean?.employmentStatusStr = ""
        if (cb_staff_working_employment_status_all.isChecked) {
            mViewModel.mFilterBean?.employmentStatusStr = "All,"
        } else {
            if (cb_staff_working_employment_status_singaporean.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "Singaporean" + ","
            }
            if (cb_staff_working_employment_status_spr.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "SPR" + ","
            }
            if (cb_staff_working_employment_status_ltvp.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "LTVP" + ","
            }
            if (cb_staff_working_employment_status_student_pass.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "Student Pass" + ","
            }
            if (cb_staff_working_employment_status_ep.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "EP" + ","
            }
            if (cb_staff_working_employment_status_dp.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "DP" + ","
            }
            if (cb_staff_working_employment_status_sp.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "SP" + ","
            }
            if (cb_staff_working_employment_status_wp.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "WP" + ","
            }
            if (cb_staff_working_employment_status_others.isChecked) {
                mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr + "Other" + ","
            }
        }
        // Strips the one trailing comma, so "SPR,EP," becomes "SPR,EP" and "All," becomes "All".
        // With nothing checked the string stays "".
        if (!TextUtils.isEmpty(mViewModel.mFilterBean?.employmentStatusStr)) {
            mViewModel.mFilterBean?.employmentStatusStr = mViewModel.mFilterBean?.employmentStatusStr?.substring(0, mViewModel.mFilterBean?.employmentStatusStr?.length!! - 1)
        }

        // Uses lowercase "all", unlike the status group's "All". initView parses each group with
        // its own casing, so the two must change together.
        mViewModel.mFilterBean?.ageStr = ""
        if (cb_staff_working_filter_age_all.isChecked) {
            mViewModel.mFilterBean?.ageStr = "all" + ","
        } else {
            if (cb_staff_working_filter_age15_20.isChecked) {
                mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr + "15-20" + ","
            }
            if (cb_staff_working_filter_age21_30.isChecked) {
                mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr + "21-30" + ","
            }
            if (cb_staff_working_filter_age31_40.isChecked) {
                mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr + "31-40" + ","
            }
            if (cb_staff_working_filter_age41_50.isChecked) {
                mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr + "41-50" + ","
            }
            if (cb_staff_working_filter_age51_60.isChecked) {
                mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr + "51-60" + ","
            }
            if (cb_staff_working_filter_age60.isChecked) {
                mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr + "60+" + ","
            }
        }
        if (!TextUtils.isEmpty(mViewModel.mFilterBean?.ageStr)) {
            mViewModel.mFilterBean?.ageStr = mViewModel.mFilterBean?.ageStr?.substring(0, mViewModel.mFilterBean?.ageStr?.length!! - 1)
        }
        // Posts the view model's bean on "event_staff_working_history_notice_filter" for the
        // listening screen and then closes. The Reset button never reaches this step.
        LiveEventBus.get().with("event_staff_working_history_notice_filter", StaffWorkingHistoryNoticeFilterBean::class.java).post(mViewModel.mFilterBean)
        finish()
    }

    companion object {
        /**
         * 启动自己
         */
        fun startInstance(filterBean: StaffWorkingHistoryNoticeFilterBean) {
            // The context comes from CommUtils rather than from an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed for Android to start an activity from it. The extra
            // key must match readIntentExtras.
            val context: Context = CommUtils.getContext()
            val intent = Intent(context, StaffWorkingHistoryNoticeFilterActivity::class.java)
            intent.putExtra("filter_bean", filterBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
