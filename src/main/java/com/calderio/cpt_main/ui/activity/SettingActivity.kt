/*
 * Runs the settings screen, which shows the saved email, the app version and a linked sub-account
 * row, and offers password reset, sub-account removal and logout. initPage fills the views and
 * wires click handlers, then asks SettingViewModel for the relation account list. observeViewModel
 * switches the row between a bound state (email and delete shown, arrow hidden) and an unbound
 * state. mViewModel.mRelationAccountData is the shared state: it decides whether tapping the row
 * opens binding, and it is cleared after a successful delete. Logout signs out of IM, wipes
 * caches, databases and SharedPreferences keys, then restarts the app at the login screen.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.ACache
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.ActivityManage
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.SettingViewModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.db.EmployerDBHelper
import com.calderio.cs_cptserver.db.IndustryDBHelper
import com.calderio.cs_cptserver.db.RecipientDBHelper
import com.calderio.cs_cptserver.db.StaffListDBHelper
import com.calderio.cs_cptserver.font_text_view.TypefaceUtil
import com.calderio.cs_cptserver.widget.CustomDialog
import com.calderio.cs_router.YYRouterService
import com.calderio.cs_router.im.callback.IMLogoutCallback
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_setting.*
import java.util.concurrent.TimeUnit

/**
 * 设置界面【设置】
 */
class SettingActivity : BaseActivity<SettingViewModel>() {

