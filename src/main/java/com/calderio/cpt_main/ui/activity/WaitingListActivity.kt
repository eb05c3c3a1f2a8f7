/*
 * Lists the waiting-list entries for one job and, unless the screen is opened as history, lets the
 * user move a staff member onto the e-attendance list after a confirm dialog. startInstant passes
 * the job id and history flag, and handleIntent stores them on the view model. initUi builds the
 * adapter over the view model's mDatas list, wires pull-to-refresh and item taps, then requests
 * the first load. Each result on mWaitingListLiveData refills mDatas in place. A successful apply
 * sets a flag and triggers a refresh, and onDestroy then posts event_refresh_active_list on
 * LiveEventBus.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.EmptyLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.WaitingListAdapter
import com.calderio.cpt_main.bean.response.WaitingListResponseData
import com.calderio.cpt_main.mvvm.vm.WaitingListViewModel
import com.calderio.cs_cptserver.widget.CustomDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Description :  候补列表页面
 */
class WaitingListActivity : BaseActivity<WaitingListViewModel>() {

    /**
     * Set in initView, so it stays null until then, and the safe calls in initListener and the
     * observer do nothing before that.
     */
    var mAdapter: WaitingListAdapter? = null

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        mViewModel.mJobId = intent?.getStringExtra("job_id")
        // A null intent throws on the assertion; a missing extra gives false, which leaves items
        // open to apply.
        mViewModel.isHistory = intent?.getBooleanExtra("is_history", false)!!
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_waiting_list
    }

    override fun initUi() {
        // Order matters: initView creates mAdapter before initListener attaches the tap listener,
        // otherwise the safe call skips it and taps do nothing.
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        mViewModel.getWaitingList()
    }

    private fun initListener() {
        // 不需要加载更多
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_waiting_list).setEnableLoadMore(false)
        // refresh
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_waiting_list)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    mViewModel.refreshWaitingList()
                }
            })
        // item click
        mAdapter?.setWaitingListListener(object : WaitingListAdapter.WaitingListAdapterOnClickListener {
            override fun onClickWaiting(position: Int) {
                // History lists are read-only, so taps are ignored before any dialog appears.
                if (mViewModel.isHistory)
                    return
                val customDialog = CustomDialog(mActivity)
                customDialog.setTitle("Alert").setMessage("Are you sure you want to add this staff to e-attendance list?").setPositiveButton("Yes", object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        customDialog.dismiss()
                        // waitingListApplied takes no arguments, so the tapped position is stored
                        // in mClickPosition before the call.
                        mViewModel.mClickPosition = position
                        mViewModel.waitingListApplied()
                    }
                }).setNegativeButton("No", object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        customDialog.dismiss()
                    }
                })
                customDialog.show()
            }
        })
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view_waiting_list).layoutManager = LinearLayoutManager(mContext)
        // mDatas is never reassigned here; the observer clears and refills it, then calls
        // notifyDataSetChanged.
        mAdapter = WaitingListAdapter(mContext, mViewModel.mDatas)
        findViewById<RecyclerView>(R.id.recycler_view_waiting_list).adapter = mAdapter
    }

    override fun initObserver() {
        mViewModel.mAppliedLiveData?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t!!) {
                    // The flag is kept for onDestroy. Scrolling to the top and calling autoRefresh
                    // shows the spinner and fires onRefresh, which reloads the list through
                    // refreshWaitingList.
                    mViewModel.isNeedRefreshActiveList = true
                    findViewById<RecyclerView>(R.id.recycler_view_waiting_list).scrollToPosition(0)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout_waiting_list).autoRefresh()
                }
            }
        })
        mViewModel.mWaitingListLiveData?.observe(this, object : Observer<List<WaitingListResponseData>> {
            override fun onChanged(t: List<WaitingListResponseData>?) {
                // The spinner stops on every emission, empty or not, so a refresh that returns
                // nothing does not leave it spinning.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout_waiting_list).finishRefresh()
                // Null and empty results are handled alike: the empty layout shows NODATA and the
                // list is hidden.
                if (null != t && 0 != t.size) {
                    findViewById<EmptyLayout>(R.id.empty_layout_waiting_list).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recycler_view_waiting_list).visibility = View.VISIBLE
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(t)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    findViewById<EmptyLayout>(R.id.empty_layout_waiting_list).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view_waiting_list).visibility = View.GONE
                    findViewById<EmptyLayout>(R.id.empty_layout_waiting_list).setErrorType(EmptyLayout.NODATA)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is posted once when the screen closes, so several applies in one visit still
        // send one event.
        if (mViewModel.isNeedRefreshActiveList) {
            LiveEventBus.get().with("event_refresh_active_list").post(true)
        }
    }

    /**
     * 静态方法，用于启动Activity
     */
    companion object {
        fun startInstant(jobId: String, isHistory: Boolean) {
            val context = CommUtils.getContext()
            val intent = Intent(context, WaitingListActivity::class.java)
            // As in the other launcher, this flag lets the start succeed from a context that is
            // not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("job_id", jobId)
            intent.putExtra("is_history", isHistory)
            context.startActivity(intent)
        }
    }

}
