/*
 * Runs the login screen. When it opens, it checks for a stored login token. If one is found it
 * goes straight to the main screen and closes. Otherwise it wires up the buttons and links and
 * sends the entered email and password through LoginViewModel. When a result comes back, it saves
 * the session values in SPUtils preferences, opens the main screen and finishes. The isSearch flag
 * stops the keyboard Enter key from starting a second login while one is under way. onResume
 * refreshes the country label from BaseApplication.APP_COUNTRY.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.LoginViewModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.ui.GlobalWebActivity
import com.calderio.cs_router.YYRouterService
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_login.*
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity<LoginViewModel>() {

    /**
     * This guards the Enter key. It is cleared just before a keyboard-started login and set back
     * to true only when a field fails the empty check.
     */
    private var isSearch = true

    companion object {
        /**
         * The intent is started from the application context rather than an activity, so
         * FLAG_ACTIVITY_NEW_TASK is needed.
         */
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty.
     */
    private fun doLogin() {
        val email = et_login_email.text.toString().trim()
        val password = et_login_password.text.toString().trim()
        if (CheckUtil.isEmpty(email)) {
            et_login_email.error = "input your email"
            isSearch = true
            return
        }
        if (CheckUtil.isEmpty(password)) {
            et_login_password.error = "input your password"
            isSearch = true
            return
        }

        // The stored register_id is sent along with the credentials, with an empty string as the
        // default.
        val registerId = SPUtils.getInstance(CommUtils.getContext()).getString("register_id", "")!!
        // The session values are saved only for a non-null result, but the main screen is opened
        // and this activity finishes for every value the LiveData emits.
        viewModel.recruiterLogin(email, password, registerId).observe(this, Observer {
            if (it != null) {
                // This is the key that initJump reads, so the next launch skips the form.
                SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v1", it.token)
                SPUtils.getInstance(CommUtils.getContext()).putString("user_id", it.id.toString())
                SPUtils.getInstance(CommUtils.getContext()).putString("key_im_user_id", it.identifier)
                SPUtils.getInstance(CommUtils.getContext()).putString("key_im_user_sign", it.signature)
                SPUtils.getInstance(CommUtils.getContext()).putString("user_email", email)
                SPUtils.getInstance(CommUtils.getContext()).putString("role_type", it.type)
                SPUtils.getInstance(CommUtils.getContext()).putBoolean("is_share_account", false)
            }
            YYRouterService.mainService?.startMainActivity()
            finish()
        })
    }

    /**
     * Any stored token that is not empty counts as logged in. The token is not checked with the
     * server.
     */
    private fun initJump() {
        if (!CheckUtil.isEmpty(SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v1", ""))) {
            YYRouterService.mainService?.startMainActivity()
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst keeps only the first tap in each one-second window, so quick repeat taps
        // do not open a screen twice.
        RxView.clicks(tv_login_forgot_password).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            ForgotPasswordActivity.startInstance()
        }

        // The login screen is finished here, so it does not stay underneath the country picker.
        RxView.clicks(tv_cur_country).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            SelectCountryActivity.startInstance()
            finish()
        }

        tv_login_policy.setOnClickListener {
            GlobalWebActivity.startInstance("Privacy Policy", "http://portal.example/terms/PrivacyPolicy_recruiters.html")
        }
        RxView.clicks(button_login).throttleFirst(1, TimeUnit.SECONDS).subscribe { doLogin() }
        RxView.clicks(tv_login_terms).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            GlobalWebActivity.startInstance(CommUtils.getString(R.string.terms_conditions), "http://portal.example/terms/TermsAndConditions.html")
        }

        // The action is not checked, so one Enter press arrives here as both key-down and key-up.
        // isSearch lets only the first of these start a login.
        et_login_password.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                val manager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(mActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                if (isSearch) {
                    isSearch = false
                    doLogin()
                }
            }
            // Returning false leaves the event unconsumed, so normal key handling still runs.
            false
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onInitData() {
        setStatusBarColor(CommUtils.getColor(R.color.app_blue))
        // initJump runs before the listeners are set up, so a user who is already logged in leaves
        // without the form becoming active.
        initJump()
        initListener()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // This runs in onResume so that the label updates after returning from the country picker.
        // Values outside 0 to 5 leave the label as it was.
        when (BaseApplication.APP_COUNTRY) {
            0 -> {
                tv_cur_country.text = getString(R.string.singapore)
            }
            1 -> {
                tv_cur_country.text = getString(R.string.malaysia)
            }

            2 -> {
                tv_cur_country.text = getString(R.string.hongkong)
            }

            3 -> {
                tv_cur_country.text = getString(R.string.thailand)
            }

            4 -> {
                tv_cur_country.text = getString(R.string.indonesia)
            }

            5 -> {
                tv_cur_country.text = getString(R.string.philippine)
            }
        }
    }

    override fun observeData() {

    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