    companion object {
        //启动设置Activity
        fun startInstance() {
            val activity = CommUtils.getContext()
            val intent = Intent(activity, SettingActivity::class.java)
            // Starting an activity from a context that may not be an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Views and listeners are set up before initData sends the list request, whose result is
     * handled by the observers registered in observeViewModel.
     */
    override fun initPage() {
        initView()
        initState()
        initListener()
        initData()
    }

    private fun initView() {
        // Falls back to an empty string when no email has been saved.
        val userEmail = SPUtils.getInstance(CommUtils.getContext()).getString("user_email", "")
        tv_email.text = userEmail
    }

    @SuppressLint("SetTextI18n")
    private fun initState() {
        btn_logout.typeface = TypefaceUtil.getSFLight(mContext)
        try {
            val packageManager = packageManager
            // If the package lookup throws NameNotFoundException, the exception is only printed
            // and the version text is left unchanged.
            val packageInfo = packageManager.getPackageInfo(CommUtils.getContext().packageName, 0)
            val version = packageInfo.versionName
            tv_version_num.text = "v $version"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Every click stream below uses throttleFirst(1, SECONDS), so after the first tap, further
     * taps within one second are dropped.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        // 删除关联的子账号
        RxView.clicks(tv_setting_bind_shared_account_delete).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    deleteRelationAccount()
                }

        // 关联子账号
        RxView.clicks(ll_setting_bind_shared_account).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Binding opens only while no relation account is cached. Once an account is
                    // bound, tapping the row does nothing, and removal goes through the delete
                    // button.
                    if (mViewModel.mRelationAccountData == null) {
                        BindSharedAccountActivity.startInstance()
                    }
                }

        //退出登录
        RxView.clicks(btn_logout).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Logout runs only from the "yes" button, which dismisses the dialog before
                    // handleLogout starts clearing state.
                    val dialog = CustomDialog(mActivity)
                            .setTitle(CommUtils.getString(R.string.alert))
                    dialog.setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_logout))
                    dialog.setNegativeButton(CommUtils.getString(R.string.no)) {
                        dialog.dismiss()
                    }
                    dialog.setPositiveButton(CommUtils.getString(R.string.yes)) {
                        dialog.dismiss()
                        handleLogout()
                    }
                    dialog.show()
                }

        //重置密码
        RxView.clicks(ll_setting_reset_password).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { ResetPasswordActivity.startInstance() }
    }

    private fun deleteRelationAccount() {
        // When the current session is itself a shared account, removal is refused and the user is
        // asked to switch to the stored email account first.
        val hasSharedAccount = SPUtils.getInstance(CommUtils.getContext()).getBoolean("is_share_account", false)
        if (hasSharedAccount) {
            val email = SPUtils.getInstance(CommUtils.getContext()).getString("user_email", "")
            val dialog = CustomDialog(mActivity)
            dialog.setTitle("Alert")
                    .setMessage("Please switch to the $email account first.")
                    .setPositiveButton("Ok") { dialog.dismiss() }
                    .show()
        } else {
            val okDialog = CustomDialog(mActivity)
            okDialog.setTitle(CommUtils.getString(R.string.alert))
                    .setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_remove_the_account))
                    .setPositiveButton(CommUtils.getString(R.string.yes)) {
                        // The outcome comes back through mDeleteRelationAccountLiveDta, which
                        // observeViewModel uses to reset the row.
                        mViewModel.deleteRelationAccount()
                        okDialog.dismiss()
                    }
                    .setNegativeButton(CommUtils.getString(R.string.no)) { okDialog.dismiss() }
                    .show()
        }
    }

    /**
     * The IM logout result is only logged. Caches, flags and databases are cleared right away, but
     * the SharedPreferences keys are removed and navigation happens only when the LiveData from
     * updateRegisterId emits.
     */
    fun handleLogout() {
        //退出im登录(成功或者失败都不理会)
        YYRouterService.imLogoutService.imLogout(object : IMLogoutCallback {
            override fun logoutSuccess() {
                LogUtil.e("退出登录成功")
            }

            override fun logoutFailed() {
                LogUtil.e("退出登录失败")
            }
        })

        //清除缓存
        var aCache = ACache.get(CommUtils.getContext())
        // Wipes everything stored in ACache for this app context.
        aCache.clear()
        BaseApplication.setIMUpload(false)   //释放掉标记变量，下次登录要重新上传关系数据
        BaseApplication.setIMLogin(false)   //释放掉标记变量，下次登录要重新登录IM

        //清除联系人数据库
        StaffListDBHelper.getInstance().deleteAllStaffs()
        // Empties all four local contact and reference tables so the next account does not see
        // this account's data.
        RecipientDBHelper.getInstance().deleteAllData()
        IndustryDBHelper.getInstance().deleteAllData()
        EmployerDBHelper.getInstance().deleteAllData()

        // Resetting these flags makes contacts and employers load again after the next login.
        BaseApplication.isContactLoaded = false
        BaseApplication.isPostEmployerLoaded = false

        /**
         * 发送退出登录请求，同时也清空
         * 1.Sp保存的用户数据
         */
        mViewModel.updateRegisterId().observe(this, Observer {
            // 清除SP
            val spUtils = SPUtils.getInstance(CommUtils.getContext())
            // SplashActivity treats a non-empty user_token_v1 as logged in, so removing it sends
            // the next launch to the login or country screen.
            spUtils.remove("user_token_v1")
            spUtils.remove("user_id")
            spUtils.remove("key_im_user_id")
            spUtils.remove("key_im_user_sign")

            spUtils.remove("key_is_recruiter")
            spUtils.remove("user_email")
            spUtils.remove("role_type")
            spUtils.remove("is_share_account")

            LoginActivity.startInstance()
            ActivityManage.finishAllActivity()
        })

    }

    private fun initData() {
        // The result arrives through mRelationAccountLiveData.
        mViewModel.getRelationAccountList()
    }

    override fun observeViewModel() {
        // 删除关联账号
        mViewModel.mDeleteRelationAccountLiveDta.observe(this, Observer {
            // Only a true result clears the cached account and switches the row to the unbound
            // state. A false result leaves the UI as it was.
            if (it) {
                mViewModel.mRelationAccountData = null
                tv_setting_bind_shared_account_email.visibility = View.GONE
                tv_setting_bind_shared_account_delete.visibility = View.GONE
                iv_setting_bind_shared_account_arrow.visibility = View.VISIBLE
            }
        })

        //关联子账号成功
        LiveEventBus.get().with("event_bind_shared_account_success", Boolean::class.java)
                .observe(this, Observer<Boolean> {
                    // Refetches the list after the bind screen reports success, so the new email
                    // appears without reopening settings.
                    mViewModel.getRelationAccountList()
                })

        // 关联子账号
        mViewModel.mRelationAccountLiveData.observe(this, Observer {
            // Only the first element is used. A null or empty list shows the unbound state.
            if (it != null && it.size > 0) {
                mViewModel.mRelationAccountData = it[0]
                tv_setting_bind_shared_account_email.text = mViewModel.mRelationAccountData?.relation_account_email
                tv_setting_bind_shared_account_email.visibility = View.VISIBLE
                tv_setting_bind_shared_account_delete.visibility = View.VISIBLE
                iv_setting_bind_shared_account_arrow.visibility = View.GONE
            } else {
                tv_setting_bind_shared_account_email.visibility = View.GONE
                tv_setting_bind_shared_account_delete.visibility = View.GONE
                iv_setting_bind_shared_account_arrow.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Connectivity changes cause no action on this screen.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
