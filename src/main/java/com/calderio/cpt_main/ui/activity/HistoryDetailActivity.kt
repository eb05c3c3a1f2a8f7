/*
 * Shows the staff list for one job, chosen by the "job_id" extra, with the job's header figures, a
 * keyword search and per-staff actions. initWidget builds the list over the view model's mDatas,
 * wires listeners and asks the view model for the list. The view model's LiveData then fills
 * mDatas and its mAllDatas backup, and drives the header, the empty state and the dialogs. Staff
 * actions go to the view model, and success values or bus events call autoRefresh, whose listener
 * calls refreshHistoryList. The adapter reads the same mDatas list, so each change to it here is
 * followed by notifyDataSetChanged.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.HistoryDetailAdapter
import com.calderio.cpt_main.bean.HistoryDetailBean
import com.calderio.cpt_main.mvvm.vm.HistoryDetailViewModel
import com.calderio.cpt_main.widget.TurnUpRateDialog
import com.calderio.cs_cptserver.font_text_view.TextViewFlower
import com.calderio.cs_cptserver.utils.YYSendChatManager
import com.calderio.cs_cptserver.widget.CustomDialog
import com.calderio.cs_cptserver.widget.RemarkInputDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.permission.AndPermission

class HistoryDetailActivity: BaseActivity<HistoryDetailViewModel>(),
    View.OnClickListener {


    /**
     * Created in initView with mViewModel.mDatas as its backing list, so it must exist before
     * initListener attaches the item click listener.
     */
    var mHistoryDetailAdapter: HistoryDetailAdapter? = null

    override fun initParams(intent: Intent?) {
        super.initParams(intent)
        // Null if the extra is absent; the waiting-list click later asserts it non-null with !!.
        mViewModel.mJobId = intent?.getStringExtra("job_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_detail
    }

    /**
     * Order matters: initView creates the adapter, then initListener sets its click listener
     * through a safe call that would do nothing if the adapter were still null, then initData
     * starts the first load.
     */
    override fun initWidget() {
        initView()
        initListener()
        initData()
    }

    override fun initObserver() {

        // A true value, posted when an evaluation is submitted, triggers autoRefresh, which
        // reloads the list through the refresh listener set in initListener.
        LiveEventBus.get().with("event_submit_evaluation_success", Boolean::class.java)
            .observe(this, Observer {
                if (it) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).autoRefresh()
                }
            })

        // A true value from the view model after a cash paid request reloads the list; false
        // leaves the screen as it is.
        mViewModel.mSetCashPaidLiveData.observe(this, Observer {
            if (it) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).autoRefresh()
            }
        })

        mViewModel.mSetNoShowLiveData.observe(this, Observer {
            if (it) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).autoRefresh()
            }
        })

        mViewModel.mTurnUpRateLiveData.observe(this, Observer {
            it?.let {
                // A null value shows nothing.
                TurnUpRateDialog(it).show(supportFragmentManager, "turn_up_rate_dialog")
            }
        })

        mViewModel.mSearchListLiveData.observe(this, Observer {
            // The busy flag is cleared first so another search can start even after an empty
            // result. A non-empty result replaces mDatas but not mAllDatas, so the clear button
            // can restore the full list. An empty result shows NODATA over the rows still held in
            // mDatas.
            mViewModel.isSearching = false
            if (it != null && it.size > 0) {
                findViewById<EmptyLayout>(R.id.empty_layout_history_detail).setErrorType(EmptyLayout.HIDE_LAYOUT)
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mHistoryDetailAdapter?.notifyDataSetChanged()
            } else {
                findViewById<EmptyLayout>(R.id.empty_layout_history_detail).setErrorType(EmptyLayout.NODATA)
            }
        })

        //刷新列表
        LiveEventBus.get().with("event_refresh_after_add_staff")
            .observe(this, Observer {
                // This event's payload is not checked; any post reloads the list.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).autoRefresh()
            })

        mViewModel.mHistoryDetailLiveData.observe(this, Observer {

            // Stops the pull-to-refresh spinner for every result, empty or not, including
            // refreshes started by autoRefresh.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).finishRefresh()

            //设置招聘信息
            if (mViewModel.mJobData != null) {
                findViewById<TextView>(R.id.tv_history_detail_date).setText(mViewModel.mJobData?.date_time)
                findViewById<TextViewFlower>(R.id.tv_history_detail_employer).setText(mViewModel.mJobData?.employer_name)
                findViewById<TextView>(R.id.tv_history_detail_applied_num).setText(mViewModel.mJobData?.applied_count)
                // Pairs with the applied count above to read as, for example, "3" and "/5".
                findViewById<TextView>(R.id.tv_history_detail_total_num).setText("/${mViewModel.mJobData?.need_count}")
                findViewById<TextView>(R.id.tv_history_detail_waiting_list).setText("Waiting List (${mViewModel.mJobData?.waiting})")
            }

            //设置List
            if (it != null && it.size > 0) {
                findViewById<EmptyLayout>(R.id.empty_layout_history_detail).setErrorType(EmptyLayout.HIDE_LAYOUT)
                // Fills both the shown list and mAllDatas, the copy the clear-search button
                // restores from; a null or empty result leaves both lists unchanged and only shows
                // NODATA.
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mViewModel.mAllDatas.clear()
                mViewModel.mAllDatas.addAll(it)
                mHistoryDetailAdapter?.notifyDataSetChanged()
            } else {
                findViewById<EmptyLayout>(R.id.empty_layout_history_detail).setErrorType(EmptyLayout.NODATA)
            }

        })





    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view_history_detail).apply {
            layoutManager = LinearLayoutManager(mContext)
            // The adapter keeps the same mDatas instance, so the list is always changed in place
            // with clear and addAll and never replaced.
            mHistoryDetailAdapter = HistoryDetailAdapter(mContext, mViewModel.mDatas)
            adapter = mHistoryDetailAdapter
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back_history_detail).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history_detail_add_staff).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search_delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_title_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history_detail_waiting_list).setOnClickListener(this)

        findViewById<EditText>(R.id.et_search_content).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Empty text hides the clear button and stores "", which doSearch refuses.
                    // Other text is stored trimmed, so input of "   " also becomes "" and gets the
                    // prompt toast.
                    if (s?.toString()?.length == 0) {
                        findViewById<ImageView>(R.id.iv_search_delete).visibility = View.GONE
                        mViewModel.mSearchKey = ""
                        return
                    }
                    findViewById<ImageView>(R.id.iv_search_delete).visibility = View.VISIBLE
                    mViewModel.mSearchKey = s?.toString()?.trim()
                }
            }
        )

        findViewById<EditText>(R.id.et_search_content).setOnKeyListener(object :
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returns false so the EditText still handles the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch()
                }
                return false
            }
        })


        // Paging is off; the only reload gesture is pull-to-refresh.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_history_detail).setOnRefreshListener {
            mViewModel.refreshHistoryList()
        }

        mHistoryDetailAdapter?.setHistoryDetailClickListener(object :
            HistoryDetailAdapter.HistoryDetailOnClickListener {
            override fun onClickItemListener(
                historyDetailBean: HistoryDetailBean,
                position: Int
            ) {
                //查看员工详情
                val intent = Intent(mContext, StaffDetailActivity::class.java)
                // The tapped row's memberId is passed as "staff_id".
                intent.putExtra("staff_id", historyDetailBean.memberId)
                startActivity(intent)

            }

            override fun onClickCallListener(historyDetailBean: HistoryDetailBean) {
                // The call is placed only after CALL_PHONE is granted.
                requestPermission(Manifest.permission.CALL_PHONE, historyDetailBean)
            }

            override fun onClickConfirmWorkListener(position: Int) {
                //拒绝原因
                val itemBean = mViewModel.mDatas[position]
                // Only items whose workConfirm equals "2" show their noShowRemark in a dialog;
                // other values ignore the tap.
                if ("2" == itemBean.workConfirm) {
                    val dialog = CustomDialog(mActivity)
                    dialog.setMessage(itemBean.noShowRemark)
                        .setTitle(CommUtils.getString(R.string.reason))
                        .setPositiveButton(CommUtils.getString(R.string.Ok), object : View.OnClickListener {
                            override fun onClick(v: View) {
                                dialog.dismiss()
                            }
                        })
                    dialog.show()
                }
            }

            override fun onClickWhatsAppListener(position: Int) {
                val itemBean = mViewModel.mDatas[position]
                // Sends the row's phone number with empty message text.
                YYSendChatManager.getInstance()
                    .sendOtherChatMessage(mActivity, itemBean.phone, "")
            }

            override fun onClickStatusListener(view: View?, position: Int) {
                // The tapped view is asserted non-null because the popup is anchored below it.
                showStatusPopupWindow(view!!, position)
            }

            override fun onClickNoShowListener(position: Int) {
                //将员工变成NoShow状态
                val itemBean: HistoryDetailBean = mViewModel.mDatas[position]
                val dialog = CustomDialog(mActivity)
                // "yes" is bound through setNegativeButton and "no" through setPositiveButton.
                // Only "yes" sends setNoShow with the row's sId, and the list reloads when
                // mSetNoShowLiveData reports true.
                dialog.setTitle(CommUtils.getString(R.string.alert))
                    .setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_put_this_staff))
                    .setPositiveButton(R.string.no, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.dismiss()
                        }
                    })
                    .setNegativeButton(R.string.yes, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            mViewModel.setNoShow(itemBean.sId)
                            dialog.dismiss()
                        }
                    }).setCanceledOnTouchOutside(true).show()
            }

            override fun onClickSetCashpaidListener(position: Int) {
                //将员工更改为Cash Paid
                showSetCashpaidDialog(position)

            }

            override fun onClickTurnUpRateListener(position: Int) {
                //显示出勤率
                val itemBean: HistoryDetailBean = mViewModel.mDatas[position]
                // The result arrives through mTurnUpRateLiveData, whose observer opens the dialog.
                mViewModel.getMemberTurnUpRate(itemBean.memberId)
            }

            override fun onClickEvaluation(position: Int) {
                val itemBean: HistoryDetailBean = mViewModel.mDatas[position]
                // Passes the row's ids, avatar, name, average score and score count. A later
                // "event_submit_evaluation_success" post with true reloads this list.
                SubmitEvaluationActivity.startInstance(itemBean.sId, itemBean.memberId,
                    itemBean.memberAvatar, itemBean.memberName, itemBean.avgTotal,
                    itemBean.scoreCount)
            }

        })

    }

    /********************************View Click********************************/

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_history_detail -> {
                finish()
            }

            R.id.tv_history_detail_add_staff -> {
                val intent = Intent(mContext, AddStaffActivity::class.java)
                intent.putExtra(
                    "department",
                    mViewModel.mJobData?.employer_name
                )
                // start_time and end_time are parsed with the "yyyy-MM-dd HH:mm:ss" pattern into
                // timestamps, and each is formatted by stampToDate10. The two results are joined
                // with "-" as the "job_time" extra.
                val timeStamp1 = DateAndTimeUtil.getTimeStamp(
                    mViewModel.mJobData?.start_time,
                    "yyyy-MM-dd HH:mm:ss"
                )
                val timeStamp2 = DateAndTimeUtil.getTimeStamp(
                    mViewModel.mJobData?.end_time,
                    "yyyy-MM-dd HH:mm:ss"
                )
                intent.putExtra(
                    "job_time",
                    DateAndTimeUtil.stampToDate10(timeStamp1.toString()) + "-" +
                            DateAndTimeUtil.stampToDate10(timeStamp2.toString())
                )
                intent.putExtra("job_id", mViewModel.mJobId)
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            //search
            R.id.iv_title_search -> {
                doSearch()
            }


            R.id.iv_search_delete -> {
                KeyboardUtils.hideSoftkeyboard(this@HistoryDetailActivity)
                findViewById<EditText>(R.id.et_search_content).setText("")
                // Restores mDatas from mAllDatas, the copy from the last full load, without asking
                // the view model for anything.
                mViewModel.mSearchDatas.clear()
                //当删除数据时，点击x号将显示全部列表
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(mViewModel.mAllDatas)
                mHistoryDetailAdapter?.notifyDataSetChanged()

                // The empty state follows the size of the restored list.
                if (mViewModel.mDatas != null && mViewModel.mDatas!!.size > 0) {
                    findViewById<EmptyLayout>(R.id.empty_layout_history_detail).setErrorType(EmptyLayout.HIDE_LAYOUT)
                } else {
                    findViewById<EmptyLayout>(R.id.empty_layout_history_detail).setErrorType(EmptyLayout.NODATA)
                }

            }

            R.id.tv_history_detail_waiting_list -> {
                // mJobId is asserted non-null here.
                WaitingListActivity.startInstant(mViewModel.mJobId!!, true)
            }
        }

    }



    private fun requestPermission(permissions: String, historyDetailBean: HistoryDetailBean?) {
        // The call intent is built as "tel:" followed by the row's phone. Denial has an empty
        // handler, so nothing happens.
        AndPermission.with(this)
            .runtime()
            .permission(permissions)
            .onGranted {
                //打电话
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel:" + historyDetailBean?.phone)
                startActivity(intent)
            }
            .onDenied {

            }
            .start()
    }

    private fun doSearch() {
        KeyboardUtils.hideSoftkeyboard(this@HistoryDetailActivity)
        // A null or empty key shows a prompt and stops. isSearching blocks a second request until
        // the mSearchListLiveData observer clears it.
        if (TextUtils.isEmpty(mViewModel.mSearchKey)) {
            ToastUtils.makeText(mContext, "Please input search content")
            return
        }

        if (!mViewModel.isSearching) {
            mViewModel.isSearching = true
            mViewModel.getSearchList()
        }
    }

    private fun initData() {
        // First load; rows and header data come back through mHistoryDetailLiveData.
        mViewModel.getHistoryList()
    }

    private fun showStatusPopupWindow(view: View, position: Int) {
        val workStatus = mViewModel.mDatas[position].workStatus

        // Only "Pending", "Rejected" and "Applied" open the menu. "Applied" hides the second
        // option, "Rejected" hides the first, and "Pending" shows both. Any other status ignores
        // the tap.
        if (workStatus == "Pending" || workStatus == "Rejected" || workStatus == "Applied") {
            val contentView: View =
                LayoutInflater.from(mContext).inflate(R.layout.view_active_job_detail_staff_status, null)
            val tv_item_active_job_detail_status =
                findViewById<TextView>(R.id.tv_item_active_job_detail_status)
            val width = tv_item_active_job_detail_status.getWidth()
            // The popup width comes from that TextView and its height is fixed at 300 pixels.
            val popupWindow = PopupWindow(contentView, width, 300)
            popupWindow.setFocusable(true)
            popupWindow.setOutsideTouchable(true)
            // Giving the popup a background lets outside touches dismiss it.
            popupWindow.setBackgroundDrawable(BitmapDrawable())

            val tv_one_status = contentView.findViewById<TextView>(R.id.tv_one_status)
            val tv_two_status = contentView.findViewById<TextView>(R.id.tv_two_status)
            if (mViewModel.mDatas[position].workStatus == "Applied") {
                tv_two_status.visibility = View.GONE
            } else if (mViewModel.mDatas[position].workStatus == "Rejected") {
                tv_one_status.visibility = View.GONE
            } else {
                tv_two_status.visibility = View.VISIBLE
            }

            tv_one_status.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //拒绝时弹出框，要填写拒绝理由
                    val dialog =
                        RemarkInputDialog(mActivity)
                    dialog.setOnRejectReasonListener(object :
                        RemarkInputDialog.OnRejectReasonListener {
                        override fun onReason(reason: String?) {
                            // The first option needs a reason from RemarkInputDialog. Only when
                            // one is given does the row take the option's text as workStatus and
                            // redraw at once, before updateStatus sends the position and reason.
                            mViewModel.mDatas[position].workStatus =
                                tv_one_status.getText().toString()
                            popupWindow.dismiss()
                            mHistoryDetailAdapter?.notifyDataSetChanged()
                            mViewModel.updateStatus(position, reason)
                        }
                    })

                    dialog.show()
                }
            })
            tv_two_status.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The second option applies at once and sends updateStatus with no reason.
                    mViewModel.mDatas[position].workStatus =
                        tv_two_status.getText().toString()
                    popupWindow.dismiss()
                    mHistoryDetailAdapter?.notifyDataSetChanged()
                    mViewModel.updateStatus(position, null)
                }
            })

            val location = IntArray(2)
            view.getLocationOnScreen(location)

            // Screen coordinates place the popup at the anchor's left edge, just below its bottom.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.height)
        }

    }

    private fun showSetCashpaidDialog(position: Int) {
        val itemBean = mViewModel.mDatas[position]
        val dialog: CustomDialog = CustomDialog(mActivity)
        // An isShowCashPaidButton of "1" selects the first note and any other value the second.
        // Either way, "yes" calls setAsCashPaid with the row's sId.
        if (itemBean.isShowCashPaidButton.equals("1")) {
            dialog.setMessage(CommUtils.getString(R.string.cash_paid_note1))
        } else {
            dialog.setMessage(CommUtils.getString(R.string.cash_paid_note2))
        }
        dialog.setTitle(CommUtils.getString(R.string.alert))
            .setNegativeButton(
                CommUtils.getString(R.string.yes),
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        //call the interface
                        mViewModel.setAsCashPaid(itemBean.sId)
                    }
                })
            .setPositiveButton(
                CommUtils.getString(R.string.no),
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                    }
                }).setCanceledOnTouchOutside(true).show()
    }

    /**
     * Network changes are ignored; the list reloads only through refresh or the events above.
     */
    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }


    private fun jump2Whatsapp(whatsapp: String, shareContent: String?) {
        try {
            if (!CheckUtil.isEmpty(shareContent)) {
                val intent: Intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent)
                intent.putExtra("jid", whatsapp.replace("+", "") + "@s.whatsapp.net")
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

}
