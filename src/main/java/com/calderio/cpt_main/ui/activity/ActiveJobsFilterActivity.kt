/*
 * Lets the user edit an active-jobs filter and hand it back to whoever listens for it. The filter
 * bean arrives in the launching Intent and is kept on the view model. The reset action, the option
 * pickers and the date pickers all edit that bean in place, update the matching text view, and
 * store the picked index or date on the view model so the next picker opens there. Recruiter
 * choices load asynchronously: initData asks the view model for them, and observeLiveData fills
 * parallel id and name lists from the result. The filter button posts the edited bean on an event
 * bus and closes the screen.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.ActiveJobFilterBean
import com.calderio.cpt_main.mvvm.vm.ActiveJobsFilterViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_active_job_filter.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ActiveJobsFilterActivity : BaseActivity<ActiveJobsFilterViewModel>() {

    companion object {
        fun startInstance(activeJobFilterBean: ActiveJobFilterBean){
            val context = CommUtils.getContext()
            val intent = Intent(context, ActiveJobsFilterActivity::class.java)
                .putExtra("active_job_filter", activeJobFilterBean)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, and this static helper does not start from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // A missing extra leaves the bean null. Every later write goes through ?. so reset and the
        // pickers then change only the views, initView skips restoring, and the filter button
        // posts null.
        mViewModel.mActiveJobsFilterBean = intent?.getSerializableExtra("active_job_filter") as ActiveJobFilterBean?
    }

    override fun getLayoutId(): Int = R.layout.activity_active_job_filter

    /**
     * initView restores the views from the bean before the listeners exist. initData comes last
     * because its recruiter result arrives later through observeLiveData.
     */
    override fun initViewAndData() {
        initView()
        initListener()
        initData()
    }

    override fun observeLiveData() {
        mViewModel.mRecruiterListLiveData.observe(this, Observer { list ->
            if (list == null || list.size <= 0) {
                return@Observer
            }
            // Both lists are cleared and refilled in the same loop order. Index i in
            // mRecruiterNameList, which the picker shows, therefore names recruiter i in
            // mRecruiterList, which the selection callback reads by that same index.
            mViewModel.mRecruiterList.clear()
            mViewModel.mRecruiterList.addAll(list)

            mViewModel.mRecruiterNameList.clear()
            for (item in mViewModel.mRecruiterList) {
                mViewModel.mRecruiterNameList.add(item.name)
                // Preselects the recruiter whose id equals the incoming filter's recruiterId by
                // showing its name and storing its position for the picker. indexOf returns the
                // first entry with that name.
                if (mViewModel.mActiveJobsFilterBean != null && !TextUtils.isEmpty(mViewModel.mActiveJobsFilterBean?.recruiterId)) {
                    if (mViewModel.mActiveJobsFilterBean?.recruiterId.equals(item.id)) {
                        tv_active_job_filter_recruiter.text = item.name
                        mViewModel.mSelectRecruiterPosition = mViewModel.mRecruiterNameList.indexOf(item.name)
                    }
                }
            }
        })
    }

    private fun initData() {
        mViewModel.getRecruiterList()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {

        easy_title_employee_filter.addRightText(getString(R.string.reset),
            object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {

                    //重置职位状态
                    mViewModel.mSelectJobStatusPosition = 3
                    // Position 3 and code "4" belong together because the status picker stores a
                    // status as its index plus one.
                    mViewModel.mActiveJobsFilterBean?.jobStatus = "4"
                    tv_active_job_filter_job_status.text =
                        mViewModel.mJobStatusList[mViewModel.mSelectJobStatusPosition]

                    //重置招聘人
                    mViewModel.mSelectRecruiterPosition = 0
                    // Clearing the code to an empty string matches what initView treats as unset.
                    // The recruiter picker reopens at its first entry.
                    mViewModel.mActiveJobsFilterBean?.recruiterId = ""
                    tv_active_job_filter_recruiter.text = "-"

                    //重置职位类型
                    mViewModel.mSelectContractWithPosition = 0
                    mViewModel.mActiveJobsFilterBean?.contractWith = ""
                    tv_active_job_filter_contract_with.text = "-"

                    //重置开始时间
                    mViewModel.mStartTime?.timeInMillis = Calendar.getInstance().timeInMillis
                    mViewModel.mActiveJobsFilterBean?.startTimeStr = ""
                    tv_active_job_filter_start_time.text = "-"

                    //重置结束时间
                    mViewModel.mEndTime?.timeInMillis = Calendar.getInstance().timeInMillis
                    mViewModel.mActiveJobsFilterBean?.endTimeStr = ""
                    tv_active_job_filter_end_time.text = "-"
                }

            })

        // throttleFirst passes the first click and drops the others for one second, so a double
        // tap opens only one picker.
        RxView.clicks(ll_active_job_filter_recruiter)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                showRecruiterPickView()
            }

        RxView.clicks(ll_active_job_filter_job_status)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                showJobStatusPickView()
            }

        RxView.clicks(tv_active_job_filter_filter_now)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // Listeners must subscribe with the same key and the ActiveJobFilterBean type to
                // receive the bean. finish follows so the screen closes after one post.
                LiveEventBus.get().with(
                    "event_active_job_filter",
                    ActiveJobFilterBean::class.java
                )
                    .post(mViewModel.mActiveJobsFilterBean)
                finish()
            }

        RxView.clicks(ll_active_job_filter_contract_with)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                showContractWithPickView()
            }

        RxView.clicks(ll_active_job_filter_start_time)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                showStartTimePickView()
            }

        RxView.clicks(ll_active_job_filter_end_time)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                showEndTimePickView()
            }
    }

    private fun initView() {
        val roleType = SPUtils.getInstance(CommUtils.getContext()).getString("role_type", "")
        // Only role type "0" gets the recruiter row and its divider line. For every other value,
        // including a missing one, both are hidden.
        if (roleType == "0") {
            ll_active_job_filter_recruiter.visibility = View.VISIBLE
            iv_active_job_filter_line.visibility = View.VISIBLE
        } else {
            ll_active_job_filter_recruiter.visibility = View.GONE
            iv_active_job_filter_line.visibility = View.GONE
        }

        if (mViewModel.mActiveJobsFilterBean != null) {
            if (!TextUtils.isEmpty(mViewModel.mActiveJobsFilterBean?.jobStatus)) {

                // The stored status code is parsed as a decimal integer and shifted down by one to
                // get the picker index, for example code "2" gives index 1.
                mViewModel.mSelectJobStatusPosition =
                    if (mViewModel.mActiveJobsFilterBean != null && mViewModel.mActiveJobsFilterBean?.jobStatus != null)
                        Integer.parseInt(mViewModel.mActiveJobsFilterBean?.jobStatus!!) - 1
                    else
                        null!!

                tv_active_job_filter_job_status.text =
                    mViewModel.mJobStatusList[mViewModel.mSelectJobStatusPosition]
            } else {
                // An empty status falls back to index 3, the same state the reset action produces
                // with code "4".
                mViewModel.mSelectJobStatusPosition = 3
                tv_active_job_filter_job_status.text =
                    mViewModel.mJobStatusList[mViewModel.mSelectJobStatusPosition]
            }

            // Contract type uses the same code-minus-one mapping. When it is empty, the layout's
            // text and the view model's current position are kept.
            if (!TextUtils.isEmpty(mViewModel.mActiveJobsFilterBean?.contractWith)) {
                mViewModel.mSelectContractWithPosition =
                    if (mViewModel.mActiveJobsFilterBean != null && mViewModel.mActiveJobsFilterBean?.contractWith != null)
                        Integer.parseInt(mViewModel.mActiveJobsFilterBean?.contractWith!!) - 1
                    else
                        null!!
                tv_active_job_filter_contract_with.text =
                    mViewModel.mContractWithList[mViewModel.mSelectContractWithPosition]
            }

            if (!TextUtils.isEmpty(mViewModel.mActiveJobsFilterBean?.startTimeStr)) {
                tv_active_job_filter_start_time.text = mViewModel.mActiveJobsFilterBean?.startTimeStr
                // The saved date string is parsed back into the calendar so the date picker opens
                // on it. It must use the same "yyyy-MM-dd" pattern the pickers write.
                mViewModel.mStartTime?.timeInMillis = DateAndTimeUtil.getTimeStamp(mViewModel.mActiveJobsFilterBean?.startTimeStr, "yyyy-MM-dd")
            }

            if (!TextUtils.isEmpty(mViewModel.mActiveJobsFilterBean?.endTimeStr)) {
                tv_active_job_filter_end_time.text = mViewModel.mActiveJobsFilterBean?.endTimeStr
                mViewModel.mEndTime?.timeInMillis = DateAndTimeUtil.getTimeStamp(mViewModel.mActiveJobsFilterBean?.endTimeStr, "yyyy-MM-dd")
            }
        }
    }

    private fun showContractWithPickView() {
        val optionsPV =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                mViewModel.mSelectContractWithPosition = options1

                // Picking the third entry gives options1 = 2, and "3" is stored as the contract
                // code.
                var content = mViewModel.mContractWithList[options1]

                mViewModel.mActiveJobsFilterBean?.contractWith = (options1 + 1).toString()

                tv_active_job_filter_contract_with.text = content
            }).build<Any>()

        optionsPV.setPicker(mViewModel.mContractWithList)
        // The picker opens on the last chosen or restored position.
        optionsPV.setSelectOptions(mViewModel.mSelectContractWithPosition)
        optionsPV.show()
    }

    private fun showEndTimePickView() {
        // Hiding the soft keyboard first keeps it from covering the picker.
        KeyboardUtils.hideSoftkeyboard(mActivity)
        val pvTime = TimePickerBuilder(mActivity, OnTimeSelectListener { date, _ ->
            mViewModel.mEndTime?.timeInMillis = date.time

            // Only the day is kept in the bean: the millisecond timestamp is turned into a string
            // and formatted as "yyyy-MM-dd", so the time of day is dropped.
            mViewModel.mActiveJobsFilterBean?.endTimeStr =
                DateAndTimeUtil.formatLongToDateStr(date.time.toString(), "yyyy-MM-dd")

            tv_active_job_filter_end_time.text = mViewModel.mActiveJobsFilterBean?.endTimeStr

        }).setDate(mViewModel.mEndTime)
            .build()

        pvTime.show()
    }

    private fun showJobStatusPickView() {
        val optionsPV =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                mViewModel.mSelectJobStatusPosition = options1

                var content = mViewModel.mJobStatusList[options1]

                // The status code is the index plus one, so the first entry becomes "1". initView
                // relies on this when it reverses the code.
                mViewModel.mActiveJobsFilterBean?.jobStatus = (options1 + 1).toString()

                tv_active_job_filter_job_status.text = content
            }).build<Any>()

        optionsPV.setPicker(mViewModel.mJobStatusList)
        optionsPV.setSelectOptions(mViewModel.mSelectJobStatusPosition)
        optionsPV.show()
    }

    private fun showRecruiterPickView() {
        val optionsPV =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                mViewModel.mSelectRecruiterPosition = options1

                // This index lookup works because mRecruiterNameList, which the picker displays,
                // is built in the same order as mRecruiterList.
                var recruiterListResponseBean = mViewModel.mRecruiterList[options1]

                mViewModel.mActiveJobsFilterBean?.recruiterId = recruiterListResponseBean.id

                tv_active_job_filter_recruiter.text = recruiterListResponseBean.name
            }).build<Any>()

        optionsPV.setPicker(mViewModel.mRecruiterNameList)
        // The picker opens on the recruiter matched in observeLiveData, the last one picked, or
        // the first one after a reset.
        optionsPV.setSelectOptions(mViewModel.mSelectRecruiterPosition)
        optionsPV.show()
    }


    private fun showStartTimePickView() {

        KeyboardUtils.hideSoftkeyboard(mActivity)
        // This mirrors the end-date picker, writing to mStartTime and startTimeStr instead.
        val pvTime = TimePickerBuilder(mActivity, OnTimeSelectListener { date, _ ->
            mViewModel.mStartTime?.timeInMillis = date.time

            mViewModel.mActiveJobsFilterBean?.startTimeStr =
                DateAndTimeUtil.formatLongToDateStr(date.time.toString(), "yyyy-MM-dd")

            tv_active_job_filter_start_time.text = mViewModel.mActiveJobsFilterBean?.startTimeStr

        }).setDate(mViewModel.mStartTime)
            .build()

        pvTime.show()
    }


    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }
}
