/*
 * Runs the last step of password recovery: it takes the email and OTP from the launching intent,
 * collects a new password and its confirmation, and submits them through the view model. On
 * success it opens the login screen. initIntentData must put email and OTP on the view model
 * before any click reaches submitForgotPassword. Both password fields are only checked for being
 * non-empty; this class does not compare them.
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
import com.calderio.cpt_main.mvvm.vm.ForgotPasswordResetPasswordViewModel
import com.calderio.cs_cptserver.font_text_view.FontCache
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_forgot_password_reset_password.*
import java.util.concurrent.TimeUnit

class ForgotPasswordResetPasswordActivity : BaseActivity<ForgotPasswordResetPasswordViewModel>() {

    companion object {
        /**
         * The keys "email" and "otp_code" must match the ones read back in initIntentData.
         */
        fun startInstance(emailStr: String, otpCodeStr: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, ForgotPasswordResetPasswordActivity::class.java)
            intent.putExtra("email", emailStr)
            intent.putExtra("otp_code", otpCodeStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_password_reset_password
    }

    override fun onInitView() {
        //  Set Typeface
        val typeface = FontCache.getTypeface("SF-UI-Text-Light.otf", mContext)
        bt_forgot_password_reset_password_submit.typeface = typeface
        initListener()
    }

    override fun initIntentData(intent: Intent?) {
        super.initIntentData(intent)
        // The !! makes a launch without these extras throw NullPointerException, so the activity
        // has to be started through startInstance.
        mViewModel.mEmailStr = intent?.getStringExtra("email")!!
        mViewModel.mOTPCodeStr = intent?.getStringExtra("otp_code")!!
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(bt_forgot_password_reset_password_submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Trimming strips leading and trailing spaces from the passwords before they
                    // are submitted, and makes whitespace-only input count as empty.
                    mViewModel.mNewPasswordStr = et_forgot_password_reset_password_new_password.text.toString().trim()
                    mViewModel.mConfirmPasswordStr = et_confirm_password.text.toString().trim()
                    // Checks run in order, so if both fields are empty only the new-password toast
                    // appears; return@subscribe ends this click only and keeps the subscription
                    // alive.
                    if (TextUtils.isEmpty(mViewModel.mNewPasswordStr)) {
                        ToastUtils.makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_enter_new_password))
                        return@subscribe
                    }
                    if (TextUtils.isEmpty(mViewModel.mConfirmPasswordStr)) {
                        ToastUtils.makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_enter_confirm_password))
                        return@subscribe
                    }
                    mViewModel.submitForgotPassword()
                }
    }


    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun observeData() {
        mViewModel.mSubmitLiveData.observe(this, Observer {
            if (it) {
                // Opens login without finishing this activity; a false result does nothing.
                LoginActivity.startInstance()
            }
        })
    }
}
