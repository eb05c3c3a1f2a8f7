/*
 * Shows a paged list of staff, grouped under sticky headers, that can be filtered, searched by
 * keyword and ticked for sending a message or an export. The filter bean, search text, search
 * flag, page number and selected ids all live on the view model, and the view model calls read
 * them there. Refresh and load-more follow a replace/append pair of LiveData. The filter screen
 * answers through a LiveEventBus event. Sending first asks for a method in one dialog, then opens
 * a text or email dialog whose result is handed to the view model.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.StaffWorkingHistoryNoticeAdapter
import com.calderio.cpt_main.bean.StaffWorkingHistoryNoticeFilterBean
import com.calderio.cpt_main.mvvm.vm.StaffWorkingHistoryNoticeViewModel
import com.calderio.cpt_main.widget.SelectSendingMethodDialog
import com.calderio.cpt_main.widget.SendEmailDialog
import com.calderio.cpt_main.widget.SendSMSDialog
import com.calderio.cs_router.YYRouterService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import kotlinx.android.synthetic.main.activity_staff_working_history_notice.*

/**
 * 员工工作历史通知: staff who worked for employers, grouped by employer; filter, search, select,
 * then send by WhatsApp / SMS / email or export. "Log" opens the sent-message log.
 */
class StaffWorkingHistoryNoticeActivity : BaseActivity<StaffWorkingHistoryNoticeViewModel>() {

    companion object {
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, StaffWorkingHistoryNoticeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mAdapter: StaffWorkingHistoryNoticeAdapter? = null
    var mHeadersDecor: StickyRecyclerHeadersDecoration? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_working_history_notice
    }

