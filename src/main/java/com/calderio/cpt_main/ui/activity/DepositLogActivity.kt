/*
 * Lists the deposit records of one member. The member's id arrives as the "member_id" extra and is
 * stored in DepositLogViewModel before any load. The adapter is built over the view model's mDatas
 * list, so the observer updates the screen by replacing that list's contents and notifying the
 * adapter. The first load and pull-to-refresh both only ask the view model to load. Every emission
 * of mDepositLogLiveData ends the refresh animation and switches between the list and the empty
 * view.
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
import com.calderio.cpt_main.adapter.DepositLogAdapter
import com.calderio.cpt_main.mvvm.vm.DepositLogViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_deposit_log.*

/**
 * 押金记录 列表
 */
class DepositLogActivity : BaseActivity<DepositLogViewModel>() {

    companion object {
        fun startInstance(memberId: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, DepositLogActivity::class.java)
            intent.putExtra("member_id", memberId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mAdapter: DepositLogAdapter? = null

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A missing extra throws here through !!, so the screen has to be opened with
        // startInstance.
        val memberId = intent?.getStringExtra("member_id")!!
        mViewModel.mMemberId = memberId
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit_log
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun initViewsAndData() {
        initView()
        initListener()
        initData()
    }

    override fun observeLiveData() {
        // Null and empty results are handled the same way: the rows are cleared and the empty view
        // replaces the list.
        mViewModel.mDepositLogLiveData.observe(this, Observer { it ->
            refresh_layout_deposit_log.finishRefresh()
            if (it != null && it.size > 0) {
                ll_deposit_log_empty_view.visibility = View.GONE
                recycler_view_deposit_log.visibility = View.VISIBLE
                // mDatas is cleared and refilled rather than replaced, because the adapter holds
                // this same list object.
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                mViewModel.mDatas.clear()
                mAdapter?.notifyDataSetChanged()
                ll_deposit_log_empty_view.visibility = View.VISIBLE
                recycler_view_deposit_log.visibility = View.GONE
            }
        })

    }

    private fun initData() {
        mViewModel.getDepositLog()
    }

    private fun initListener() {
        // Only pull-to-refresh is turned on; the log is loaded as a single page.
        refresh_layout_deposit_log.setEnableLoadMore(false);
        refresh_layout_deposit_log.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.refreshDepositLog()
            }
        })

    }

    private fun initView() {
        recycler_view_deposit_log.layoutManager = LinearLayoutManager(mActivity)
        // initViewsAndData runs this before initData, so the adapter shares mDatas and exists
        // before any result is posted.
        mAdapter = DepositLogAdapter(mContext, mViewModel.mDatas)
        recycler_view_deposit_log.adapter = mAdapter
    }


}
