/*
 * Shows a paged list of waiting-list members with sticky section headers, and a start and end date
 * chosen through date pickers. The view model owns the adapter, the row list, the page counter,
 * the two dates and the clean-data flag. This screen sets those values and then calls initData,
 * which observes the view model's request and stops the refresh spinner when a result arrives.
 * Pull-to-refresh and the search button reload from page 1 with the clean flag set. Scrolling near
 * the end moves to the next page with the flag cleared. Taps on a row dial the member, open a
 * chat, or open the add-job or detail screens.
 */
package com.calderio.cpt_main.ui.activity.singapore

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.NewWaitingListMembers
import com.calderio.cpt_main.ui.activity.singapore.mvvm.SingaporeWaitingListViewModel
import com.calderio.cs_cptserver.font_text_view.TypefaceUtil
import com.calderio.cs_cptserver.utils.YYSendChatManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_singapore_waiting_list.*

class SingaporeWaitingListActivity : BaseActivity<SingaporeWaitingListViewModel>(),
    BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener{



    override fun getLayoutId(): Int {
        return R.layout.activity_singapore_waiting_list
    }

    // Order matters: initRV has to attach the adapter to recycler_view before initData fills it,
    // and before initListener registers load-more against that same view.
    override fun setupViews() {
        initViews()
        initRV()
        initData();
        initListener()
    }

    private fun initViews() {
        btn_search.typeface = TypefaceUtil.getSFRegular(mActivity)
    }

    private fun initRV() {
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.adapter = mViewModel.mAdapter;
        // The decoration wraps the same adapter the list shows, so its headers follow the
        // adapter's data. It is stored on the view model, and the !! on the next line relies on
        // this assignment having just run.
        mViewModel.mHeadersDecoration = StickyRecyclerHeadersDecoration(mViewModel.mAdapter)
        recycler_view.addItemDecoration(mViewModel.mHeadersDecoration!!)
    }

    private fun initData() {
        // Each call observes the LiveData that requestWaitingList returns, so callers set mCurPage
        // and isNeedCleanAllData first. Any emitted value stops the refresh spinner and turns
        // adapter load-more back on, undoing the disable done in onRefresh.
        mViewModel.requestWaitingList().observe(this, Observer {
            refresh_layout.finishRefresh()
            mViewModel.mAdapter.setEnableLoadMore(true)
        })
    }

    private fun initListener() {
        fl_start_time.setOnClickListener {
            // The picker opens on the stored date. Its result is kept only when it is not null, so
            // a null result leaves both the stored value and the label unchanged.
            mViewModel.showDatePicker(mActivity, mViewModel.mFormattedStartDate).observe(this, Observer {
                it?.let{
                    mViewModel.mFormattedStartDate = it
                    tv_start_time.text = it
                }
            })
        }

        fl_end_time.setOnClickListener {
            mViewModel.showDatePicker(mActivity, mViewModel.mFormattedEndDate).observe(this, Observer{
                it?.let {
                    mViewModel.mFormattedEndDate = it
                    tv_end_time.text = it
                }
            })
        }

        btn_search.setOnClickListener {
            // Search needs at least one date: with both empty it only shows a toast, and one date
            // is enough to continue. autoRefresh runs the onRefresh listener registered below, so
            // a search is a reload from page 1.
            if (CheckUtil.isEmpty(mViewModel.mFormattedStartDate) && CheckUtil.isEmpty(mViewModel.mFormattedEndDate)) {
                ToastUtils.makeText(mActivity, "Select Start Date or End Date First")
            } else {
                refresh_layout.autoRefresh()
            }

        }

        // 加载更多
        mViewModel.mAdapter.setEnableLoadMore(true);
        // Paging is driven by the adapter's load-more, which asks for the next page when 5 rows
        // are left below the visible ones. The refresh layout's own load-more is switched off
        // below, so only one mechanism pages.
        mViewModel.mAdapter.setPreLoadNumber(5)
        mViewModel.mAdapter.setOnLoadMoreListener(this, recycler_view);

        refresh_layout.setEnableNestedScroll(true)
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setEnableRefresh(true);
        refresh_layout.setOnRefreshListener(this);//刷新监听

        // 点击事件
        mViewModel.mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // position is used directly as an index into mDatas, which is taken to hold the
                // same rows in the same order as the adapter.
                var bean = mViewModel.mDatas.get(position) as NewWaitingListMembers
                // The more button and a tap on the whole row both open the same detail screen.
                // Only add-job also passes the member's name.
                when (view.id) {
                    R.id.iv_call_phone -> {
                        callPhone(bean.member_mobile)
                    }

                    R.id.iv_call_whatsapp -> {
                        // Opens a chat on the member's mobile number with empty message text.
                        YYSendChatManager.getInstance().sendOtherChatMessage(
                            mActivity,
                            bean.member_mobile,
                            ""
                        )
                    }

                    R.id.tv_add_job_list -> {
                        gotoWaitingAddListPage(bean.member_id, bean.member_name)
                    }
                    R.id.tv_job_more -> {
                        gotoWaitingMorePage(bean.member_id)
                    }

                    R.id.ll_root -> {
                        gotoWaitingMorePage(bean.member_id)
                    }

                }
            }
        })
    }

    private fun jump2Whatsapp(whatsapp: String, shareContent: String) {
        try {
            if(!CheckUtil.isEmpty(shareContent)) {
                val sendIntent = Intent("android.intent.action.SEND")
                sendIntent.setType("text/plain")
                sendIntent.setPackage("com.whatsapp")
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)

                sendIntent.putExtra(
                    "jid",
                    whatsapp.replace("+", "") + "@s.whatsapp.net"
                )

                startActivity(sendIntent)

            } else {
                val url = "https://api.whatsapp.com/send?phone=${whatsapp}"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(mActivity, "Whatsapp not installed.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onInitDone() {

    }

    // Because pages start at 1, the counter is raised before the request. After a refresh mCurPage
    // is 1, so the first load-more asks for page 2, the next for page 3.
    override fun onLoadMoreRequested() {
        // 不需要清除缓存的数据
        mViewModel.isNeedCleanAllData = false;

        // 注意这里分页默认是从1开始的，所以这里先加1
        mViewModel.mCurPage = mViewModel.mCurPage + 1;

        initData();
    }

    // Load-more is finished and disabled while page 1 reloads. initData's observer re-enables it
    // when the result arrives.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 这里可能是下拉刷新，所以需要清除缓存
        mViewModel.isNeedCleanAllData = true;

        //下拉刷新时停止加载更多
        mViewModel.mAdapter.loadMoreComplete();
        mViewModel.mAdapter.setEnableLoadMore(false)
        mViewModel.mCurPage = 1
        initData()
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }

    // CALL_PHONE is a runtime permission, so the ACTION_CALL intent is built only inside the
    // granted callback. Denial shows a toast instead, and nothing is requested until start() runs.
    private fun callPhone(phone: String) {
        val permission = AndPermission.with(this)
            .runtime()
            .permission("android.permission.CALL_PHONE")
        permission.onGranted(object : Action<List<String>> {
            override fun onAction(strings: List<String>) {
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)
            }
        })
        permission.onDenied(object : Action<List<String>> {
            override fun onAction(strings: List<String>) {
                ToastUtils.makeText(mActivity, "You denied permission to make a call!")
            }
        })
        permission.start()
    }

    companion object {
        /**
         * The intent is started from CommUtils.getContext() rather than from a calling activity.
         * FLAG_ACTIVITY_NEW_TASK is added because startActivity from a non-activity context needs
         * it.
         */
        fun startInstance() {
            var context = CommUtils.getContext()
            val intent = Intent(context, SingaporeWaitingListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun gotoWaitingAddListPage(memberId: String, memberName: String) {
        SingaporeWaitingActiveActivity.startInstance(
            memberId = memberId,
            memberName = memberName
        )
    }

    private fun gotoWaitingMorePage(memberId: String) {
        SingaporeWaitingMoreActivity.startInstance(memberId)
    }
}
