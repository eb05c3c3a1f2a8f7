/*
 * Shows the staff contact list and lets the user search it locally, open a chat, or start picking
 * staff for a group or a broadcast. The view model owns both the row list mDatas and the adapter.
 * The adapter is built over that same list, so every update clears and refills mDatas in place and
 * then notifies the adapter. Loaded lists arrive through mStaffLiveData. Local search hits skip
 * the LiveData and are drawn by showStaffs straight away.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.StaffListAdapter
import com.calderio.cpt_main.mvvm.vm.StaffListViewModel
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.calderio.cs_router.YYRouterService
import kotlinx.android.synthetic.main.activity_staff_list.*

/**
 * 员工通讯录: contacts from the local cache (or /staff/list), local search, chat on tap,
 * and the entries to create a group or a broadcast.
 */
class StaffListActivity : BaseActivity<StaffListViewModel>() {

    companion object {
        /**
         * The context comes from CommUtils rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
         * added for startActivity to accept it.
         */
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, StaffListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_list
    }

    override fun initViewsAndData() {
        easy_title.addRightText("Group") { ChooseStaffActivity.startInstance(ChooseStaffActivity.chooseStateGroup) }
        easy_title.addRightText("Broadcast") { ChooseStaffActivity.startInstance(ChooseStaffActivity.chooseStateBroadcast) }

        recycler_view_staff_list.layoutManager = LinearLayoutManager(mContext)
        // The adapter is handed mDatas itself, which is why showStaffs edits that list in place
        // instead of passing a new one.
        mViewModel.mStaffAdapter = StaffListAdapter(mContext, mViewModel.mDatas)
        recycler_view_staff_list.adapter = mViewModel.mStaffAdapter
        mViewModel.mStaffAdapter?.setOnClickListener(object : StaffListAdapter.OnContactClickListener {
            override fun onClickItemListener(position: Int) {
                // position indexes mDatas directly, so it points at the tapped row only while the
                // adapter and mDatas hold the same list.
                YYRouterService.imComponentService.startIMChatActivity(mContext, mViewModel.mDatas[position].identifier, "")
            }
        })

        refresh_layout_staff_list.setEnableLoadMore(false)
        refresh_layout_staff_list.setOnRefreshListener {
            // Pull-to-refresh goes to the network. The mStaffLiveData observer ends the spinner
            // when a list arrives.
            mViewModel.getAllContactFromNet(false)
        }

        et_staff_list_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()?.trim() ?: ""
                // Clearing the box, or typing only spaces (which trim to empty), reloads the full
                // list instead of running an empty search.
                if (keyword.isEmpty()) {
                    mViewModel.getAllContactStaff(false)
                } else {
                    // Search results are shown at once without passing through mStaffLiveData, and
                    // the refresh spinner is left alone.
                    showStaffs(mViewModel.searchLocalStaff(keyword))
                }
            }
        })

        // Only this opening load passes true. The search reset and pull-to-refresh pass false.
        mViewModel.getAllContactStaff(true)
    }

    override fun observeLiveData() {
        mViewModel.mStaffLiveData.observe(this, Observer {
            refresh_layout_staff_list.finishRefresh()
            showStaffs(it)
        })
    }

    // A null list is treated like an empty one: mDatas ends up empty and the empty-state text is
    // shown.
    private fun showStaffs(list: List<StaffListDataBean>?) {
        mViewModel.mDatas.clear()
        if (list != null) mViewModel.mDatas.addAll(list)
        mViewModel.mStaffAdapter?.notifyDataSetChanged()
        tv_staff_list_empty.visibility = if (mViewModel.mDatas.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
