/*
 * Shows the staff list for one active job and lets the user select, search, re-status, re-rate,
 * contact and send staff to the employer. The job id from the intent goes onto the view model, the
 * adapter is built over the view model's mDatas, and the first load is requested. Server results
 * come back through view-model LiveData observers, and most of them only call autoRefresh, whose
 * listener resets select-all and reloads the list. mDatas holds the rows on screen, while
 * mAllDataList keeps the last full load so an emptied search box can restore it. Row actions come
 * through the adapter's click listener and index mDatas by position, so they depend on mDatas
 * matching the rows the adapter draws.
 */
package com.calderio.cpt_main.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.ActiveJobDetailAdapter
import com.calderio.cpt_main.bean.ActiveJobDetailBean
import com.calderio.cpt_main.bean.response.MemberTurnRateResponseData
import com.calderio.cpt_main.mvvm.vm.ActiveJobDetailViewModel
import com.calderio.cpt_main.widget.EditHourlyRateDialog
import com.calderio.cpt_main.widget.TurnUpRateDialog
import com.calderio.cs_cptserver.utils.YYSendChatManager
import com.calderio.cs_cptserver.widget.CustomDialog
import com.calderio.cs_cptserver.widget.RemarkInputDialog
import com.calderio.cs_router.YYRouterService
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_active_job_detail.*

class ActiveJobDetailActivity : BaseActivity<ActiveJobDetailViewModel>(), View.OnClickListener {

    // Created in initView and null before it runs, which is why every use goes through the
    // safe-call operator.
    var mAdapter: ActiveJobDetailAdapter? = null

