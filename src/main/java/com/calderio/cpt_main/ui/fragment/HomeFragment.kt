/*
 * Runs the home tab: a week calendar above a paged, sticky-headed list of job requests for the
 * chosen day, plus notification, Q&A and account-switch controls. initViewsAndData builds the
 * list, the listeners and the calendar, then requests the badge count, the linked accounts and the
 * Q&A count. initView2 observes those results and the app-wide LiveEventBus events. Picking a day
 * stores it on the view model and reloads page 1. Pull-to-refresh reloads the same day, and
 * load-more appends the next page. The shared-account flag lives in SPUtils and is flipped only
 * after a successful switch, followed by a reload of everything that depends on the account.
 */
package com.calderio.cpt_main.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseFragment
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.HomeRequestAdapter
import com.calderio.cpt_main.bean.JobRequest
import com.calderio.cpt_main.mvvm.vm.HomeViewModel
import com.calderio.cpt_main.ui.activity.NotificationActivity
import com.calderio.cpt_main.ui.activity.QAListActivity
import com.calderio.cpt_main.ui.activity.RequestDetailActivity
import com.calderio.cpt_main.widget.ChangeAccountDialog
import com.calderio.cpt_main.widget.CustumCalendarView
import com.calderio.cs_cptserver.comm.Constants
import com.calderio.cs_cptserver.widget.CustomDialog
import com.google.android.material.appbar.AppBarLayout
import com.huawei.hms.hmsscankit.ScanUtil
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.concurrent.TimeUnit

/**
 * Home tab: the labour requests of the day picked on the week calendar, with approve-all, the
 * notification badge, the Q&A entry, the promo-code scan and the switch to the shared account.
 */
class HomeFragment : BaseFragment<HomeViewModel>() {

    /**
     * Kept so loadRequests can invalidate the cached headers after every change to mDatas.
     */
    private var mHeadersDecor: StickyRecyclerHeadersDecoration? = null
    // Last day of the week page shown, for the pending dots.
    private var calendarPageEnd = System.currentTimeMillis()

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initViewsAndData() {
        initRV()
        initListener()
        initCalendar()
        mViewModel.getNotificationList()
        mViewModel.getRelationAccountList()
        mViewModel.getQAList()
    }

    override fun initView2() {
        mViewModel.mNotificationLiveData.observe(this, Observer {
            // Hidden for an empty count or "0". Any other text, such as "12", is shown as it is.
            if (CheckUtil.isEmpty(it) || it == "0") {
                tv_home_notification_num.visibility = View.GONE
            } else {
                tv_home_notification_num.visibility = View.VISIBLE
                tv_home_notification_num.text = it
            }
        })
        mViewModel.mRelationAccountLiveData.observe(this, Observer {
            // Only the first linked account is used. A null or empty list leaves none.
            mViewModel.mRelationAccountData = it?.firstOrNull()
            // The icon stays visible on the shared account even without a linked account, so the
            // user can switch back.
            iv_home_change_account.visibility =
                if (mViewModel.mRelationAccountData != null || isShareAccount()) View.VISIBLE else View.GONE
        })
        mViewModel.mChangeAccountLiveData.observe(this, Observer {
            if (it) {
                // The stored flag is flipped only on a true result, so a failed switch leaves it
                // unchanged.
                SPUtils.getInstance(CommUtils.getContext()).putBoolean("is_share_account", !isShareAccount())
                LiveEventBus.get().with("event_change_account_success").post(true)
                // Reloads everything that depends on the account: page 1 of the selected day with
                // loading shown, the week dots, the badge, the linked account and the Q&A count.
                loadRequests(true, true)
                queryWeekPending()
                mViewModel.getNotificationList()
                mViewModel.getRelationAccountList()
                mViewModel.getQAList()
            }
        })
        mViewModel.mQAListLiveData.observe(this, Observer {
            // A null result is stored as "", which shows plain "Q&A". A count of "5" shows
            // "Q&A(5)".
            mViewModel.mQAPendingCount = it?.count ?: ""
            tv_home_qa.text = if (CheckUtil.isEmpty(mViewModel.mQAPendingCount) || mViewModel.mQAPendingCount == "0")
                "Q&A" else "Q&A(${mViewModel.mQAPendingCount})"
        })
        LiveEventBus.get().with("event_request_list_refresh").observe(this, Observer {
            // Reloads page 1 of the selected day without the loading state, along with the week
            // dots.
            loadRequests(true, false)
            queryWeekPending()
        })
        LiveEventBus.get().with("update_notification_conner_mark", String::class.java).observe(this, Observer {
            mViewModel.getNotificationList()
        })
    }

