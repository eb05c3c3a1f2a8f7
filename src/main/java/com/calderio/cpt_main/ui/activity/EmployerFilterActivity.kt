/*
 * Lets the user edit an employer filter. The EmployerFilterBean from the launching intent is
 * stored on the view model, and its status, contract-with and creation-date values are echoed into
 * the labels. The recruiter list is requested so the chosen recruiter can be echoed once it
 * arrives. Each row opens an options or time picker whose callback saves the chosen index on the
 * view model and writes the chosen value into that same bean. The reset action clears those
 * fields, and the filter button posts the bean on the event_employer_filter LiveEventBus key and
 * closes the screen.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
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
import com.calderio.cpt_main.bean.EmployerFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.vm.EmployerFilterViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_employer_filter.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 雇主筛选项页面
 */
class EmployerFilterActivity : BaseActivity<EmployerFilterViewModel>() {

    /**
     * Reads the bean under the "employer_filter" key that startInstance writes. If the extra is
     * missing, mEmployerFilterBean is null: initView echoes nothing, reset does nothing and picker
     * choices only change labels, never a bean.
     */
    override fun initParams(intent: Intent?) {
        super.initParams(intent)
        mViewModel.mEmployerFilterBean =
            intent?.getSerializableExtra("employer_filter") as EmployerFilterBean?
    }

    override fun getLayoutId(): Int = R.layout.activity_employer_filter

    /**
     * Labels are filled from the bean before listeners are attached, and the recruiter request
     * comes last; its result is handled in initObserver.
     */
    override fun initWidget() {
        initView()
        initListener()
        initData()
    }

    /**
     * A non-empty status or contract-with string becomes both the label and the picker's start
     * index, found with indexOf in the matching list. For example, a statusStr equal to the second
     * entry of mStatusList gives position 1, so the status picker opens on that row.
     */
    private fun initView() {
        //角色类型为 0 时才显示招募者筛选项
        if (SPUtils.getInstance(CommUtils.getContext())
                .getString("role_type", "") == "0"
        ) {
            ll_employer_filter_recruiter.visibility = View.VISIBLE
            iv_employer_filter_line.visibility = View.VISIBLE
        } else {
            // GONE removes the recruiter row and its separator from layout for any other
            // role_type, including when none is stored and the default "" is returned.
            ll_employer_filter_recruiter.visibility = View.GONE
            iv_employer_filter_line.visibility = View.GONE
        }
        // The recruiter is not echoed here because the bean holds only its id; the name is
        // resolved when the recruiter list arrives in initObserver.
        if (mViewModel.mEmployerFilterBean != null) {
            if (!TextUtils.isEmpty(mViewModel.mEmployerFilterBean?.statusStr)) {
                mViewModel.mSelectStatusPosition =
                    mViewModel.mStatusList.indexOf(mViewModel.mEmployerFilterBean?.statusStr)
                tv_employer_filter_status.text = mViewModel.mEmployerFilterBean?.statusStr
            }
            if (!TextUtils.isEmpty(mViewModel.mEmployerFilterBean?.contractWithStr)) {
                mViewModel.mSelectContractWithPosition =
                    mViewModel.mContractWithList.indexOf(mViewModel.mEmployerFilterBean?.contractWithStr)
                tv_employer_filter_contract_with.text =
                    mViewModel.mEmployerFilterBean?.contractWithStr
            }
            if (!TextUtils.isEmpty(mViewModel.mEmployerFilterBean?.createDateStr)) {
                // The stored "yyyy-MM-dd" string is parsed back into mCreateDate, which seeds the
                // date picker, so the picker opens on the filtered day.
                mViewModel.mCreateDate?.timeInMillis =
                    DateAndTimeUtil.getTimeStamp(
                        mViewModel.mEmployerFilterBean?.createDateStr,
                        "yyyy-MM-dd"
                    )
                tv_employer_filter_create_date.text =
                    mViewModel.mEmployerFilterBean?.createDateStr
            }
        }
    }

