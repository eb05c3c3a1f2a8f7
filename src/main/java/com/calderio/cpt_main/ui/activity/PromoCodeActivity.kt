/*
 * Lets a user enter a promo code for one member and submit it through PromoCodeViewModel. The
 * member id arrives as an intent extra and is stored on the view model. setupViews asks for the
 * member's details, whose LiveData fills the avatar and name. A true result on the submit LiveData
 * closes the screen.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.StatusBarUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.PromoCodeViewModel
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_promo_code.*
import java.util.concurrent.TimeUnit

/**
 * promo code submit for a member
 */
class PromoCodeActivity : BaseActivity<PromoCodeViewModel>() {

    companion object {
        /**
         * Starts the screen from the app context. FLAG_ACTIVITY_NEW_TASK is needed because calling
         * startActivity on a context that is not an Activity requires it.
         */
        fun startInstance(memberId: String) {
            val context: Context = CommUtils.getContext()
            val intent = Intent(context, PromoCodeActivity::class.java)
            intent.putExtra("member_id", memberId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun parseIntentExtras(intent: Intent?) {
        super.parseIntentExtras(intent)
        // The extra is required: a null intent or a missing member_id throws NullPointerException
        // here.
        mViewModel.mMemberId = intent?.getStringExtra("member_id")!!
    }

    override fun getLayoutId() = R.layout.activity_promo_code

    override fun observeViewModel() {
        mViewModel.mMemberLiveData.observe(this, Observer {
            // A null member leaves the avatar and name as they were.
            if (it != null) {
                GlideApp.with(mActivity).load(it.member_avatar).into(iv_promo_code_member_head)
                iv_promo_code_member_name.text = it.member_name
            }
        })
        mViewModel.mSubmitPromoCodeLiveData.observe(this, Observer {
            // A false result keeps the screen open so the user can try again.
            if (it) {
                finish()
            }
        })
    }

    override fun setupViews() {
        StatusBarUtils.immersive(mActivity)
        initData()
        initListener()
    }

    private fun initData() {
        mViewModel.getMemberDetail()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst passes the first tap and drops any others within one second of it. Taps at
        // 0 ms and 400 ms submit once, and a tap at 1200 ms submits again.
        RxView.clicks(tv_promo_code_submit).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Trimming makes a code of only spaces count as empty, so it is rejected with a
                // toast.
                var promoCode = et_promo_code.text.toString().trim()
                if (TextUtils.isEmpty(promoCode)) {
                    ToastUtils.makeText(CommUtils.getContext(), "Please input Promo Code")
                    return@subscribe
                }
                mViewModel.submitPromoCode(promoCode)
            }
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }
}
