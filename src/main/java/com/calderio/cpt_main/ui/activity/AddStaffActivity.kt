/*
 * Screen that finds one staff member and adds them to the job named by the intent extras. All
 * state lives in the ViewModel. The radio group switches between a name search, which fills a list
 * to pick from, and an NRIC plus mobile lookup, which selects its single result directly.
 * isSearching blocks a second search until either result arrives, and a successful add posts a
 * refresh event with the job id before the screen closes.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.StaffInfoResponseData
import com.calderio.cpt_main.mvvm.vm.AddStaffViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_add_staff.*

/**
 * 添加员工到工作: find a staff member by name or by NRIC and mobile, then add them to the job.
 * Extras: "department", "job_time", "job_id", and "type" (1 = a history job, else an active job).
 */
class AddStaffActivity : BaseActivity<AddStaffViewModel>() {

    private var mNameAdapter: ArrayAdapter<String>? = null

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        mViewModel.mDepartment = intent?.getStringExtra("department")
        mViewModel.mJobTime = intent?.getStringExtra("job_time")
        mViewModel.mJobId = intent?.getStringExtra("job_id")
        // A missing intent and a missing extra both give 0.
        mViewModel.mType = intent?.getIntExtra("type", 0) ?: 0
    }

    override fun getLayoutId(): Int = R.layout.activity_add_staff

    override fun initPage() {
        tv_add_staff_department.text = mViewModel.mDepartment
        tv_add_staff_job_time.text = mViewModel.mJobTime
        // The adapter shares the ViewModel's name list instance, so the observer refills that list
        // in place and only needs to call notifyDataSetChanged.
        mNameAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mViewModel.mStaffNameList)
        lv_add_staff_names.adapter = mNameAdapter
        // A tapped row's position indexes mStaffList directly; this holds because the observer
        // fills the name list and the staff list in the same order.
        lv_add_staff_names.setOnItemClickListener { _, _, position, _ -> selectStaff(mViewModel.mStaffList[position]) }
        rg_add_staff_search_by.setOnCheckedChangeListener { _, checkedId ->
            mViewModel.isSearchByName = checkedId == R.id.rb_add_staff_by_name
            et_add_staff_name.visibility = if (mViewModel.isSearchByName) View.VISIBLE else View.GONE
            lv_add_staff_names.visibility = et_add_staff_name.visibility
            ll_add_staff_by_nric.visibility = if (mViewModel.isSearchByName) View.GONE else View.VISIBLE
        }
        et_add_staff_name.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returning true only for the search action consumes it; other actions keep their
            // default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        btn_add_staff_search.setOnClickListener { search() }
        btn_add_staff_submit.setOnClickListener { mViewModel.addStaff() }
    }

    private fun search() {
        // While a search is in flight, further taps and keyboard searches do nothing.
        if (mViewModel.isSearching) return
        if (mViewModel.isSearchByName) {
            mViewModel.mStaffNameStr = et_add_staff_name.text.toString().trim()
            // A blank name returns before isSearching is set, so the guard never stays stuck on a
            // search that was not sent.
            if (mViewModel.mStaffNameStr.isNullOrEmpty()) return
            mViewModel.isSearching = true
            mViewModel.getStaffByName()
        } else {
            // The NRIC lookup sends whatever is typed, blanks included.
            mViewModel.mNric = et_add_staff_nric.text.toString().trim()
            mViewModel.mMobileNo = et_add_staff_mobile.text.toString().trim()
            mViewModel.isSearching = true
            mViewModel.getStaffInfo()
        }
    }

    private fun selectStaff(info: StaffInfoResponseData) {
        mViewModel.mStaffInfo = info
        tv_add_staff_selected.text = "${info.member_name ?: ""}  ${info.member_nric ?: ""}  ${info.member_mobile ?: ""}"
    }

    override fun observeData() {
        mViewModel.mSearchStaffLiveData?.observe(this, Observer {
            // The in-flight flag is cleared first, so a new search is possible whatever the
            // result.
            mViewModel.isSearching = false
            mViewModel.mStaffList.clear()
            mViewModel.mStaffNameList.clear()
            // A null result leaves both lists empty, so the list clears and the no-staff toast
            // shows.
            it?.let { list ->
                mViewModel.mStaffList.addAll(list)
                // Each row reads name, then the NRIC in brackets, with a missing part shown as
                // empty; a member whose NRIC is null shows the name followed by " ()".
                list.forEach { staff -> mViewModel.mStaffNameList.add("${staff.member_name ?: ""} (${staff.member_nric ?: ""})") }
            }
            mNameAdapter?.notifyDataSetChanged()
            if (mViewModel.mStaffList.isEmpty()) ToastUtils.makeText(CommUtils.getContext(), getString(R.string.no_staff_found))
        })
        mViewModel.mStaffInfoLiveData?.observe(this, Observer {
            mViewModel.isSearching = false
            // A null lookup result keeps the previously selected staff member.
            if (it != null) selectStaff(it)
        })
        mViewModel.mAddStaffLiveData?.observe(this, Observer {
            // A missing job id is posted as an empty string, so the event always carries a String.
            LiveEventBus.get().with("event_refresh_after_add_staff", String::class.java).post(mViewModel.mJobId ?: "")
            finish()
        })
    }
}
