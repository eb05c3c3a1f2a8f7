/*
 * Multi-select list of an employer's jobs that still have room, opened with the admin id and the
 * jobs already chosen. Fetched jobs start checked when their job_id is among those passed in, and
 * a synthetic "All" row is put in front. Row taps keep "All" and the other rows consistent.
 * Confirm posts every checked row, "All" included when checked, on the
 * event_employer_notice_select_job event, then closes.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SelectJobTimeAdapter
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData.EmployerNotFullBean
import com.calderio.cpt_main.mvvm.vm.SelectJobTimeViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 选择雇主未满员的工作时间段; 第一行 "All" (job_id "0") 全选/全不选
 */
class SelectJobTimeActivity : BaseActivity<SelectJobTimeViewModel>() {

    var mAdapter: SelectJobTimeAdapter? = null

    companion object {
        fun startInstance(employerAdminId: String, selected: ArrayList<EmployerNotFullBean>) {
            val ctx = CommUtils.getContext()
            val intent = Intent(ctx, SelectJobTimeActivity::class.java)
            intent.putExtra("admin_id", employerAdminId)
            intent.putParcelableArrayListExtra("selected_jobs", selected)
            // The flag lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_select_job_time

    override fun initIntent(intent: Intent?) {
        mViewModel.mEmployerAdminId = intent?.getStringExtra("admin_id") ?: ""
        // Missing extras give an empty id and an empty preselection.
        mViewModel.mSelectedDatas = intent?.getParcelableArrayListExtra("selected_jobs") ?: ArrayList()
    }

    override fun initWidget() {
        val rv = findViewById<RecyclerView>(R.id.recycler_view_select_job_time)
        rv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = SelectJobTimeAdapter(mContext, mViewModel.mDatas)
        rv.adapter = mAdapter
        mAdapter?.setOnSelectJobTimeClickListener(object : SelectJobTimeAdapter.OnSelectJobTimeClickListener {
            override fun onClickRootItem(position: Int) {
                val datas = mViewModel.mDatas
                // The new state is the opposite of the tapped row's current state.
                val checked = !datas[position].isSelected
                if (position == 0) {
                    // Tapping "All" gives every row, itself included, that new state.
                    datas.forEach { it.isSelected = checked }
                } else {
                    datas[position].isSelected = checked
                    // "All" is checked only when every real job is; for example, with three jobs
                    // all checked, unchecking one clears "All", and checking it again sets "All"
                    // back.
                    datas[0].isSelected = datas.drop(1).all { it.isSelected }
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
        findViewById<EasyTitleBar>(R.id.title_bar_select_job_time)
            .addRightText("Confirm", object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    // The filter keeps list order, and the "All" row with job_id "0" is included
                    // whenever it is checked.
                    val list = ArrayList(mViewModel.mDatas.filter { it.isSelected })
                    LiveEventBus.get().with("event_employer_notice_select_job").post(list)
                    finish()
                }
            })
        mViewModel.getEmployerNotFullJob()
    }

    override fun initObserver() {
        mViewModel.mEmployerNotFullLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // Preselection matches by job_id only, so the passed-in beans themselves are not
            // reused.
            val selectedIds = mViewModel.mSelectedDatas.map { s -> s.job_id }
            mViewModel.mDatas.clear()
            // An empty result leaves no rows at all, not even "All".
            if (it.isNotEmpty()) {
                val all = EmployerNotFullBean()
                all.job_id = "0"
                all.job_date = "All"
                mViewModel.mDatas.add(all)
                it.forEach { bean -> bean.isSelected = bean.job_id in selectedIds }
                mViewModel.mDatas.addAll(it)
                // "All" starts checked only when every fetched job was already selected.
                all.isSelected = it.all { bean -> bean.isSelected }
            }
            mAdapter?.notifyDataSetChanged()
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