    private fun initListener() {
        // Reset acts only on an existing bean. Every field becomes an empty string, every label
        // shows "-", every picker index returns to 0 and mCreateDate moves to the current time, so
        // the next pickers open on their first row or on today.
        easy_title_employee_filter.addRightText(
            CommUtils.getString(R.string.reset),
            EasyTitleBar.MenuBuilder.OnMenuClickListener {
                if (mViewModel.mEmployerFilterBean != null) {
                    mViewModel.mSelectStatusPosition = 0
                    mViewModel.mEmployerFilterBean?.statusStr = ""
                    tv_employer_filter_status.text = "-"

                    mViewModel.mSelectRecruiterPosition = 0
                    mViewModel.mEmployerFilterBean?.recruiterId = ""
                    tv_employer_filter_recruiter.text = "-"

                    mViewModel.mSelectContractWithPosition = 0
                    mViewModel.mEmployerFilterBean?.contractWithStr = ""
                    tv_employer_filter_contract_with.text = "-"

                    mViewModel.mCreateDate?.timeInMillis = Calendar.getInstance().timeInMillis
                    mViewModel.mEmployerFilterBean?.createDateStr = ""
                    tv_employer_filter_create_date.text = "-"
                }
            })
        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap cannot open two pickers.
        RxView.clicks(ll_employer_filter_recruiter).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showRecruiterPickView() }

