/*
 * Shows one request's details and lets the user change its status from a drop-down, sending
 * approvals to the server and handing rejections to RejectReasonActivity. onInitView loads the
 * detail through getRequestDetail, binds it in showData2View and wires the status label's click.
 * The label's text is the shared state: initStatus reads it to build mStatusList and remember
 * mPreviousStatus, popupWindowEvent writes the chosen option back, and resetStatusList acts on the
 * new text. isStateChanged is set by a successful approval or by a true result from the reject
 * screen, and on destroy it triggers a list refresh event.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.mvvm.vm.RequestDetailViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_request_detail.*

class RequestDetailActivity : BaseActivity<RequestDetailViewModel>() {


    private var mRequestId: String? = null
    private var mSelectedPosition: Int? = null
    // Drop-down options, cleared and rebuilt by initStatus before each popup; holds one or two
    // entries.
    private val mStatusList = ArrayList<String>()
    private var mPopupWindow: PopupWindow? = null

    private var isStateChanged: Boolean = false
    // Label text from before the drop-down opened, used to restore tv_status when the server
    // refuses an approval.
    private var mPreviousStatus: String? = null

    companion object{
        fun startInstance(requestId: String, selectedPosition: Int) {
            val context = CommUtils.getContext()
            val intent = Intent(context, RequestDetailActivity::class.java)
            intent.putExtra("requestId", requestId)
            intent.putExtra("selectedPosition", selectedPosition)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun parseIntent(getIntent: Intent?) {
        mRequestId = getIntent?.getStringExtra("requestId")
        // Falls back to 0 when the extra is missing.
        mSelectedPosition = getIntent?.getIntExtra("selectedPosition", 0)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_request_detail
    }

    override fun onInitView() {
        initDataDetail()
        initListener()
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // Rejection can only be chosen while the label reads Pending, because the drop-down opens
        // only for Pending or Reject and Reject offers only Approve. A false result therefore puts
        // back the Pending label that popupWindowEvent had replaced with Reject.
        LiveEventBus.get().with("event_request_reject_suc", Boolean::class.java).observe(this, Observer {
            if (it) {
                isStateChanged = true
            } else {
                tv_status.text = "Pending"
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    /**
     *  获取请求详情数据
     */
    private fun initDataDetail() {
        // A null result is ignored, leaving the views as laid out.
        mViewModel.getRequestDetail(mRequestId!!).observe(this,Observer{
            if(it != null){
                showData2View(it)
            }
        })

    }

    // The refresh is posted only when a status actually changed, so a view-only visit does not
    // reload the list.
    override fun onDestroy() {
        super.onDestroy()
        if (isStateChanged) {
            LiveEventBus.get().with("event_request_list_refresh").post(true)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun showData2View(requestDetail: RequestDetail) {
        // Both times are parsed with the "yyyy-MM-dd HH:mm:ss" pattern into stamps, which are then
        // re-formatted by stampToDate13 for the date line and stampToDate10 for each end of the
        // time range.
        val startTimeStamp = DateAndTimeUtil.getTimeStamp(requestDetail.start_time, "yyyy-MM-dd HH:mm:ss")
        val endTimeStamp = DateAndTimeUtil.getTimeStamp(requestDetail.end_time, "yyyy-MM-dd HH:mm:ss")
        tv_date.text = DateAndTimeUtil.stampToDate13(startTimeStamp.toString())
        tv_time.text = "${DateAndTimeUtil.stampToDate10(startTimeStamp.toString())} - ${DateAndTimeUtil.stampToDate10(endTimeStamp.toString())}"
        tv_type.text = requestDetail.title
        tv_status.text = requestDetail.status
        iv_posted.visibility = if (requestDetail.posted){
            View.VISIBLE
        }else{
            View.GONE
        }
        tv_posted.visibility = if (requestDetail.posted){
                View.VISIBLE
        }else{
            View.GONE
        }
        tv_need_num.text = requestDetail.need_number.toString()
        tv_remark_content.text = requestDetail.remark
        GlideApp.with(this)
            .load(requestDetail.signature)
            .into(iv_sign_content)

        // The Post action appears only for approved requests that are not yet posted; its click
        // dereferences mViewModel.mRequestDetail with !!.
        if (requestDetail.status == "Approve" && !requestDetail.posted) {
            easy_title.addRightText("Post", object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    PostJobActivity.startInstance("", mViewModel.mRequestDetail!!)
                }
            })
        }

    }

    /**
     * 点击状态
     */
    private fun initListener() {
        tv_status.setOnClickListener {
            // Only Pending and Reject open the drop-down, so an Approve status cannot be changed
            // from this screen.
            if (tv_status.text.toString() == "Pending" || tv_status.text.toString() == "Reject") {
                showDropDown()
            }
        }

    }
    /**
     * 通过状态展示相应下拉列表内容
     */
    private fun initStatus() {
        mStatusList.clear()
        val status = tv_status.text.toString()
        mPreviousStatus = status
        // Worked case: Pending yields [Approve, Reject]; Reject falls to else and yields
        // [Approve].
        when (status) {
            "Pending" -> {
                mStatusList.add("Approve")
                mStatusList.add("Reject")
            }
            "Approve" -> {
                mStatusList.add("Reject")
            }
            else -> {
                mStatusList.add("Approve")
            }
        }
    }
    /**
     * 填充下拉选项并处理点击
     */
    private fun popupWindowEvent(contentView: View) {
        val tvOneStatus = contentView.findViewById(R.id.tv_one_status) as TextView
        val tvTwoStatus = contentView.findViewById(R.id.tv_two_status) as TextView
        // initStatus always adds at least one entry before this runs, so index 0 exists.
        tvOneStatus.text = mStatusList[0]

        // With a single option, as after Reject, the second row is hidden.
        if (mStatusList.size > 1) {
            tvTwoStatus.visibility = View.VISIBLE
            tvTwoStatus.text = mStatusList[1]
        } else {
            tvTwoStatus.visibility = View.GONE
        }
        tvOneStatus.setOnClickListener {
            // The label is set before resetStatusList because that method decides what to do by
            // reading tv_status.
            tv_status.text = tvOneStatus.text.toString()
            resetStatusList()
            if (mPopupWindow != null) {
                mPopupWindow!!.dismiss()
            }
        }
        tvTwoStatus.setOnClickListener {
            tv_status.text = tvTwoStatus.text.toString()
            resetStatusList()
            if (mPopupWindow != null) {
                mPopupWindow!!.dismiss()
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun resetStatusList() {
        //审核状态
        if (tv_status.text.toString() == "Approve") {
            // Post is added as soon as Approve is picked, before the server answers;
            // initDataChangeState removes it again if the change fails.
            easy_title.addRightText("Post", object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    PostJobActivity.startInstance("", mViewModel.mRequestDetail!!)
                }
            })
            // The server receives the lowercase form, e.g. "approve".
            val status = tv_status.text.toString().toLowerCase()
            initDataChangeState(status)

        } else {
            // Any other choice clears every right-side title view, including a Post action added
            // earlier.
            easy_title.rightLayout.removeAllViews()
        }
        // Reject
        if (tv_status.text.toString() == "Reject") {
            // Rejection is not sent from here; RejectReasonActivity submits it with a reason and
            // reports back through "event_request_reject_suc".
            RejectReasonActivity.startInstance(mRequestId!!)
        }
    }

    private fun showDropDown() {
        initStatus()
        val contentView = CommUtils.inflate(R.layout.item_job_status_choose)
        popupWindowEvent(contentView)
        // The popup matches the label's width and is 400 px tall.
        mPopupWindow = PopupWindow(contentView, tv_status.width, 400)
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.isOutsideTouchable = true
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        // Drops the popup 1 dp below the label's bottom edge.
        mPopupWindow!!.showAsDropDown(tv_status, 0, CommUtils.dip2px(1))
    }

    /**
     *  改变请求状态
     */
    private fun initDataChangeState(status: String) {
        // The third argument is passed as an empty string for approvals.
        mViewModel.changeRequestState(mRequestId!!, status,"").observe(this, Observer{
            if(it){
                // Only success is recorded; a failed change restores the earlier label and
                // removes the Post action.
                isStateChanged = it
            } else {
                tv_status.text = mPreviousStatus
                easy_title.rightLayout.removeAllViews()
            }
        })
    }
}
