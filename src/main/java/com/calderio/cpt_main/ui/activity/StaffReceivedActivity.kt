/*
 * Lists, page by page, the staff who received one sent message, and opens a staff member's detail
 * screen when a row is tapped. The history id comes in as an intent extra and is stored on the
 * view model for the list requests. Page-1 results arrive through mStaffReceivedLiveData and
 * replace mDatas. Later pages arrive through mLoadStaffReceivedLiveData and are appended.
 * Load-more starts off and is switched on only after a non-empty first page.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.StaffReceivedAdapter
import com.calderio.cpt_main.mvvm.vm.StaffReceivedViewModel
import com.calderio.cs_router.YYRouterService
import kotlinx.android.synthetic.main.activity_staff_received.*

/**
 * 接收人列表: the staff who received one sent message (history_id); a row opens the staff detail.
 */
class StaffReceivedActivity : BaseActivity<StaffReceivedViewModel>() {

    companion object {
        fun startInstance(historyId: String?) {
            val context = CommUtils.getContext()
            val intent = Intent(context, StaffReceivedActivity::class.java)
            // A null historyId is still put as an extra. parseIntent turns a missing or null value
            // into an empty string.
            intent.putExtra("history_id", historyId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mAdapter: StaffReceivedAdapter? = null

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // Defaulting to an empty string keeps mHistoryId non-null for the requests.
        mViewModel.mHistoryId = intent?.getStringExtra("history_id") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_received
    }

    override fun initViewsAndData() {
        recycler_view_staff_received.layoutManager = LinearLayoutManager(mContext)
        mAdapter = StaffReceivedAdapter(mContext, mViewModel.mDatas)
        recycler_view_staff_received.adapter = mAdapter
        mAdapter?.setOnStaffReceivedListener(object : StaffReceivedAdapter.OnStaffReceivedClickListener {
            override fun onClickRoot(position: Int) {
                // position indexes mDatas, which the adapter shares, so the tapped row and the
                // member_id read here match.
                YYRouterService.mainService.startStaffDetailActivity(mViewModel.mDatas[position].member_id)
            }
        })

        refresh_layout_staff_received.setEnableLoadMore(false)
        refresh_layout_staff_received.setOnRefreshListener {
            // Refresh restarts at page 1. Load-more stays off until the new first page comes back
            // non-empty, so no load-more can run against the old page number while refreshing.
            mViewModel.mCurPage = 1
            refresh_layout_staff_received.setEnableLoadMore(false)
            mViewModel.refreshStaffReceivedList()
        }
        refresh_layout_staff_received.setOnLoadMoreListener {
            // The page number is raised before the request. An empty reply leaves it raised and
            // ends paging with no-more-data.
            mViewModel.mCurPage++
            mViewModel.loadStaffReceivedList()
        }

        mViewModel.getStaffReceivedList()
    }

    override fun observeLiveData() {
        mViewModel.mStaffReceivedLiveData.observe(this, Observer {
            refresh_layout_staff_received.finishRefresh()
            // mCountStr is read when the first page arrives, so the count line updates together
            // with the list.
            tv_staff_received_count.text = "Staff Received: ${mViewModel.mCountStr}"
            mViewModel.mDatas.clear()
            // A null or empty first page leaves load-more disabled and shows the empty text.
            if (it != null && it.isNotEmpty()) {
                mViewModel.mDatas.addAll(it)
                refresh_layout_staff_received.setEnableLoadMore(true)
            }
            mAdapter?.notifyDataSetChanged()
            tv_staff_received_empty.visibility = if (mViewModel.mDatas.isEmpty()) View.VISIBLE else View.GONE
        })

        mViewModel.mLoadStaffReceivedLiveData.observe(this, Observer {
            // For example, with pages 1 and 2 shown, a non-empty page 3 is appended, while an
            // empty or null page 3 marks the list as complete.
            if (it != null && it.isNotEmpty()) {
                refresh_layout_staff_received.finishLoadMore()
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                refresh_layout_staff_received.finishLoadMoreWithNoMoreData()
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