    override fun initParams(intent: Intent?) {
        super.initParams(intent)
        // A missing extra leaves mJobId null, and the waiting-list button's jobId!! would then
        // throw.
        mViewModel.mJobId = intent?.getStringExtra("job_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_active_job_detail
    }

    // Order matters here: initView creates mAdapter before initListener calls
    // mAdapter?.setOnClickListener, and with the two swapped the row click listener would quietly
    // never attach.
    override fun initWidget() {
        initView()
        initListener()
        initData()
    }

    // Results of write actions (cash paid, hourly rate, no show, send, status) do not patch rows
    // in place. They call autoRefresh, which fires the OnRefreshListener set in initListener and
    // reloads the whole list.
    override fun initObserver() {
        mViewModel.mSetCashPaidLiveData.observe(this, Observer {
            if (it) {
                refresh_layout_active_job_detail.autoRefresh()
            }
        })

        mViewModel.mUpdateHourlyRateLiveData.observe(this, Observer {
            if (it) {
                // Jumps to the top first, so the reloaded list is shown from its first row.
                recycler_view_active_job_detail.scrollToPosition(0)
                refresh_layout_active_job_detail.autoRefresh()
            }
        })

        // Any poster of this bus key forces the same scroll-to-top and reload while this activity
        // is alive.
        LiveEventBus.get()
            .with("event_refresh_active_list")
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    recycler_view_active_job_detail.scrollToPosition(0)
                    refresh_layout_active_job_detail.autoRefresh()
                }
            })

        mViewModel.mCreateGroupLiveData.observe(this, Observer {
            if (it != null) {
                // A non-null group result is broadcast with the payload "1" under this key, and
                // then this screen closes.
                LiveEventBus
                    .get()
                    .with("event_create_group_success")
                    .post("1")
                finish()
            }
        })

        LiveEventBus.get()
            .with("event_refresh_after_add_staff")
            .observe(this, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    refresh_layout_active_job_detail.autoRefresh()
                }
            })

        mViewModel.mUpdateStatusLiveData.observe(this, Observer {
            // Reloads on every emission, even a null or false one, unlike the boolean observers
            // above that reload only on true.
            refresh_layout_active_job_detail.autoRefresh()
        })

        mViewModel.mSearchLiveData.observe(this, Observer {
            // Cleared before the result is checked, so doSearch can start another search even
            // after an empty result.
            mViewModel.isSearching = false
            if (it != null && it.size > 0) {

                empty_layout_active_job_detail.setErrorType(EmptyLayout.HIDE_LAYOUT)

                // Only mDatas is replaced; mAllDataList still holds the full load, which the
                // search box's text watcher copies back when the text is cleared.
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                empty_layout_active_job_detail.setErrorType(EmptyLayout.NODATA)
            }
        })

        // Handles the main load and the refresh alike. finishRefresh stops the pull-to-refresh
        // spinner, and the header values come from view-model fields, not from the emitted list.
        mViewModel.mActiveJobDetailLiveData.observe(this, Observer {
            refresh_layout_active_job_detail.finishRefresh()
            // Hides batch rate editing for "room" jobs, matching the per-row check in
            // onClickHourlyRate.
            if (!TextUtils.isEmpty(mViewModel.mUnitType) && mViewModel.mUnitType.equals("room")) {
                tv_active_job_detail_batch_hourly_rate_edit.visibility = View.GONE
            } else {
                tv_active_job_detail_batch_hourly_rate_edit.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(mViewModel.mJobDate)) {
                tv_active_job_detail_date.text = "-"
            } else {
                tv_active_job_detail_date.text = mViewModel.mJobDate
            }

            if (TextUtils.isEmpty(mViewModel.mEmployer)) {
                tv_active_detail_employer.text = "-"
            } else {
                tv_active_detail_employer.text = mViewModel.mEmployer
            }

            tv_active_job_detail_waiting_list.visibility = View.VISIBLE
            // With mWaiting at 3 the label reads as the waiting_list string followed by " (3)".
            tv_active_job_detail_waiting_list.text =
                    CommUtils.getString(R.string.waiting_list) + " (" +
                    "${mViewModel.mWaiting}" + ")"

            // A non-empty load is copied into both mDatas and mAllDataList. A null or empty one
            // only shows the no-data layout and leaves both lists unchanged.
            if (it != null && it.size > 0) {
                empty_layout_active_job_detail.setErrorType(EmptyLayout.HIDE_LAYOUT)
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mViewModel.mAllDataList.clear()
                mViewModel.mAllDataList.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                empty_layout_active_job_detail.setErrorType(EmptyLayout.NODATA)
            }
        })

        mViewModel.mSendLiveData.observe(this, Observer {
            // Only a non-empty send result triggers the reload.
            if (it != null && it.size > 0) {
                recycler_view_active_job_detail.scrollToPosition(0)
                refresh_layout_active_job_detail.autoRefresh()
            }
        })

        mViewModel.mSetNoShowLiveData.observe(this, Observer {
            if (it) {
                refresh_layout_active_job_detail.autoRefresh()
            }
        })

        mViewModel.mTurnUpRateLiveData.observe(this, Observer<MemberTurnRateResponseData> {
            if (it != null) {
                // The observer, not the row click, opens the dialog, so it appears only after
                // getMemberTurnUpRate delivers data.
                TurnUpRateDialog(it)
                    .show(supportFragmentManager, "turn_up_rate_dialog1")
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_active_job_detail_add_staff -> {
                val intent = Intent(mContext, AddStaffActivity::class.java)
                intent.putExtra("department", mViewModel.mEmployer)
                intent.putExtra("job_time", mViewModel.mJobTime)
                intent.putExtra("job_id", mViewModel.mJobId)
                startActivity(intent)
            }
            // The icon and its label both toggle select-all.
            R.id.iv_active_job_detail_selected_all,
            R.id.tv_active_job_detail_all -> selectAll()
            R.id.tv_active_job_detail_send -> sendToEmployer()
            R.id.iv_search_delete -> {
                // Emptying the text also triggers afterTextChanged, which restores the full list.
                et_search_content.setText("")
                KeyboardUtils.hideSoftkeyboard(this)
            }
            R.id.iv_title_search -> {
                doSearch()
            }
            R.id.tv_active_job_detail_create_group -> mViewModel.createGroup()
            R.id.tv_active_job_detail_waiting_list -> {
                val jobId = mViewModel.mJobId
                WaitingListActivity.startInstant(jobId!!, false)
            }
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    // The first load. Later reloads go through refreshActiveJobDetailList in the refresh listener.
    private fun initData() {
        mViewModel?.getActiveJobDetail()
    }

    private fun initListener() {
        iv_back.setOnClickListener(this)
        tv_active_job_detail_add_staff.setOnClickListener(this)
        iv_active_job_detail_selected_all.setOnClickListener(this)
        tv_active_job_detail_all.setOnClickListener(this)
        tv_active_job_detail_send.setOnClickListener(this)
        iv_search_delete.setOnClickListener(this)
        iv_title_search.setOnClickListener(this)
        tv_active_job_detail_create_group.setOnClickListener(this)
        tv_active_job_detail_waiting_list.setOnClickListener(this)

        // 点击增加批量设置时薪功能
        RxView.clicks(tv_active_job_detail_batch_hourly_rate_edit)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                // throttleFirst lets through only the first click in each one-second window, so a
                // quick double tap opens one dialog.
                override fun accept(t: Any?) {
                    showBatchEditHourlyRateDialog()
                }
            })

        // Load-more is off; each refresh brings back the whole list in one request.
        refresh_layout_active_job_detail.setEnableLoadMore(false)
        refresh_layout_active_job_detail.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The reloaded rows replace the old ones, so the select-all icon and flag are
                // reset to match before the request.
                iv_active_job_detail_selected_all.setImageResource(R.drawable.iv_select_gray)
                mViewModel.isSelectAll = false
                mViewModel.refreshActiveJobDetailList()
            }
        })

        et_search_content.setOnKeyListener(object : View.OnKeyListener {
            // Returning false leaves every key event to the default handling; a search starts only
            // from the search icon.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })

        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // 输入框没有内容，自动刷新列表
                if (s!!.isEmpty()) {
                    iv_search_delete.visibility = View.GONE

                    // Puts back the last full load and also clears mSearchDataList; the empty
                    // layout then follows whatever mDatas holds.
                    mViewModel.mDatas.clear()
                    mViewModel.mSearchDataList.clear()
                    mViewModel.mDatas.addAll(mViewModel.mAllDataList)
                    mAdapter?.notifyDataSetChanged()

                    if (mViewModel.mDatas == null || mViewModel.mDatas.size == 0) {
                        empty_layout_active_job_detail.setErrorType(EmptyLayout.NODATA)
                    } else {
                        empty_layout_active_job_detail.setErrorType(EmptyLayout.HIDE_LAYOUT)
                    }
                } else {
                    // The clear icon shows only while there is text to clear.
                    iv_search_delete.visibility = View.VISIBLE
                }
            }
        })

        mAdapter?.setOnClickListener(object : ActiveJobDetailAdapter.ActiveJobDetailClickListener {

            override fun onClickItemListener(activeJobDetailBean: ActiveJobDetailBean, position: Int) {
                val intent = Intent(mContext, StaffDetailActivity::class.java)
                // The staff id is read from mDatas at the given position, not from the bean passed
                // in.
                intent.putExtra("staff_id", mViewModel.mDatas.get(position).memberId)
                startActivity(intent)
            }

            override fun onClickStatusListener(view: View, position: Int) {
                showStatusPopupWindow(view, position)
            }

            override fun onClickHeadViewListener(activeJobDetailBean: ActiveJobDetailBean, position: Int) {
                // When a row ends up unselected while select-all is on, select-all is turned off.
                // Selecting rows one by one never turns it back on.
                if (!activeJobDetailBean.isSelected) {
                    if (mViewModel.isSelectAll!!) {
                        mViewModel.isSelectAll = false
                        iv_active_job_detail_selected_all.setImageResource(R.drawable.iv_select_gray)
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }

            // 设置为cash paid
            override fun onClickSetAsCashpaidListener(position: Int) {
                showSetCashpaidDialog(position)
            }

            // 设置为no show
            override fun onClickSetOnShowListener(position: Int) {
                // On this CustomDialog the positive button is labelled No and the negative one
                // Yes. Yes sends the row's sId to setNoShow, and mSetNoShowLiveData then reloads
                // the list.
                val dialog = CustomDialog(mActivity)
                dialog.setTitle(R.string.alert)
                    .setMessage(getString(R.string.sure_put_no_show))
                    .setPositiveButton(R.string.no, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                    .setNegativeButton(R.string.yes, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val bean = mViewModel.mDatas.get(position)
                            mViewModel.setNoShow(bean.sId)
                            dialog.dismiss()
                        }
                    }).setCanceledOnTouchOutside(true)
                    .show()
            }

            override fun onClickConfirmWork(position: Int) {
                // Only a confirmWork value of "2" opens a dialog, which shows the row's
                // noShowRemark as the reason; other values do nothing.
                if (mViewModel.mDatas.get(position).confirmWork == "2") {
                    val dialog = CustomDialog(mActivity)
                    dialog.setMessage(mViewModel.mDatas.get(position).noShowRemark)
                        .setTitle("Reason")
                        .setPositiveButton("Ok", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                            }
                        })
                    dialog.show()
                }
            }

            override fun onClickMessageListener(activeJobDetailBean: ActiveJobDetailBean, position: Int) {
                // The chat target is the member id with an "m" prefix, so memberId 42 opens chat
                // "m42", with empty extra text.
                YYRouterService.imComponentService.startIMChatActivity(
                    mContext,
                    "m${activeJobDetailBean.memberId}",
                    ""
                )
            }

            override fun onClickWhatsAppListener(position: Int) {
                val bean = mViewModel.mDatas.get(position)
                // Hands the row's phone number and empty text to YYSendChatManager.
                YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, bean.phone, "")
            }

            override fun onClickHourlyRate(position: Int) {
                val bean = mViewModel.mDatas.get(position)
                // 检测这个单子是否是room单，是room单就不允许修改时薪
                if (!TextUtils.isEmpty(bean.unitType) && bean.unitType.equals("room")) return

                // The dialog gets the row bean. Yes sends that single sId and the entered rate,
                // and mUpdateHourlyRateLiveData then scrolls to the top and reloads.
                val dialog = EditHourlyRateDialog(bean)
                dialog.setEditHourlyRateListener(object :
                    EditHourlyRateDialog.OnEditHourlyRateDialogListener {
                    override fun onClickYes(hourRateStr: String?) {
                        // 设置时薪
                        mViewModel.updateHourlyRate(bean.sId!!, hourRateStr!!)
                    }

                    override fun onClickNo() {
                    }
                })
                dialog.show(supportFragmentManager, "hourly_rate_dialog")
            }

            override fun onClickTurnUpRateListener(position: Int) {
                val bean = mViewModel.mDatas.get(position)
                // Only starts the request; the dialog is opened by the mTurnUpRateLiveData
                // observer.
                mViewModel.getMemberTurnUpRate(bean.memberId)
            }

            // 点击拨打电话
            override fun onClickCallListener(activeJobDetailBean: ActiveJobDetailBean, position: Int) {
                // The call is placed only after CALL_PHONE is granted; see requestPermission.
                requestPermission(Manifest.permission.CALL_PHONE, activeJobDetailBean)
            }

        })
    }

    private fun initView() {
        // isSelectAll lives on the view model, so the icon follows whatever value it already holds
        // when the view is built.
        if (mViewModel.isSelectAll!!) {
            iv_active_job_detail_selected_all.setImageResource(R.drawable.iv_select_red)
        } else {
            iv_active_job_detail_selected_all.setImageResource(R.drawable.iv_select_gray)
        }

        recycler_view_active_job_detail.layoutManager = LinearLayoutManager(mContext)
        // The adapter is given the view model's mDatas list itself, which is why the observers
        // edit that list in place and then call notifyDataSetChanged instead of passing a new
        // list.
        mAdapter = ActiveJobDetailAdapter(mContext!!, mViewModel.mDatas)
        recycler_view_active_job_detail.adapter = mAdapter
    }

    /**
     * 跳转到指定的Whatsapp发送消息
     * @param whatsapp 电话号码
     * @param shareContent 文本消息
     */
    private fun jump2Whatsapp(whatsapp: String, shareContent: String) {
        try {
            if (!CheckUtil.isEmpty(shareContent)) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.setPackage("com.whatsapp")
                intent.putExtra(Intent.EXTRA_TEXT, shareContent)
                intent.putExtra("jid", whatsapp.replace("+", "") + "@s.whatsapp.net") //phone number without "+" prefix
                startActivity(intent)
            } else {
                val uri = Uri.parse("https://api.whatsapp.com/send?phone=$whatsapp")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(mActivity, "Whatsapp not installed.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun requestPermission(permissions: String, bean: ActiveJobDetailBean?) {
        // Placing the call needs the runtime permission, so ACTION_CALL with a "tel:" URI of the
        // bean's phone runs only in onGranted. A denial does nothing, with no message.
        AndPermission.with(this)
            .runtime() //申请运行时权限
            .permission(permissions)//添加权限
            .onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    //调用打电话功能
                    val intent = Intent()
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse("tel:" + bean?.phone)
                    startActivity(intent)
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {

                }
            }).start()
    }

    /**
     * 全选
     */
    private fun selectAll() {
        // Flips the shared flag and icon first, then applies the new flag to each row.
        if (mViewModel.isSelectAll!!) {
            mViewModel.isSelectAll = false
            iv_active_job_detail_selected_all.setImageResource(R.drawable.iv_select_gray)
        } else {
            mViewModel.isSelectAll = true
            iv_active_job_detail_selected_all.setImageResource(R.drawable.iv_select_red)
        }

        for (bean in mViewModel.mDatas) {
            // Rows already sent, or with a status other than "Applied", are always forced
            // unselected. For example, a "Pending" row stays unselected even with select-all on.
            if (bean.isSend || !bean.status.equals("Applied")) {
                bean.isSelected = false
            } else {
                bean.isSelected = mViewModel.isSelectAll!!
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 发送给雇主
     */
    private fun sendToEmployer() {
        // Appends every selected row in mDatas to mSelectedDataList, which the view model's
        // sendToEmployer works from.
        for (bean in mViewModel.mDatas) {
            if (bean.isSelected) {
                mViewModel.mSelectedDataList.add(bean)
            }
        }

        // With nothing selected, no request is made; the user gets a toast.
        if (mViewModel.mSelectedDataList == null || mViewModel.mSelectedDataList.size == 0) {
            ToastUtils.makeText(CommUtils.getContext(), "Please select staff to send")
        } else {
            mViewModel.sendToEmployer()
        }
    }

    /**
     * 批量修改时薪
     */
    private fun showBatchEditHourlyRateDialog() {
        // A null bean puts the shared rate dialog into batch mode.
        val dialog = EditHourlyRateDialog(null)
        dialog.setEditHourlyRateListener(object :
            EditHourlyRateDialog.OnEditHourlyRateDialogListener {
            override fun onClickYes(hourRateStr: String?) {
                var str: String = ""
                // Joins the sId of every row now in mDatas, which may be a search-filtered subset.
                // sIds 7 and 9 give "7,9,", and the trailing comma is cut to "7,9". An empty
                // mDatas leaves the string empty and shows the toast.
                for (activeJobDetailBean in mViewModel.mDatas) {
                    str += activeJobDetailBean.sId + ","
                }
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.makeText(CommUtils.getContext(), "No Staff update Hourly Rate")
                } else {
                    str = str.substring(0, str.length - 1)
                    mViewModel.updateHourlyRate(str, hourRateStr!!)
                }
            }

            override fun onClickNo() {
            }
        })
        dialog.show(supportFragmentManager, "edit_hourly_rate_dialog")
    }

    /**
     * 设置cash paid
     */
    private fun showSetCashpaidDialog(position: Int) {
        val bean = mViewModel.mDatas.get(position)
        val dialog = CustomDialog(mActivity)

        // An isShowSetCashPaidButton value of "1" gets the plain confirmation. Any other value
        // gets the longer warning that the e-wallet payment will be deducted.
        if (bean.isShowSetCashPaidButton.equals("1")) {
            dialog.setMessage("Are you sure you want to put this staff as Cashpaid?")
        } else {
            dialog.setMessage("We have already transferred the salary into the staff e-wallet. Change this staff to cashpaid, we will deduct the payment of this staff first, are you sure you want to put this staff as Cashapid?")
        }
        dialog.setTitle("Alert").setNegativeButton("Yes", object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                // The dialog closes before the request, and the mSetCashPaidLiveData observer
                // reloads the list on success.
                mViewModel.setAsCashPaid(bean.sId)
            }
        }).setPositiveButton("No", object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }).setCanceledOnTouchOutside(true).show()
    }

    private fun doSearch() {
        KeyboardUtils.hideSoftkeyboard(this)

        // The trimmed text is stored on the view model for getSearchData to use. Whitespace-only
        // input counts as empty and only shows a toast.
        mViewModel.mSearchStr = et_search_content.text.toString().trim()
        if (!TextUtils.isEmpty(mViewModel.mSearchStr)) {
            // isSearching blocks overlapping requests until the mSearchLiveData observer clears
            // it.
            if (!mViewModel.isSearching) {
                mViewModel.isSearching = true
                mViewModel.getSearchData()
            }
        } else {
            ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
        }
    }

    /**
     * 显示每个item中状态的popWindow
     */
    private fun showStatusPopupWindow(view: View, position: Int) {
        val status = mViewModel.mDatas.get(position).status
        // Only these four statuses open the menu; taps on any other status are ignored.
        if (status == "Pending" || status == "Rejected" || status == "Applied" || status == "Cancelled") {
            val popupView: View = LayoutInflater.from(mContext).inflate(R.layout.view_active_job_detail_staff_status, null)
            // The width is copied from the status label found by id in the activity's view tree,
            // and the height is a fixed 300 pixels.
            val statusWidth = findViewById<TextView>(R.id.tv_item_active_job_detail_status).width
            val popupWindow = PopupWindow(
                popupView,
                statusWidth,
                300
            )
            // 需要设置一下此参数，点击外边可消失
            popupWindow.isFocusable = true
            // 设置点击窗口外边窗口消失
            popupWindow.isOutsideTouchable = true
            // A background drawable is set along with the focus and outside-touch flags, so a tap
            // outside closes the window.
            popupWindow.setBackgroundDrawable(BitmapDrawable())

            val statusTv1 = popupView.findViewById<TextView>(R.id.tv_one_status)
            val statusTv2 = popupView.findViewById<TextView>(R.id.tv_two_status)

            // "Applied" shows only the first option, "Rejected" and "Cancelled" only the second,
            // and "Pending" shows both.
            if (status.equals("Applied")) {
                statusTv2.visibility = View.GONE
            } else if (status.equals("Rejected") || status.equals("Cancelled")) {
                statusTv1.visibility = View.GONE
            } else {
                statusTv2.visibility = View.VISIBLE
            }

            // The first option asks for a reason first. Once one is given, the row takes the
            // option's text as its status and is redrawn at once, then updateStatus sends the
            // position and reason. The mUpdateStatusLiveData reload later replaces this local
            // change.
            statusTv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dialog = RemarkInputDialog(mActivity)
                    dialog.setOnRejectReasonListener(object :
                        RemarkInputDialog.OnRejectReasonListener {
                        override fun onReason(reason: String?) {
                            val bean = mViewModel.mDatas.get(position)
                            bean.status = statusTv1.text.toString()
                            popupWindow.dismiss()
                            mAdapter?.notifyDataSetChanged()
                            mViewModel.updateStatus(position, reason)
                        }
                    })
                    dialog.show()
                }
            })

            // The second option skips the reason and calls updateStatus with null, after the same
            // local status change and redraw.
            statusTv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bean = mViewModel.mDatas.get(position)
                    bean.status = statusTv2.text.toString()
                    popupWindow.dismiss()
                    mAdapter?.notifyDataSetChanged()
                    mViewModel.updateStatus(position, null)
                }
            })

            // The popup opens just under the tapped view: its x is the view's left on screen and
            // its y is the view's top plus its height.
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.height)
        }
    }
}
