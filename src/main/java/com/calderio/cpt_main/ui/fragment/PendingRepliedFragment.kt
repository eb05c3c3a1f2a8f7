/*
 * Shows a list of questions from PendingRepliedViewModel in a SmartRefreshLayout. Pull-to-refresh
 * reloads page 1 through getQAList, and load-more fetches the next page through loadQAList. Each
 * call answers on its own LiveData: mQAListLiveData replaces the shared mDatas list, while
 * mLoadQAListLiveData appends to it. An event-bus message can start a refresh from elsewhere. A
 * non-empty first page also posts the pending count back out on the bus. Tapping a row opens
 * QuestionDetailActivity with that question's id.
 */
package com.calderio.cpt_main.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BasicLazzyLoadingFragment
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.EmptyLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.PendingRepliedAdapter
import com.calderio.cpt_main.bean.QAListBean
import com.calderio.cpt_main.mvvm.vm.PendingRepliedViewModel
import com.calderio.cpt_main.ui.activity.QuestionDetailActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PendingRepliedFragment : BasicLazzyLoadingFragment<PendingRepliedViewModel>() {
    /**
     * These views are found in initView, so each stays null, and every call on it is skipped,
     * until then.
     */
    var mRefreshLayout: SmartRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null
    var mAdapter: PendingRepliedAdapter? = null

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_pending_replied

    override fun initView(mRootView: View?) {
        mRecyclerView = mRootView?.findViewById(R.id.recycler_view_pending_replied)
        mRefreshLayout = mRootView?.findViewById(R.id.refresh_layout_pending_replied)

        mRecyclerView?.layoutManager =
            LinearLayoutManager(mActivity)
        // The adapter is built over mViewModel.mDatas. The observers below edit that list and then
        // call notifyDataSetChanged to redraw.
        mAdapter = PendingRepliedAdapter(
            mActivity,
            mViewModel.mDatas
        )
        mRecyclerView?.adapter = mAdapter
        initListener()
    }

    private fun initListener() {
        // Load-more stays off until a first page with items arrives.
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshListener {
            // A refresh switches load-more off again and restarts at page 1. Only a non-empty
            // first page turns it back on.
            mRefreshLayout?.setEnableLoadMore(false)
            mViewModel.mCurPage = 1
            mViewModel.getQAList()
        }
        mRefreshLayout?.setOnLoadMoreListener {
            // The page is advanced before the request, so after pages 1 and 2 have loaded,
            // loadQAList asks for page 3.
            mViewModel.mCurPage += 1
            mViewModel.loadQAList()
        }

        mAdapter?.setOnQuestionClickListener(object : PendingRepliedAdapter.OnClickPendingRepliedListener {
            override fun onClickItem(position: Int) {
                // position indexes mDatas, the list the adapter displays, so row order and list
                // order match.
                val qaListBean: QAListBean = mViewModel.mDatas[position] as QAListBean
                val id: String = qaListBean.id
                QuestionDetailActivity.startInstant(id)
            }
        })
    }

    override fun observeActionLiveData() {
        super.observeActionLiveData()
        mViewModel.mQAListLiveData.observe(this, object : Observer<List<QAListBean>> {
            override fun onChanged(it: List<QAListBean>?) {
                // Called for every result, empty or not, so the refresh spinner always stops.
                mRefreshLayout?.finishRefresh()
                showContentView()
                if (it != null && it.size > 0) {

                    // Listeners on this key get mPendingCount, which is only sent when the first
                    // page has items.
                    LiveEventBus
                        .get()
                        .with("event_refresh_pending_replied_count", String::class.java)
                        .post(mViewModel.mPendingCount)

                    mRecyclerView?.visibility = View.VISIBLE
                    requireView().findViewById<EmptyLayout>(R.id.empty_layout)
                        .setErrorType(EmptyLayout.HIDE_LAYOUT)
                    mRefreshLayout?.setEnableLoadMore(true)
                    // A first page replaces everything held before, unlike the append done by the
                    // load-more observer.
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // An empty or null first page hides the list and shows EmptyLayout in its
                    // no-data state, and load-more stays off.
                    mRecyclerView?.visibility = View.GONE
                    requireView().findViewById<EmptyLayout>(R.id.empty_layout)
                        .visibility = View.VISIBLE
                    requireView().findViewById<EmptyLayout>(R.id.empty_layout)
                        .setErrorType(EmptyLayout.NODATA)
                }
            }
        })

        mViewModel.mLoadQAListLiveData.observe(this, object : Observer<List<QAListBean>> {
            override fun onChanged(it: List<QAListBean>?) {
                // An empty or null later page marks the end of the data, so the footer stops
                // asking for more.
                mRefreshLayout?.finishLoadMore()
                if (it != null && it.size > 0) {
                    mViewModel.mDatas.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    mRefreshLayout?.finishLoadMoreWithNoMoreData()
                }

            }
        })
        /*请求刷新*/
        LiveEventBus
            .get()
            .with("event_refresh_pending_replied", Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                // Only true starts autoRefresh, which runs the refresh listener above and so
                // reloads page 1.
                override fun onChanged(it: Boolean) {
                    if (it) {
                        mRefreshLayout?.autoRefresh()
                    }
                }
            })
    }

    /**
     * Makes the same getQAList call the refresh listener uses.
     */
    override fun initData() {
        super.initData()
        mViewModel.getQAList()
    }
}
