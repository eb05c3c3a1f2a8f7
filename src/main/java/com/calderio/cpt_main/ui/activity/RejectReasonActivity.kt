/*
 * Collects a typed rejection reason for one request, submits it through the view model and reports
 * the outcome on the event bus. parseIntent reads the request id, and a throttled submit click
 * hides the keyboard and calls rejectRequest. Its LiveData result either shows a success toast and
 * finishes, or shows a failure toast. isStateChanged is posted as "event_request_reject_suc" on
 * destroy, so listeners get true only after a successful submission and false on any other exit,
 * including back navigation.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.RejectReasonViewModel
import com.calderio.cs_cptserver.font_text_view.TypefaceUtil
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_reject_reason.*
import java.util.concurrent.TimeUnit

class RejectReasonActivity : BaseActivity<RejectReasonViewModel>(){

    private var mRequestId: String? = null

    private var isStateChanged: Boolean = false

    companion object{
        /**
         * Launched from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK
         * is needed for startActivity to be allowed.
         */
        fun startInstance(requestId: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, RejectReasonActivity::class.java)
            intent.putExtra("requestId", requestId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun parseIntent(getIntent: Intent?) {
        // Stays null when the extra is absent, and initDataReject dereferences it with !!, so the
        // screen has to be opened through startInstance.
        mRequestId = getIntent?.getStringExtra("requestId")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reject_reason
    }

    override fun observeLiveData() {
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun onInitView() {
        initState()
        initListener()

    }

    private fun initState() {
        btn_submit.typeface = TypefaceUtil.getSFLight(mContext)
        et_reason.typeface = TypefaceUtil.getSFLight(mContext)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView
            .clicks(btn_submit)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                initDataReject()
        }
    }

    private fun initDataReject() {
        // Each click observes a fresh LiveData bound to this activity's lifecycle, so the observer
        // is dropped when the screen is destroyed.
        mViewModel.rejectRequest(mRequestId!!, et_reason.text.toString()).observe(this, Observer {
            if(it){
                isStateChanged = true
                ToastUtils.showSuccessText(mActivity, "Successful")
                finish()
            }else{
                ToastUtils.showFailText(mActivity, "Failure")
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy; RequestDetailActivity treats false as "not rejected" and resets
        // its label.
        LiveEventBus.get().with("event_request_reject_suc").post(isStateChanged)
    }
}
