/*
 * Lists, page by page, the messages sent from the staff working history screen. Tapping a row
 * opens its recipients, and a delete runs after a confirmation. mDatas on the view model is shared
 * with the adapter. First-page results replace it and further pages are appended. A successful
 * delete reloads from page 1, so the removed row drops out of the list.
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
import com.calderio.cpt_main.adapter.StaffWorkingLogAdapter
import com.calderio.cpt_main.mvvm.vm.StaffWorkingLogViewModel
import com.calderio.cs_cptserver.widget.CustomDialog
import kotlinx.android.synthetic.main.activity_staff_working_log.*

/**
 * 发送记录: messages sent from the staff working history screen; a row opens its recipients,
 * "Delete" removes the log after a confirmation.
 */
class StaffWorkingLogActivity : BaseActivity<StaffWorkingLogViewModel>() {

    companion object {
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, StaffWorkingLogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mAdapter: StaffWorkingLogAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_working_log
    }

    override fun initViewsAndData() {
        recycler_view_staff_working_log.layoutManager = LinearLayoutManager(mContext)
        mAdapter = StaffWorkingLogAdapter(mContext, mViewModel.mDatas)
        recycler_view_staff_working_log.adapter = mAdapter
        mAdapter?.setClickStaffWorkingLogListener(object : StaffWorkingLogAdapter.OnClickStaffWorkingLogListener {
            override fun onClickRootItem(position: Int) {
                // The log's id is what StaffReceivedActivity receives as history_id.
                StaffReceivedActivity.startInstance(mViewModel.mDatas[position].id)
            }

            override fun onClickContent(position: Int) {}

            override fun onClickDelete(position: Int) {
                // The id is read when the delete button is tapped, so the confirmed delete targets
                // that row even if mDatas changes while the dialog is open.
                val logId = mViewModel.mDatas[position].id
                val dialog = CustomDialog(mActivity)
                dialog.setTitle(R.string.alert)
                    .setMessage("Are you sure you want to delete this log?")
                    .setNegativeButton(R.string.cancel) { dialog.dismiss() }
                    .setPositiveButton(R.string.conform) {
                        dialog.dismiss()
                        // The dialog is dismissed before the request. The list reloads only when
                        // mDeleteLogLiveData reports true.
                        mViewModel.deleteStaffWorkingLog(logId)
                    }.show()
            }
        })

        refresh_layout_staff_working_log.setEnableLoadMore(false)
        refresh_layout_staff_working_log.setOnRefreshListener {
            // Refresh restarts at page 1, with load-more off until the refreshed first page comes
            // back non-empty.
            mViewModel.mCurPage = 1
            refresh_layout_staff_working_log.setEnableLoadMore(false)
            mViewModel.refreshStaffWorkingLogData()
        }
        refresh_layout_staff_working_log.setOnLoadMoreListener {
            // The page number is raised before the request. An empty reply leaves it raised and
            // ends paging with no-more-data.
            mViewModel.mCurPage++
            mViewModel.loadStaffWorkingLogData()
        }

        mViewModel.getStaffWorkingLogData()
    }

    override fun observeLiveData() {
        mViewModel.mLogListLiveData.observe(this, Observer {
            refresh_layout_staff_working_log.finishRefresh()
            mViewModel.mDatas.clear()
            // A null or empty first page leaves load-more disabled and shows the empty text.
            if (it != null && it.isNotEmpty()) {
                mViewModel.mDatas.addAll(it)
                refresh_layout_staff_working_log.setEnableLoadMore(true)
            }
            mAdapter?.notifyDataSetChanged()
            tv_staff_working_log_empty.visibility = if (mViewModel.mDatas.isEmpty()) View.VISIBLE else View.GONE
        })

        mViewModel.mLoadLogListLiveData.observe(this, Observer {
            // For example, with two pages shown, a non-empty third page is appended, while an
            // empty or null one marks the list as complete.
            if (it != null && it.isNotEmpty()) {
                refresh_layout_staff_working_log.finishLoadMore()
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                refresh_layout_staff_working_log.finishLoadMoreWithNoMoreData()
            }
        })

        mViewModel.mDeleteLogLiveData.observe(this, Observer {
            // A false or null result leaves the list as it is.
            if (it == true) {
                // Paging restarts at 1 before the reload, so the next load-more after a delete
                // asks for page 2 again.
                mViewModel.mCurPage = 1
                mViewModel.getStaffWorkingLogData()
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
