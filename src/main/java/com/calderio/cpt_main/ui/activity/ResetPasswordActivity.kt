/*
 * Collects the current, new and confirmation passwords and asks the view model to reset the
 * password. A throttled submit click copies the trimmed field values into the view model, checks
 * them in order and calls resetPassword only when none is empty. The screen closes when
 * mSubmitLiveData, observed in observeLiveData, emits true.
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
import com.calderio.cpt_main.mvvm.vm.ResetPasswordViewModel
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_reset_password.*
import java.util.concurrent.TimeUnit

class ResetPasswordActivity : BaseActivity<ResetPasswordViewModel>() {
    companion object{
        /**
         * FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application context.
         */
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun observeLiveData() {
        mViewModel.mSubmitLiveData.observe(this, Observer {
            // A false emission leaves the screen open so the user can retry.
            if(it) finish()
        })
    }
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun onInitView() {
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(btn_reset_password_submit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Values are stored on the view model before validation, and resetPassword
                    // reads them from there rather than taking arguments.
                    mViewModel.mCurPasswordStr = et_reset_password_current_password.text.toString().trim()
                    mViewModel.mNewPasswordStr = et_reset_password_new_password.text.toString().trim()
                    mViewModel.mConfirmPasswordStr =
                            et_reset_password_confirm_new_password.text.toString().trim()

                    // Only the first empty field is reported; for example, with both new and
                    // confirm empty, only "Please input New Password" is shown. Whether the new
                    // and confirm values match is not checked here.
                    when {
                        TextUtils.isEmpty(mViewModel.mCurPasswordStr) -> ToastUtils.makeText(CommUtils.getContext(),"Please input Current Password")
                        TextUtils.isEmpty(mViewModel.mNewPasswordStr) -> ToastUtils.makeText(CommUtils.getContext(),"Please input New Password")
                        TextUtils.isEmpty(mViewModel.mConfirmPasswordStr) -> ToastUtils.makeText(CommUtils.getContext(),"Please input Confirm New Password")
                        else -> {
                            mViewModel.resetPassword()
                        }
                    }
                }
    }
}
