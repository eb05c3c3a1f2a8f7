/*
 * Lets the user pick employee filter criteria and hands them back to the screen that opened it.
 * The EmployeeFilterBean arrives in the Intent and is held by the view model. initView fills the
 * labels and picker positions from it, and each picker writes the user's choice back into the same
 * bean. Recruiter choices only become available once the recruiter list request answers and
 * initObserver fills the view model's parallel id and name lists. "Filter now" posts the bean on
 * the "event_employee_filter" LiveEventBus channel and closes; the title bar's reset action clears
 * every field.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.calderio.cpt_main.bean.EmployeeFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.vm.EmployeeFilterViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * <p>
 *     desc  : 员工筛选类
 * <p>
 */
class EmployeeFilterActivity : BaseActivity<EmployeeFilterViewModel>() {

    companion object {
        /**
         * Starts the screen from the context returned by CommUtils.getContext(), passing the
         * current filter under the "employee_filter_bean" key that initIntent reads back.
         */
        fun startInstance(employeeFilterBean : EmployeeFilterBean) {
            var activity = CommUtils.getContext()
            val intent = Intent(activity, EmployeeFilterActivity::class.java)
            intent.putExtra("employee_filter_bean", employeeFilterBean)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context
            // that is not an Activity, so this flag keeps the launch from failing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_employee_filter
    }

    /**
     * Stores the bean on the view model, where initView, every picker and the submit handler read
     * and write it; it is null if the extra is absent, and the ?. calls elsewhere then make those
     * writes do nothing.
     */
    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // Intent接收到的序列化的对象都需要强制类型转换才能使用
        mViewModel.mEmployeeFilterBean = intent?.getSerializableExtra("employee_filter_bean") as EmployeeFilterBean?
    }

