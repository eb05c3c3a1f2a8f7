/*
 * Collects an email address for password recovery, asks the view model to send a recovery email,
 * and opens OTP verification once that succeeds. A click stores the trimmed email on the view
 * model before the send call. That stored value is later passed to VerifyOTPActivity when
 * mSendEmailLiveData, observed in observeData, emits true.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.ForgotPasswordViewModel
import com.calderio.cs_cptserver.font_text_view.FontCache
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_forgot_passowrd.*
import java.util.concurrent.TimeUnit

class ForgotPasswordActivity : BaseActivity<ForgotPasswordViewModel>() {

    companion object {
        /**
         * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
         * startActivity to launch from it.
         */
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_passowrd
    }

    override fun onInitView() {
        //  Set Typeface
        val typeface = FontCache.getTypeface("SF-UI-Text-Light.otf", mContext)
        bt_forgot_password_submit.typeface = typeface
        et_forget_password_email.typeface = typeface
        //  Set Listener
        initListener()
    }

    /**
     * throttleFirst keeps only the first click in each one-second window, so three taps within 0.8
     * s trigger a single send; the returned subscription is not stored, hence the CheckResult
     * suppression.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(bt_forgot_password_submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Trimming makes whitespace-only input count as empty, so it shows the toast
                    // instead of sending.
                    mViewModel.mEmailStr = et_forget_password_email.text.toString().trim()
                    if (!TextUtils.isEmpty(mViewModel.mEmailStr)) {//	邮箱
                        mViewModel.forgotPasswordSendEmail()
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), CommUtils.getString(R.string.enter_email))
                    }
                }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun observeData() {
        mViewModel.mSendEmailLiveData.observe(this, Observer {
            if (it) {
                // The email is read when the result arrives and holds the value stored by the
                // latest click; a false result leaves the screen as it is.
                VerifyOTPActivity.startInstance(mViewModel.mEmailStr)
            }
        })
    }

}