        // The posted object is the same bean the pickers edited, null if none was passed in. The
        // screen finishes right after posting.
        RxView.clicks(tv_employer_filter_filter_now).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                //发送筛选条件对象
                LiveEventBus.get().with(
                    "event_employer_filter", EmployerFilterBean::class.java
                ).post(mViewModel.mEmployerFilterBean)
                finish()
            }

        RxView.clicks(ll_employer_filter_status).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showStatusPickView() }

        RxView.clicks(ll_employer_filter_contract_with).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showContractWithPickView() }

        RxView.clicks(ll_employer_filter_create_date).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showCreateDatePickView() }
    }

    private fun initData() {
        mViewModel.getRecruiterList()
    }

    /**
     * A null or empty result leaves the previous lists as they were. Otherwise both lists are
     * rebuilt in the same order, so an index into mRecruiterNameList also indexes mRecruiterList,
     * which showRecruiterPickView relies on.
     */
    override fun initObserver() {
        mViewModel.mRecruiterListLiveData.observe(
            this,
            androidx.lifecycle.Observer {
                if (it != null && it.size > 0) {
                    mViewModel.mRecruiterList.clear()
                    mViewModel.mRecruiterList.addAll(it)
                    mViewModel.mRecruiterNameList.clear()
                    mViewModel.mRecruiterList.forEach { recruiterListResponseBean ->
                        //放入招募者名称列表
                        mViewModel.mRecruiterNameList.add(recruiterListResponseBean.name)
                        // The match is by id, but the saved position is looked up by name, so when
                        // two recruiters share a name the position points at the first of them.
                        if (mViewModel.mEmployerFilterBean != null
                            && !TextUtils.isEmpty(mViewModel.mEmployerFilterBean?.recruiterId)
                            && mViewModel.mEmployerFilterBean?.recruiterId.equals(
                                recruiterListResponseBean.id
                            )
                        ) {
                            //若在列表中找到了命中id的招募者对象 则 回显筛选招募者名称
                            tv_employer_filter_recruiter.text = recruiterListResponseBean.name
                            //记录选中招募者在列表中得下标
                            mViewModel.mSelectRecruiterPosition =
                                mViewModel.mRecruiterNameList.indexOf(recruiterListResponseBean.name)
                        }
                    }
                }
            })
    }

    companion object {

        /**
         * 启动filter activity
         */
        fun startInstance(employerFilterBean: EmployerFilterBean) {
            val context = CommUtils.getContext()
            val intent = Intent(context, EmployerFilterActivity::class.java)
            // initParams reads this back with getSerializableExtra under the same key.
            intent.putExtra("employer_filter", employerFilterBean)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context obtained here is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 人员列表pick view
     */
    private fun showRecruiterPickView() {
        val employerRecruiterPickerView =
            OptionsPickerBuilder(
                this@EmployerFilterActivity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是选择项索引
                    mViewModel.mSelectRecruiterPosition = options1
                    // The index is saved before this bounds check. getOrNull gives null for an
                    // index outside mRecruiterList, and then the callback returns without changing
                    // the bean or the label.
                    val recruiterListResponseBean =
                        mViewModel.mRecruiterList.getOrNull(options1) ?: return@OnOptionsSelectListener
                    mViewModel.mEmployerFilterBean?.recruiterId = recruiterListResponseBean.id
                    tv_employer_filter_recruiter.text = recruiterListResponseBean.name
                }).build<String>()
        // Until initObserver fills mRecruiterNameList, this picker has no rows.
        employerRecruiterPickerView.setPicker(mViewModel.mRecruiterNameList)
        // Opening on the last saved index keeps the previous choice selected.
        employerRecruiterPickerView.setSelectOptions(mViewModel.mSelectRecruiterPosition)
        employerRecruiterPickerView.show()
    }

    /**
     * 状态 pick view
     */
    private fun showStatusPickView() {
        val employerStatusPickerView =
            OptionsPickerBuilder(
                this@EmployerFilterActivity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是选择项索引
                    mViewModel.mSelectStatusPosition = options1
                    // Unlike the recruiter picker, the index is used directly; it comes from the
                    // same mStatusList given to setPicker.
                    val statusStr =
                        mViewModel.mStatusList[options1]
                    mViewModel.mEmployerFilterBean?.statusStr = statusStr
                    tv_employer_filter_status.text = statusStr
                }).build<String>()
        employerStatusPickerView.setPicker(mViewModel.mStatusList)
        employerStatusPickerView.setSelectOptions(mViewModel.mSelectStatusPosition)
        employerStatusPickerView.show()
    }

    /**
     * 签约方 picker view
     */
    private fun showContractWithPickView() {
        val contractWithPickerView =
            OptionsPickerBuilder(
                this@EmployerFilterActivity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是选择项索引
                    mViewModel.mSelectContractWithPosition = options1
                    // The index comes from mContractWithList, the list given to setPicker below,
                    // and the selected string is stored as is.
                    val contractWithStr =
                        mViewModel.mContractWithList[options1]
                    mViewModel.mEmployerFilterBean?.contractWithStr = contractWithStr
                    tv_employer_filter_contract_with.text = contractWithStr
                }).build<String>()
        contractWithPickerView.setPicker(mViewModel.mContractWithList)
        contractWithPickerView.setSelectOptions(mViewModel.mSelectContractWithPosition)
        contractWithPickerView.show()
    }

    /**
     * Connectivity changes are not acted on by this screen.
     */
    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }

    /**
     * 创建日期 picker view
     */
    private fun showCreateDatePickView() {
        KeyboardUtils.hideSoftkeyboard(mActivity)
        // setDate seeds the picker from mCreateDate: the date parsed in initView, or the current
        // time after a reset.
        val createDatePickerView =
            TimePickerBuilder(
                mActivity,
                OnTimeSelectListener { date, v ->
                    mViewModel.mCreateDate?.timeInMillis = date.time
                    // The picked time is kept in mCreateDate for the next opening and formatted as
                    // "yyyy-MM-dd", the form the bean stores and initView parses back.
                    mViewModel.mCreateDateStr =
                        DateAndTimeUtil.formatLongToDateStr(
                            date.time.toString(),
                            "yyyy-MM-dd"
                        )
                    mViewModel.mEmployerFilterBean?.createDateStr = mViewModel.mCreateDateStr
                    tv_employer_filter_create_date.text = mViewModel.mCreateDateStr
                }).setDate(mViewModel.mCreateDate).build()
        createDatePickerView.show()
    }
}