    /**
     * initView restores the bean's values before the recruiter request is sent. The recruiter
     * label is filled later, by the observer, once the list arrives.
     */
    override fun initWidget() {
        initView()
        initListener()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mViewModel.getRecruiterList()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // Only the stored role_type "0" shows the recruiter row and its divider; a missing value
        // reads as "" and hides both.
        var roleType = SPUtils.getInstance(CommUtils.getContext()).getString("role_type","")
        // role_type 为 0 时显示招聘人
        if (roleType.equals("0")) {
            findViewById<LinearLayout>(R.id.ll_employee_filter_recruiter).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_employee_filter_line).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_employee_filter_recruiter).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_employee_filter_line).visibility = View.GONE
        }
        // Each block runs only for a non-empty field, so untouched fields keep the layout's
        // default text and their picker position stays at the view model's initial value.
        if (null != mViewModel.mEmployeeFilterBean) {
            // 注册时间
            if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mRegisteredDateStr)) {
                // The saved "yyyy-MM-dd" text is turned back into millis on the Calendar, so the
                // date picker opens on the previously chosen day rather than today.
                mViewModel.mRegisteredDate?.timeInMillis = DateAndTimeUtil.getTimeStamp(mViewModel.mEmployeeFilterBean?.mRegisteredDateStr, "yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_employee_filter_registered_date).text = mViewModel.mEmployeeFilterBean?.mRegisteredDateStr
            }
            // 性别
            if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mGenderStr)) {
                // Gender, CPF, employment status and work record store the visible label itself,
                // so the picker position is recovered by finding that label in its option list.
                mViewModel.mSelectGenderPosition = mViewModel.mGenderList.indexOf(mViewModel.mEmployeeFilterBean?.mGenderStr)
                findViewById<TextView>(R.id.tv_employee_filter_gender).text = mViewModel.mEmployeeFilterBean?.mGenderStr
            }
            // 状态
            if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mStatusStr)) {
                // Status is stored as a 1-based number instead of a label, so it is turned back
                // into a 0-based index; for example "2" becomes position 1 and shows
                // mStatusList[1].
                mViewModel.mSelectStatusPosition = mViewModel.mEmployeeFilterBean?.mStatusStr?.toInt()!! - 1
                findViewById<TextView>(R.id.tv_employee_filter_status).text = mViewModel.mStatusList[mViewModel.mSelectStatusPosition]
            }
            // CPF
            if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mCPFStr)) {
                mViewModel.mSelectCPFPosition = mViewModel.mCPFList.indexOf(mViewModel.mEmployeeFilterBean?.mCPFStr)
                findViewById<TextView>(R.id.tv_employee_filter_cpf).text = mViewModel.mEmployeeFilterBean?.mCPFStr
            }
            // 是否任职
            if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mEmploymentStatusStr)) {
                mViewModel.mSelectEmploymentStatusPosition = mViewModel.mEmploymentStatusList.indexOf(mViewModel.mEmployeeFilterBean?.mEmploymentStatusStr)
                findViewById<TextView>(R.id.tv_employee_filter_employment_status).text = mViewModel.mEmployeeFilterBean?.mEmploymentStatusStr
            }
            // 工作记录
            if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mWorkRecordStr)) {
                mViewModel.mSelectWorkRecordPosition = mViewModel.mWorkRecordList.indexOf(mViewModel.mEmployeeFilterBean?.mWorkRecordStr)
                findViewById<TextView>(R.id.tv_employee_filter_work_record).text = mViewModel.mEmployeeFilterBean?.mWorkRecordStr
            }
        }
    }

    /**
     * 初始化监听器
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        // Reset puts every field back to its unset state: the bean string (or recruiter id)
        // becomes "", the picker position returns to the first entry, the label shows "-", and the
        // registration Calendar moves to the current time.
        findViewById<EasyTitleBar>(R.id.easy_title_employee_filter).addRightText(CommUtils.getString(R.string.reset), EasyTitleBar.MenuBuilder.OnMenuClickListener {
            // 注册时间
            mViewModel.mRegisteredDate?.timeInMillis = Calendar.getInstance().timeInMillis
            mViewModel.mEmployeeFilterBean?.mRegisteredDateStr = ""
            findViewById<TextView>(R.id.tv_employee_filter_registered_date).text = "-"
            // 性别
            mViewModel.mSelectGenderPosition = 0
            mViewModel.mEmployeeFilterBean?.mGenderStr = ""
            findViewById<TextView>(R.id.tv_employee_filter_gender).text = "-"
            // 状态
            mViewModel.mSelectStatusPosition = 0
            mViewModel.mEmployeeFilterBean?.mStatusStr = ""
            findViewById<TextView>(R.id.tv_employee_filter_status).text = "-"
            // CPF
            mViewModel.mSelectCPFPosition = 0
            mViewModel.mEmployeeFilterBean?.mCPFStr = ""
            findViewById<TextView>(R.id.tv_employee_filter_cpf).text = "-"
            // 是否任职
            mViewModel.mSelectEmploymentStatusPosition = 0
            mViewModel.mEmployeeFilterBean?.mEmploymentStatusStr = ""
            findViewById<TextView>(R.id.tv_employee_filter_employment_status).text = "-"
            // 工作记录
            mViewModel.mSelectWorkRecordPosition = 0
            mViewModel.mEmployeeFilterBean?.mWorkRecordStr = ""
            findViewById<TextView>(R.id.tv_employee_filter_work_record).text = "-"
            // 招聘人
            mViewModel.mSelectRecruiterPosition = 0
            // Only the id is cleared here; the recruiter id and name lists stay loaded, so the
            // recruiter picker still works after a reset.
            mViewModel.mEmployeeFilterBean?.mRecruiterId = ""
            findViewById<TextView>(R.id.tv_employee_filter_recruiter).text = "-"
        })
        // 招聘人
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_recruiter))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showRecruiterPickView()
            }
        // 工作记录
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_work_record))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showWorkRecordPickView()
            }
        // 是否任职
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_employment_status))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showEmploymentStatusPickView()
            }
        // CPF
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_cpf))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showCPFPickView()
            }
        // 状态
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_status))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showStatusPickView()
            }
        // 注册时间
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_registered_date))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showTimePickView()
            }
        // 性别
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employee_filter_gender))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                showGenderPickView()
            }
        // 立即筛选
        RxView.clicks(findViewById<TextView>(R.id.tv_employee_filter_filter_now))
            .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许点击1次
            .subscribe {
                // The posted bean is the same object the pickers have been changing, so any
                // subscriber to "event_employee_filter" receives every choice made on this screen.
                // The screen then closes right away.
                LiveEventBus.get().with("event_employee_filter",EmployeeFilterBean::class.java).post(mViewModel.mEmployeeFilterBean)
                finish()
            }
    }

    /**
     * 显示日期选择框
     */
    private fun showTimePickView() {
        // Hides the soft keyboard first so it does not cover the picker.
        KeyboardUtils.hideSoftkeyboard(mActivity);
        TimePickerBuilder(mActivity,
            OnTimeSelectListener { date: Date, _: View? ->
                mViewModel.mRegisteredDate?.timeInMillis = date.time
                // The bean keeps only the day as "yyyy-MM-dd" text, while the Calendar above keeps
                // the full picked instant for setDate the next time the picker opens.
                mViewModel.mEmployeeFilterBean?.mRegisteredDateStr = DateAndTimeUtil.formatLongToDateStr(date.time.toString(), "yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_employee_filter_registered_date).text = mViewModel.mEmployeeFilterBean?.mRegisteredDateStr
            })
            .setDate(mViewModel.mRegisteredDate)
            .build()
            .show()
    }

    /**
     * 显示性别选择框
     */
    private fun showGenderPickView() {
        // Gender, CPF, employment status and work record pickers share one pattern. The chosen
        // index is saved so the wheel reopens on it, and the option text is copied both into the
        // bean and onto the row's label.
        var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mViewModel.mSelectGenderPosition = options1
            val gender = mViewModel.mGenderList[options1]
            mViewModel.mEmployeeFilterBean?.mGenderStr = gender
            findViewById<TextView>(R.id.tv_employee_filter_gender).text = gender
        }).build<String>()
        pvOptions.setPicker(mViewModel.mGenderList)
        pvOptions.setSelectOptions(mViewModel.mSelectGenderPosition)
        pvOptions.show()
    }

    /**
     * 显示状态选择框
     */
    private fun showStatusPickView() {
        var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mViewModel.mSelectStatusPosition = options1
            val status = mViewModel.mStatusList[options1]
            // Status is stored as the 1-based position rather than its text; choosing the third
            // entry (index 2) stores "3", which initView later turns back into index 2.
            mViewModel.mEmployeeFilterBean?.mStatusStr = ( options1+1).toString()
            findViewById<TextView>(R.id.tv_employee_filter_status).text = status
        }).build<String>()
        pvOptions.setPicker(mViewModel.mStatusList)
        pvOptions.setSelectOptions(mViewModel.mSelectStatusPosition)
        pvOptions.show()
    }

    /**
     * 显示CPF选择框
     */
    private fun showCPFPickView() {
        var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mViewModel.mSelectCPFPosition = options1
            val cpf = mViewModel.mCPFList[options1]
            mViewModel.mEmployeeFilterBean?.mCPFStr = cpf
            findViewById<TextView>(R.id.tv_employee_filter_cpf).text = cpf
        }).build<String>()
        pvOptions.setPicker(mViewModel.mCPFList)
        pvOptions.setSelectOptions(mViewModel.mSelectCPFPosition)
        pvOptions.show()
    }

    /**
     * 显示任职状态选择框
     */
    private fun showEmploymentStatusPickView() {
        var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mViewModel.mSelectEmploymentStatusPosition = options1
            val employmentStatus = mViewModel.mEmploymentStatusList[options1]
            mViewModel.mEmployeeFilterBean?.mEmploymentStatusStr = employmentStatus
            findViewById<TextView>(R.id.tv_employee_filter_employment_status).text = employmentStatus
        }).build<String>()
        pvOptions.setPicker(mViewModel.mEmploymentStatusList)
        pvOptions.setSelectOptions(mViewModel.mSelectEmploymentStatusPosition)
        pvOptions.show()
    }

    /**
     * 显示工作记录选择框
     */
    private fun showWorkRecordPickView() {
        var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            mViewModel.mSelectWorkRecordPosition = options1
            val workRecord = mViewModel.mWorkRecordList[options1]
            mViewModel.mEmployeeFilterBean?.mWorkRecordStr = workRecord
            findViewById<TextView>(R.id.tv_employee_filter_work_record).text = workRecord
        }).build<String>()
        pvOptions.setPicker(mViewModel.mWorkRecordList)
        pvOptions.setSelectOptions(mViewModel.mSelectWorkRecordPosition)
        pvOptions.show()
    }

    /**
     * 显示招聘人筛选框
     */
    private fun showRecruiterPickView() {
        // The wheel shows mRecruiterNameList, but the choice is resolved through mRecruiterList;
        // the two lists are filled in the same order by initObserver. The index check returns
        // early when the position has no entry in mRecruiterList, for example while the list is
        // still empty before the request answers. The bean receives the recruiter's id and the
        // label shows the name.
        var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            if (options1 !in mViewModel.mRecruiterList.indices) return@OnOptionsSelectListener
            mViewModel.mSelectRecruiterPosition = options1
            val recruiter = mViewModel.mRecruiterList[options1]
            mViewModel.mEmployeeFilterBean?.mRecruiterId = recruiter.id
            findViewById<TextView>(R.id.tv_employee_filter_recruiter).text = recruiter.name
        }).build<String>()
        pvOptions.setPicker(mViewModel.mRecruiterNameList)
        pvOptions.setSelectOptions(mViewModel.mSelectRecruiterPosition)
        pvOptions.show()
    }

    /**
     * Rebuilds the recruiter lists each time the view model publishes a response.
     */
    override fun initObserver() {
        // 招聘人列表
        mViewModel.mRecruiterListLiveData.observe(this, Observer<List<RecruiterListResponseBean>> {
            // A null or empty response leaves the lists and the current selection as they were,
            // rather than clearing them.
            if (null != it && it.size > 0) {
                mViewModel.mRecruiterList.clear()
                mViewModel.mRecruiterList.addAll(it)
                mViewModel.mRecruiterNameList.clear()
                // Names are appended in the same order as the beans, which keeps each index valid
                // in both lists for showRecruiterPickView.
                mViewModel.mRecruiterList.forEach {
                    mViewModel.mRecruiterNameList.add(it.name)
                    // 回填招聘人
                    if (null != mViewModel.mEmployeeFilterBean) {
                        if (!TextUtils.isEmpty(mViewModel.mEmployeeFilterBean?.mRecruiterId)) {
                            if (mViewModel.mEmployeeFilterBean?.mRecruiterId.equals(it.id)) {
                                findViewById<TextView>(R.id.tv_employee_filter_recruiter).text = it.name
                                // This restores a previously chosen recruiter: when an entry's id
                                // matches the bean's mRecruiterId, its name fills the label and
                                // its position becomes the picker's starting point. The position
                                // is found by name, so when two recruiters share a name it
                                // resolves to the first of them.
                                mViewModel.mSelectRecruiterPosition = mViewModel.mRecruiterNameList.indexOf(it.name)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Network changes are ignored on this screen.
     */
    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }

}
