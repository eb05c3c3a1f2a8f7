/*
 * Shows a paged, vertically scrolling list for one admin id, using the adapter held by
 * BusinessFullViewModel. The view model's page number, its clear-data flag and its adapter are the
 * state shared between this fragment and the view model. Each request goes through initData, which
 * only switches load-more back on when data arrives. Load-more and a pull-style refresh change
 * that state first and then call initData again.
 */
package com.calderio.cpt_main.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseFragment
import com.android.basiclib.uitls.NetWorkUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.BusinessFullViewModel
import kotlinx.android.synthetic.main.fragment_business_child.*

/**
 * 业务员-满额
 * */
class BusinessFullFragment() : BaseFragment<BusinessFullViewModel>(),
    BaseQuickAdapter.RequestLoadMoreListener {
    // The id is kept in the arguments, so the framework can recreate the fragment with it.
    constructor(adminId: String) : this() {
        arguments = Bundle().apply { putString("adminId", adminId) }
    }
    // Throws if the fragment has no arguments or no "adminId" key. Only the one-argument
    // constructor, or an equivalent bundle, gives a usable fragment.
    private val adminId: String
        get() = requireArguments().getString("adminId")!!
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_business_child

    // Order matters here. The adapter is attached before the first request, and load-more is
    // switched off only after that request is subscribed.
    override fun initView() {
        initRV()
        initData()
        initListener()
    }

    override fun initView2() {

    }

    private fun initData() {
        // Each emission only turns load-more back on. The page and the choice to clear old rows
        // come from the view model fields.
        mViewModel.getBusinessFullList(adminId).observe(this, Observer {
            mViewModel.mAdapter.setEnableLoadMore(true)
        })
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        mViewModel.mAdapter.setEnableLoadMore(false)
        // The adapter starts the next page request when the list is scrolled to within four items
        // of its end.
        mViewModel.mAdapter.setPreLoadNumber(4)
        mViewModel.mAdapter.setOnLoadMoreListener(this, recycler_view)
        mViewModel.mAdapter.setOnItemChildClickListener { adapter, view, position ->

        }
    }
    private fun initRV() {
        recycler_view.layoutManager = LinearLayoutManager(mActivity)
        recycler_view.adapter = mViewModel.mAdapter
    }
    /**
     * 加载更多
     */
    override fun onLoadMoreRequested() {
        // Going from page 1 to page 2 with the flag false means the next result is added after the
        // rows already shown.
        mViewModel.isNeedCleanAllData = false
        mViewModel.mCurPage++
        initData()
    }
    fun onScrollRefresh() {
        // Going back to page 1 with the flag true makes the next result replace the list.
        // Load-more stays off until the observer in initData sees new data.
        mViewModel.isNeedCleanAllData = true
        mViewModel.mAdapter.loadMoreComplete()
        mViewModel.mAdapter.setEnableLoadMore(false)
        mViewModel.mCurPage = 1
        initData()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
