/*
 * Paged list of one member's jobs, filtered by an optional keyword and date held in the ViewModel.
 * Every filter change goes through autoRefresh, whose listener resets to page 1 and reloads. The
 * refresh observer replaces the list, while the load-more observer appends to it. Load more stays
 * off until a refresh returns rows, and after each change markDates decides which rows show a date
 * header.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.StaffDetailAdapter
import com.calderio.cpt_main.mvvm.vm.StaffJobListViewModel
import kotlinx.android.synthetic.main.activity_staff_job_list.*

/**
 * 员工的全部工作记录: paged, searchable by keyword and date; a row opens the job.
 */
class StaffJobListActivity : BaseActivity<StaffJobListViewModel>() {

    companion object {
        fun startInstance(memberId: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, StaffJobListActivity::class.java)
            intent.putExtra("member_id", memberId)
            // The flag lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mAdapter: StaffDetailAdapter? = null

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A missing intent leaves the member id null.
        mViewModel.mMemberId = intent?.getStringExtra("member_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_job_list
    }

    override fun initViewsAndData() {
        recycler_view_staff_job_list.layoutManager = LinearLayoutManager(mContext)
        mAdapter = StaffDetailAdapter(mContext, mViewModel.mDatas)
        recycler_view_staff_job_list.adapter = mAdapter
        mAdapter?.setOnClickStaffDetailItemListener(object : StaffDetailAdapter.OnClickStaffDetailItemListener {
            override fun onClickItem(position: Int) {
                val intent = Intent(mActivity, ActiveJobDetailActivity::class.java)
                intent.putExtra("job_id", mViewModel.mDatas[position].job_id)
                startActivity(intent)
            }
        })

        // Load more stays off until a page with rows arrives, so an empty list cannot ask for page
        // 2.
        refresh_layout_staff_job_list.setEnableLoadMore(false)
        refresh_layout_staff_job_list.setOnRefreshListener {
            // Page 1 is set and load more switched off before reloading, so a page count from an
            // earlier filter is not continued.
            mViewModel.mCurPage = 1
            refresh_layout_staff_job_list.setEnableLoadMore(false)
            mViewModel.refreshMemberJobList()
        }
        refresh_layout_staff_job_list.setOnLoadMoreListener {
            // The page count goes up before the request, so the ViewModel asks for the next page.
            mViewModel.mCurPage++
            mViewModel.loadMemberJobList()
        }

        et_staff_job_list_search.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP && !mViewModel.isSearching) {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                mViewModel.isSearching = true
                mViewModel.mSearchStr = et_staff_job_list_search.text.toString().trim()
                refresh_layout_staff_job_list.autoRefresh()
            }
            // Returning false lets the field still handle the key itself.
            false
        }

        tv_staff_job_list_date.setOnClickListener {
            TimePickerBuilder(mContext) { date, _ ->
                mViewModel.mDateStr = date.time.toString()
                tv_staff_job_list_date.text = DateAndTimeUtil.formatLongToDateStr(mViewModel.mDateStr, "yyyy-MM-dd")
                tv_staff_job_list_reset.visibility = View.VISIBLE
                refresh_layout_staff_job_list.autoRefresh()
            }.build().show()
        }

        // Clearing both filters and refreshing returns to the unfiltered first page.
        tv_staff_job_list_reset.setOnClickListener {
            mViewModel.mDateStr = ""
            mViewModel.mSearchStr = ""
            et_staff_job_list_search.setText("")
            tv_staff_job_list_date.text = "Date"
            tv_staff_job_list_reset.visibility = View.GONE
            refresh_layout_staff_job_list.autoRefresh()
        }

        // The first load is made directly, not through the refresh layout.
        mViewModel.getMemberJobList()
    }

    override fun observeLiveData() {
        mViewModel.mJobListLiveData.observe(this, Observer {
            // finishRefresh and the flag reset run whatever the result, so an empty or null reply
            // still ends the spinner and allows a new search.
            refresh_layout_staff_job_list.finishRefresh()
            mViewModel.isSearching = false
            mViewModel.mDatas.clear()
            if (it != null && it.isNotEmpty()) {
                mViewModel.mDatas.addAll(it)
                // A refresh with no rows leaves load more switched off.
                refresh_layout_staff_job_list.setEnableLoadMore(true)
            }
            markDates()
            // The empty view follows the list after each refresh.
            tv_staff_job_list_empty.visibility = if (mViewModel.mDatas.isEmpty()) View.VISIBLE else View.GONE
        })

        mViewModel.mLoadJobListLiveData.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                // When a page has rows, the spinner stops and the rows are appended; an empty or
                // null page marks the list as having no more data.
                refresh_layout_staff_job_list.finishLoadMore()
                mViewModel.mDatas.addAll(it)
                markDates()
            } else {
                refresh_layout_staff_job_list.finishLoadMoreWithNoMoreData()
            }
        })
    }

    // The date header shows only on the first row of each run of equal dates, as on the detail screen.
    private fun markDates() {
        // For dates A, A, B, the flags come out true, false, true; the first row always shows its
        // date.
        for (i in mViewModel.mDatas.indices) {
            mViewModel.mDatas[i].isShowDate = i == 0 || mViewModel.mDatas[i].date != mViewModel.mDatas[i - 1].date
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
