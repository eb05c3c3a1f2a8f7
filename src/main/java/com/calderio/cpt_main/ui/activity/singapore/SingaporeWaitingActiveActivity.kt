/*
 * Lists the jobs that one member is waiting to be activated for, with pull-to-refresh and paged
 * load-more, and lets the user add that member to a listed job. startInstance passes memberId and
 * memberName as extras, which parseIntentExtras copies into the view model. The view model owns
 * the adapter, the data list and the paging state (mCurPage, isNeedCleanAllData). Refresh resets
 * to page 1 and marks the old data for clearing, while load-more advances the page and keeps it.
 * Confirming the add dialog calls addStaff2Job, where a null result means success and triggers a
 * refresh, and a message opens an error dialog.
 */
package com.calderio.cpt_main.ui.activity.singapore

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.NewWaitingActiveJob
import com.calderio.cpt_main.ui.activity.singapore.mvvm.SingaporeWaitingActiveViewModel
import com.calderio.cs_cptserver.widget.CustomDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_singapore_waiting_active.*

class SingaporeWaitingActiveActivity : BaseActivity<SingaporeWaitingActiveViewModel>(),
        BaseQuickAdapter.RequestLoadMoreListener,
        OnRefreshListener {

    companion object {
        /**
         * NEW_TASK lets the start succeed when the context from CommUtils.getContext() is not an
         * Activity.
         */
        fun startInstance(memberId: String,memberName:String) {
            with(CommUtils.getContext()) {
                val intent = Intent(this, SingaporeWaitingActiveActivity::class.java)
                intent.putExtra("memberId",memberId)
                intent.putExtra("memberName",memberName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun parseIntentExtras(intent: Intent?) {
        // A null intent leaves both values null, and mMemberName then appears in the add-staff
        // message.
        mViewModel.mMemberId =  intent?.getStringExtra("memberId")
        mViewModel.mMemberName =  intent?.getStringExtra("memberName")

    }

    override fun observeLiveData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_singapore_waiting_active
    }

    override fun initComponents() {
        // initRV runs first so the adapter is on the list before the first load fills it, and
        // initListener then binds load-more to that same recycler_view.
        initRV()
        initData()
        initListener()

    }

    private fun initData(){
        // Each call observes the LiveData returned for the current page, and its result stops the
        // refresh animation and turns load-more back on.
        mViewModel.getMemberWaitingActiveList().observe(this, Observer {
            refresh_layout.finishRefresh()
            mViewModel.mAdapter.setEnableLoadMore(true)
        })
    }

    private fun initListener(){
        mViewModel.mAdapter.setEnableLoadMore(true)
        // Load-more fires once the list scrolls to within 5 items of its end.
        mViewModel.mAdapter.setPreLoadNumber(5)
        mViewModel.mAdapter.setOnLoadMoreListener(this, recycler_view)

        refresh_layout.setEnableNestedScroll(true)
        // Paging is handled by the adapter, so the refresh layout itself only does
        // pull-to-refresh.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setOnRefreshListener(this)
        mViewModel.mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, i: Int) {
                when(view.id){
                    R.id.btn_add -> {
                        // The position indexes mDatas directly and casts that entry to
                        // NewWaitingActiveJob.
                        showAddStaffPopup(mViewModel.mDatas[i] as NewWaitingActiveJob)
                    }
                }
            }

        })

    }

    private fun initRV(){
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view?.adapter = mViewModel.mAdapter
    }

    override fun onLoadMoreRequested() {
        mViewModel.isNeedCleanAllData = false
        // For example, page 2 becomes 3, and the new items are appended because clearing is off.
        mViewModel.mCurPage+=1
        initData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.isNeedCleanAllData = true
        // Load-more is stopped and disabled while page 1 reloads, and the initData observer turns
        // it back on.
        mViewModel.mAdapter.loadMoreComplete()
        mViewModel.mAdapter.setEnableLoadMore(false)
        mViewModel.mCurPage = 1
        initData()
    }

    private fun showAddStaffPopup(item:NewWaitingActiveJob) {
        // The format string receives the member name, then the date and time joined by a space,
        // then the job title.
        val msg = String.format(getString(R.string.add_staff_to_job_tips), mViewModel.mMemberName, "${item.job_date} ${item.job_time}", item.job_title)

        val customDialogFragment = CustomDialog(mContext)
        customDialogFragment
                .setTitle(R.string.alert)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel,
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                customDialogFragment.dismiss()
                            }
                        })
                .setPositiveButton(getString(R.string.conform),
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // The dialog closes before the request starts, so the result shows
                                // up either as a refresh or as a separate error dialog.
                                customDialogFragment.dismiss()
                                mViewModel.addStaff2Job(mViewModel.mMemberId,item.job_id)
                                        .observe(this@SingaporeWaitingActiveActivity, Observer {
                                            if (it == null) {//成功
                                               // autoRefresh runs onRefresh, which reloads from
                                               // page 1 and clears the list.
                                               refresh_layout.autoRefresh()
                                            } else {//失败
                                                showErrorDialog(it)
                                            }

                                        })
                            }
                        }).show()
    }


    /**
     * 显示错误提示
     */
    private fun showErrorDialog(msg: String) {
        // Only one button is offered, and it just closes the dialog.
        val customDialogFragment = CustomDialog(mContext)
        customDialogFragment
                .setTitle(R.string.alert)
                .setMessage(msg)
                .setPositiveButton("I Know",
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                customDialogFragment.dismiss()
                            }
                        }).show()
    }

}
