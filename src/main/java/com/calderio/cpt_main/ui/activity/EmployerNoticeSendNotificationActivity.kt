/*
 * Lets an employer write a notification, pick job times and send both through the view model.
 * startInstance puts the launch values into extras, and initIntent copies them into the view model
 * before the page loads. getEmployerNotFullJob fills the text box with a message. The chosen jobs
 * come back as a LiveEventBus event, which refills mSelectJobList in place for the adapter.
 * Sending joins the chosen job ids with commas, and the screen closes when mSendNoticeLiveData
 * reports true.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.EmployerNoticeSendNotificationAdapter
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData
import com.calderio.cpt_main.mvvm.vm.EmployerNoticeSendNotificationViewModel
import com.calderio.cs_cptserver.font_text_view.TextViewLight
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.TimeUnit

class EmployerNoticeSendNotificationActivity: BaseActivity<EmployerNoticeSendNotificationViewModel>() {

    var mAdapter: EmployerNoticeSendNotificationAdapter? = null

    companion object{
        /**
         * Each extra key here must match the key read in initIntent.
         */
        fun startInstance(employerAdminId: String, isSelectAll: Boolean,memberIds: String,workDate: String,searchStr: String) {
            val mContext: Context = CommUtils.getContext()
            val intent = Intent(mContext, EmployerNoticeSendNotificationActivity::class.java)
            intent.putExtra("admin_id", employerAdminId)
            intent.putExtra("is_select_all", isSelectAll)
            intent.putExtra("member_ids", memberIds)
            intent.putExtra("work_date", workDate)
            intent.putExtra("search_str", searchStr)
            // The context here is not an activity, and Android needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {}

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // Each `!!` throws if its extra is absent, so the screen must be opened through
        // startInstance, which always sets all five.
        mViewModel.mEmployerAdminId = intent?.getStringExtra("admin_id")!!
        mViewModel.isSelectAll = intent?.getBooleanExtra("is_select_all", false)!!
        mViewModel.mMemberIds = intent?.getStringExtra("member_ids")!!
        mViewModel.mWorkDate = intent?.getStringExtra("work_date")!!
        mViewModel.mSearchStr = intent?.getStringExtra("search_str")!!
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_employer_notice_send_notification
    }

    override fun initPage() {
        initView()
        initListener()
        initData()
    }

    private fun initData() {
       mViewModel.getEmployerNotFullJob()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // opens the picker once.
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_employer_notice_send_notification_job_time))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Any? ->
                SelectJobTimeActivity.startInstance(mViewModel.mEmployerAdminId, mViewModel.mSelectJobList)
            }

        RxView.clicks(findViewById<TextViewLight>(R.id.tv_employer_notice_send_notification_send))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { o: Any? ->
                sendNotification()
            }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view_employer_notice_send_notification).layoutManager =
            LinearLayoutManager(mContext)
        // The adapter is built on mViewModel.mSelectJobList, and the selection observer changes
        // that list in place and never replaces it.
        mAdapter = EmployerNoticeSendNotificationAdapter(mContext, mViewModel.mSelectJobList)
        findViewById<RecyclerView>(R.id.recycler_view_employer_notice_send_notification).adapter = mAdapter
    }


    override fun observeData() {
        mViewModel.mEmployerNotFullLiveData.observe(
            this
        ) { data: EmployerNotFullJobResponseData? ->
            if (data != null) {
                // The text is filled only when data is non-null, and a null response leaves what
                // the user typed.
                findViewById<EditText>(R.id.et_employer_notice_send_notification).setText(data.message)
            }
        }

        LiveEventBus.get().with("event_employer_notice_select_job")
            .observe(this, Observer { o: Any? ->
                val list = o as ArrayList<EmployerNotFullJobResponseData.EmployerNotFullBean>
                if (list.size>0){
                    val bean = list[0]
                    // Only index 0 is checked, so a leading job_id "0" is dropped: ids
                    // ["0","12","15"] become ["12","15"].
                    if(bean.job_id.equals("0")){
                        list.remove(bean)
                    }
                }
                // clear plus addAll keeps the same list object that the adapter was given.
                mViewModel.mSelectJobList.clear()
                mViewModel.mSelectJobList.addAll(list)
                mAdapter?.notifyDataSetChanged()
            })

        mViewModel.mSendNoticeLiveData.observe(
            this
        ) { data: Boolean ->
            if (data){
                // Only true closes the screen, and false keeps the text and selection.
                finish()
            }
        }

    }

    private fun sendNotification() {
        val eetext: String = findViewById<EditText>(R.id.et_employer_notice_send_notification).text.toString().trim()
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(eetext)){
            ToastUtils.makeText(CommUtils.getContext(), "Please input Notification Content")
        }else{
            if (mViewModel.mSelectJobList==null || mViewModel.mSelectJobList.size==0){
                ToastUtils.makeText(CommUtils.getContext(), "Please select Job Time")
            }else{
                var sbJobTime=""
                for (bean in mViewModel.mSelectJobList) {
                    // An id of "0" is skipped at any position: ids 12, 0, 15 build "12,15,".
                    if (!bean.job_id.equals("0")){
                        sbJobTime += bean.job_id + ","
                    }
                }
                if (!TextUtils.isEmpty(sbJobTime)){
                    // This drops the trailing comma, so "12,15," becomes "12,15". If every id was
                    // "0", the string stays empty and an empty id string is sent.
                    sbJobTime  = sbJobTime.substring(0,sbJobTime.length -1)
                }
                mViewModel.sendNotification(eetext, sbJobTime)
            }
        }
    }

}