    override fun initViewsAndData() {
        easy_title.addRightText("Log") { StaffWorkingLogActivity.startInstance() }
        easy_title.addRightText("Export") {
            // checkSelected fills mSIdStr before the export request runs, so the export uses the
            // current selection.
            if (checkSelected()) mViewModel.getStaffWorkingHistoryExportUrl()
        }

        recycler_view_staff_working_history_notice.layoutManager = LinearLayoutManager(mContext)
        mAdapter = StaffWorkingHistoryNoticeAdapter(mContext, mViewModel.mDatas)
        // The decoration reads headers from the same adapter, so its cached headers must be
        // invalidated whenever mDatas is replaced.
        mHeadersDecor = StickyRecyclerHeadersDecoration(mAdapter)
        recycler_view_staff_working_history_notice.addItemDecoration(mHeadersDecor!!)
        recycler_view_staff_working_history_notice.adapter = mAdapter
        mAdapter?.setOnClickStaffWorkingClickListener(object : StaffWorkingHistoryNoticeAdapter.OnClickStaffWorkingClickListener {
            override fun onClickItemRoot(position: Int) {
                // position indexes mDatas directly, the list the adapter draws from.
                YYRouterService.mainService.startStaffDetailActivity(mViewModel.mDatas[position].member_id)
            }
        })

        refresh_layout_staff_working_history_notice.setEnableLoadMore(false)
        refresh_layout_staff_working_history_notice.setOnRefreshListener {
            // The delete button and doSearch also land here through autoRefresh, so every search
            // runs as a page-1 refresh with the current mSearchStr.
            mViewModel.mCurPager = 1
            refresh_layout_staff_working_history_notice.setEnableLoadMore(false)
            mViewModel.refreshStaffWorkingHistoryList()
        }
        refresh_layout_staff_working_history_notice.setOnLoadMoreListener {
            // The page number is raised before the request. An empty page leaves it raised and
            // switches the footer to no-more-data.
            mViewModel.mCurPager++
            mViewModel.loadStaffWorkingHistoryList()
        }

        iv_staff_working_history_notice_filter.setOnClickListener {
            // The current filter bean is sent out. The edited bean comes back through the
            // "event_staff_working_history_notice_filter" event observed in observeLiveData.
            StaffWorkingHistoryNoticeFilterActivity.startInstance(mViewModel.mStaffWorkingFilterBean)
        }
        iv_search_delete.setOnClickListener {
            // Emptying the field clears mSearchStr through the TextWatcher before the refresh
            // starts, so the list reloads without a keyword.
            et_search_content.setText("")
            refresh_layout_staff_working_history_notice.autoRefresh()
        }
        iv_title_search.setOnClickListener { doSearch() }
        // The search fires only on key-up, so one Enter press searches once. Returning false still
        // lets the field handle the key.
        et_search_content.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) doSearch()
            false
        }
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The keyword is stored trimmed on every edit, so "  abc " becomes "abc" and input
                // of only spaces counts as empty in doSearch.
                mViewModel.mSearchStr = s?.toString()?.trim() ?: ""
                // The delete icon follows the raw text, so it stays visible for input of only
                // spaces even though mSearchStr is empty.
                iv_search_delete.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })

        // Only rows already in mDatas get isSelected set. The select-all flag itself is kept on
        // the filter bean, where checkSelected reads it.
        cb_staff_working_history_notice_select_all.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.mStaffWorkingFilterBean.isSelectAll = isChecked
            mViewModel.mDatas.forEach { it.isSelected = isChecked }
            mAdapter?.notifyDataSetChanged()
        }

        tv_staff_working_history_notice_send.setOnClickListener {
            if (checkSelected()) showSendingMethodDialog()
        }

        mViewModel.getStaffWorkingHistoryList()
    }

    private fun doSearch() {
        KeyboardUtils.hideSoftkeyboard(mActivity)
        // An empty keyword only shows a toast. isSearching blocks a second search until a list
        // result clears it in the observer.
        if (TextUtils.isEmpty(mViewModel.mSearchStr)) {
            ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
        } else if (!mViewModel.isSearching) {
            mViewModel.isSearching = true
            refresh_layout_staff_working_history_notice.autoRefresh()
        }
    }

    /**
     * Puts the selected rows' s_id, comma-joined, into mSIdStr; false (with a toast) when nothing
     * is selected and "select all" is off.
     */
    private fun checkSelected(): Boolean {
        // For example, selected rows with s_id "12" and "40" give "12,40", and no selected rows
        // give "".
        mViewModel.mSIdStr = mViewModel.mDatas.filter { it.isSelected }.joinToString(",") { it.s_id }
        // With select-all on, the check passes even when no row is selected and mSIdStr is empty.
        if (!mViewModel.mStaffWorkingFilterBean.isSelectAll && TextUtils.isEmpty(mViewModel.mSIdStr)) {
            ToastUtils.makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_staff))
            return false
        }
        return true
    }

    private fun showSendingMethodDialog() {
        val dialog = SelectSendingMethodDialog()
        dialog.setSelectSendingMethodListener(object : SelectSendingMethodDialog.OnSelectSendingMethodDialogListener {
            override fun clickCancel() {}
            // WhatsApp and SMS share SendSMSDialog. The flag decides which view model call
            // receives the typed text.
            override fun clickWhatsApp() = showSendMessageDialog(false)
            override fun clickSendSMS() = showSendMessageDialog(true)
            override fun clickSendEmail() {
                val emailDialog = SendEmailDialog()
                emailDialog.setSendEmailListener(object : SendEmailDialog.OnSendEmailDialogListener {
                    override fun onCloseDialog() {}
                    override fun onSendEmail(subject: String?, content: String?) {
                        // Subject and content are passed on as the dialog gives them, possibly
                        // null.
                        mViewModel.staffWorkingSendEmail(subject, content)
                    }
                })
                emailDialog.show(supportFragmentManager, "send_email")
            }
        })
        dialog.show(supportFragmentManager, "select_sending_method")
    }

    private fun showSendMessageDialog(isSendSMS: Boolean) {
        val dialog = SendSMSDialog(isSendSMS)
        dialog.setSendSMSListener(object : SendSMSDialog.OnSendSMSDialogListener {
            override fun onCloseDialog() {}
            override fun onSend(content: String?) {
                if (isSendSMS) mViewModel.staffWorkingSendSMS(content) else mViewModel.staffWorkingSendWhatsAppMessage(content)
            }
        })
        dialog.show(supportFragmentManager, "send_message")
    }

    override fun observeLiveData() {
        mViewModel.mStaffWorkingListLiveData.observe(this, Observer {
            refresh_layout_staff_working_history_notice.finishRefresh()
            // Any list result ends a search in progress, which lets the next doSearch run.
            mViewModel.isSearching = false
            mViewModel.mDatas.clear()
            // A null or empty first page leaves load-more disabled and shows the empty view.
            if (it != null && it.isNotEmpty()) {
                mViewModel.mDatas.addAll(it)
                refresh_layout_staff_working_history_notice.setEnableLoadMore(true)
            }
            // Clears the decoration's cached headers so the groups follow the new rows before the
            // adapter redraws.
            mHeadersDecor?.invalidateHeaders()
            mAdapter?.notifyDataSetChanged()
            ll_staff_working_history_notice_empty_view.visibility = if (mViewModel.mDatas.isEmpty()) View.VISIBLE else View.GONE
        })

        mViewModel.mLoadStaffWorkingListLiveData.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                refresh_layout_staff_working_history_notice.finishLoadMore()
                // New rows are not marked even when select-all is on, since only the checkbox
                // listener sets isSelected.
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                refresh_layout_staff_working_history_notice.finishLoadMoreWithNoMoreData()
            }
        })

        mViewModel.mGetExportUrlLiveData.observe(this, Observer {
            // A null or empty URL is ignored.
            if (!TextUtils.isEmpty(it)) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                } catch (e: Exception) {
                    // When no installed app can handle ACTION_VIEW for the URL, startActivity
                    // throws, and the URL is shown as a toast instead.
                    ToastUtils.makeText(CommUtils.getContext(), it)
                }
            }
        })

        LiveEventBus.get().with("event_staff_working_history_notice_filter", StaffWorkingHistoryNoticeFilterBean::class.java)
            .observe(this, Observer {
                if (it != null) {
                    // The returned filter replaces the old one, and the list reloads from page 1
                    // through mStaffWorkingListLiveData.
                    mViewModel.mStaffWorkingFilterBean = it
                    mViewModel.mCurPager = 1
                    mViewModel.getStaffWorkingHistoryList()
                }
            })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
