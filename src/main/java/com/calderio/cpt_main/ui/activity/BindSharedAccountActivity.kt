/*
 * Takes an email and password for a shared account and passes them to the view model on submit.
 * When the view model's result is true, it posts true on "event_bind_shared_account_success" and
 * closes.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.BindSharedAccountViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 绑定共享账户
 */
class BindSharedAccountActivity : BaseActivity<BindSharedAccountViewModel>() {

    companion object {
        /**
         * Needs FLAG_ACTIVITY_NEW_TASK for the same reason as other launches from the application
         * context.
         */
        fun startInstance() {
            val ctx = CommUtils.getContext()
            val intent = Intent(ctx, BindSharedAccountActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_shared_account
    }

    override fun initWidget() {
        initListener()
    }

    override fun initObserver() {
        mViewModel.mBindAccountLiveData.observe(this, object : Observer<Boolean> {
            // A false result is ignored and the screen stays open; nothing in this class reports
            // the failure.
            override fun onChanged(t: Boolean) {
                if (t) {
                    LiveEventBus.get().with("event_bind_shared_account_success", Boolean::class.java)
                        .post(true)
                    finish()
                }
            }
        })
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }


    /**
     * The Disposable returned by subscribe is discarded, which this annotation silences.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        // Only the first tap in each second is handled, so a quick double tap sends one request.
        RxView.clicks(findViewById<Button>(R.id.btn_bind_shared_account_submit))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    // Both fields are read untrimmed and unchecked, and go to the view model
                    // exactly as typed.
                    val mEmail = findViewById<EditText>(R.id.et_bind_shared_account_email).text.toString()
                    val mPassword = findViewById<EditText>(R.id.et_bind_shared_account_password).text.toString()
                    mViewModel.bindSharedAccount(mEmail, mPassword)
                }
            })
    }
}