    private fun initRV() {
        // The adapter shares mDatas with the view model, so loadRequests edits that list in place.
        mViewModel.mRequistionAdapter = HomeRequestAdapter(CommUtils.getContext(), mViewModel.mDatas)
        rv_home_request.layoutManager = LinearLayoutManager(context)
        rv_home_request.adapter = mViewModel.mRequistionAdapter
        mHeadersDecor = StickyRecyclerHeadersDecoration(mViewModel.mRequistionAdapter)
        rv_home_request.addItemDecoration(mHeadersDecor!!)
        mViewModel.mRequistionAdapter?.setOnRequestClickListener(object : HomeRequestAdapter.OnRequestClickListener {
            override fun onRequestClick(bean: JobRequest, position: Int) {
                // The row position is passed along with the request id.
                RequestDetailActivity.startInstance(bean.id.toString(), position)
            }
        })
    }

    private fun initCalendar() {
        calendar_view_home.setOnDayClickListener(object : CustumCalendarView.OnDayClickListener {
            override fun onDayClick(position: Int, curTimeMillis: Long, week: String?, day: String?, dateTimeStr: String?) {
                // The day is kept on the view model for every page that loadRequests asks for.
                mViewModel.mCurrentTimeMillis = curTimeMillis
                tv_toolbar_date.text = "$week $day"
                loadRequests(true, true)
            }

            override fun onPageChanged(curTimeMillis: Long) {
                // Swiping to another week only refreshes that week's pending dots. The list stays
                // on the selected day.
                queryWeekPending(curTimeMillis)
            }
        })
        // Selects today, which loads its requests through onDayClick.
        val now = System.currentTimeMillis()
        calendar_view_home.setCurTimeMillis(now)
        queryWeekPending(now)
        // The pinned toolbar takes touches only once the calendar has collapsed behind it.
        app_bar_home.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
            val collapsed = appBar.totalScrollRange > 0 && -offset >= appBar.totalScrollRange
            toolbar_home.setSelfHandler(collapsed)
            toolbar_home.alpha = if (collapsed) 1f else 0f
        })
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // Tapping the collapsed toolbar expands the calendar again.
        toolbar_home.setOnClickListener { app_bar_home.setExpanded(true) }
        refresh_layout_home.setOnRefreshListener {
            loadRequests(true, false)
            queryWeekPending()
        }
        refresh_layout_home.setOnLoadMoreListener {
            // The page number is raised before the request, and loadRequests lowers it again if
            // the page fails.
            mViewModel.mCurPage++
            loadRequests(false, false)
        }
        // throttleFirst lets only the first tap in each second through, so a double tap opens one
        // screen.
        RxView.clicks(iv_home_notification).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { NotificationActivity.startInstance() }
        RxView.clicks(tv_home_qa).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { QAListActivity.startInstant(mViewModel.mQAPendingCount) }
        // The scan result comes back to the main activity's onActivityResult (promo code).
        RxView.clicks(iv_home_scan).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { ScanUtil.startScan(mActivity, Constants.REQUEST_CODE_SCAN_ONE, null) }
        RxView.clicks(iv_home_change_account).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showChangeAccountDialog() }
        RxView.clicks(tv_home_approve_all).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { showApproveAllDialog() }
    }

    private fun showApproveAllDialog() {
        val dialog = CustomDialog(mActivity).setTitle(CommUtils.getString(R.string.alert))
        dialog.setMessage(CommUtils.getString(R.string.approve_all_requests))
            .setNegativeButton(CommUtils.getString(R.string.no)) { dialog.dismiss() }
            .setPositiveButton(CommUtils.getString(R.string.yes)) {
                dialog.dismiss()
                // The result LiveData is observed right away. true reloads page 1 and the week
                // dots, and false only shows a toast.
                mViewModel.approveAllRequestByDay().observe(this, Observer {
                    if (it) {
                        loadRequests(true, true)
                        queryWeekPending()
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), R.string.approve_all_failed)
                    }
                })
            }
            .show()
    }

    /**
     * From the main account the switch goes to the bound (shared) account, from the shared account
     * back to the main one, whose email and id were stored at login.
     */
    private fun showChangeAccountDialog() {
        val sp = SPUtils.getInstance(CommUtils.getContext())
        val toMain = isShareAccount()
        val relation = mViewModel.mRelationAccountData
        // On the main account with no linked account there is nothing to switch to, so no dialog
        // opens.
        if (!toMain && relation == null) return
        // The dialog shows the email of the account being switched to.
        val email = if (toMain) sp.getString("user_email", "") else relation?.relation_account_email
        val dialog = ChangeAccountDialog(email)
        dialog.setOnChangeAccountDialogClickListener(object : ChangeAccountDialog.OnClickChangeAccountListener {
            override fun onClickYes() {
                // The SPUtils flag is not changed here. It changes in the mChangeAccountLiveData
                // observer once the switch succeeds.
                if (toMain) mViewModel.changeAccount(sp.getString("user_id", "")!!, "0")
                else mViewModel.changeAccount(relation!!.relation_account_id, "1")
            }

            override fun onClickNo() {}
        })
        dialog.show(childFragmentManager, "change_account")
    }

    private fun isShareAccount() = SPUtils.getInstance(CommUtils.getContext()).getBoolean("is_share_account", false)

    private fun queryWeekPending(endMillis: Long = calendarPageEnd) {
        // Stored first, so later calls without an argument repeat the query for the same week
        // page.
        calendarPageEnd = endMillis
        // Sends the date of the last day of the week page as formatted by stampToDate2.
        val day = DateAndTimeUtil.stampToDate2(endMillis.toString())
        mViewModel.queryWeekPending(day).observe(this, Observer {
            // A null result leaves the current dots in place.
            if (it != null) calendar_view_home.setNoHandleListAndRefiresh(it)
        })
    }

    private fun loadRequests(clear: Boolean, showLoading: Boolean) {
        // clear restarts at page 1. Both flags are set on the view model before getJobRequests is
        // called.
        if (clear) mViewModel.mCurPage = 1
        mViewModel.isClearData = clear
        mViewModel.isShowLoading = showLoading
        mViewModel.getJobRequests().observe(this, Observer {
            // Both spinners are stopped for any result, since either one may have started this
            // load.
            refresh_layout_home.finishRefresh()
            refresh_layout_home.finishLoadMore()
            // null is a failed load: the rows shown stay as they are.
            if (it == null) {
                // For example, with page 2 shown, load-more sets 3 and the call fails, so the
                // number returns to 2 and the next load-more asks for 3 again.
                if (!clear) mViewModel.mCurPage--
                return@Observer
            }
            if (clear) mViewModel.mDatas.clear()
            mViewModel.mDatas.addAll(it)
            mViewModel.mRequistionAdapter?.notifyDataSetChanged()
            mHeadersDecor?.invalidateHeaders()
            // An empty append means the last page was reached. A clearing load turns load-more
            // back on.
            if (!clear && it.isEmpty()) refresh_layout_home.finishLoadMoreWithNoMoreData()
            if (clear) refresh_layout_home.setNoMoreData(false)
            // The type passed depends only on whether mDatas holds any rows after the update.
            empty_layout_home.setErrorType(if (mViewModel.mDatas.isEmpty()) 3 else 4)
        })
    }

    /** Tapping the Home tab again: back to the top and reload the selected day. */
    fun scrollTopRefresh() {
        // The list jumps to its first row and the calendar opens before autoRefresh runs the
        // refresh listener, which reloads page 1 and the week dots.
        rv_home_request.scrollToPosition(0)
        app_bar_home.setExpanded(true)
        refresh_layout_home.autoRefresh()
    }

    override fun onStartLoading(msg: String?) {
        empty_layout_home.setErrorType(EmptyLayout.NETWORK_LOADING)
    }

    override fun onLoadError(msg: String?) {
        // Like the success path, the type picked depends on whether mDatas still holds rows.
        empty_layout_home.setErrorType(if (mViewModel.mDatas.isEmpty()) 1 else 4)
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
