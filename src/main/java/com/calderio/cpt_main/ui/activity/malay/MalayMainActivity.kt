/*
 * Hosts a recruiter main screen with a four-tab bottom bar whose fragments are created on first
 * use and then only hidden or shown inside fl_content. init stores a recruiter flag, opens tab 0,
 * asks the view model for the profile and register-id upload, then builds two floating drag icons
 * and wires the listeners. Tab clicks and bus events both go through selectorPage, which records
 * mCurrentPage, and setBottomSelected, which updates the tab highlight. Comparing mClickPage with
 * mCurrentPage decides whether a tap refreshes the shown tab or switches to another. Scan results,
 * back presses and connectivity changes are handled in separate overrides.
 */
package com.calderio.cpt_main.ui.activity.malay

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.EncryptUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.MainViewModel
import com.calderio.cpt_main.ui.activity.MemberRegisterActivity
import com.calderio.cpt_main.ui.activity.PromoCodeActivity
import com.calderio.cpt_main.ui.activity.StaffWorkingHistoryNoticeActivity
import com.calderio.cpt_main.ui.fragment.ActiveJobFragment
import com.calderio.cpt_main.ui.fragment.EmployerFragment
import com.calderio.cpt_main.ui.fragment.HistoryFragment
import com.calderio.cpt_main.ui.fragment.HomeFragment
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.comm.Constants
import com.calderio.cs_cptserver.ui.GlobalWebActivity
import com.calderio.cs_router.YYRouterService
import com.huawei.hms.ml.scan.HmsScan
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sonnyjack.widget.dragview.SonnyJackDragView
import java.util.concurrent.TimeUnit

class MalayMainActivity : BaseActivity<MainViewModel>() {
    /**
     * Tab index the user last tapped (0 home, 1 active jobs, 2 history, 3 employer); it is
     * compared with mCurrentPage to tell a repeat tap from a switch.
     */
    private var mClickPage = 0
    /**
     * Index of the fragment currently shown; only selectorPage writes it.
     */
    private var mCurrentPage = 0
    /**
     * Each fragment field stays null until its tab is first opened, then is kept so later switches
     * hide and show the same instance instead of creating a new one.
     */
    private var homeFragment: HomeFragment? = null
    private var activeJobFragment: ActiveJobFragment? = null
    private var historyFragment: HistoryFragment? = null
    private var employerFragment: EmployerFragment? = null
    /**
     * Reassigned on every selectorPage call; hideFragment reads it, so it must only run after
     * beginTransaction has set it.
     */
    private lateinit var ft: FragmentTransaction
    /**
     * Time in ms of the last back press that showed the exit toast; 0 until the first press.
     */
    private var firstTime: Long = 0

    /**
     * Floating member-register icon, made visible on the home tab and hidden on the others.
     */
    private var mDragView: ImageView? = null
    /**
     * Floating staff-working-history icon, visible only on the employer tab.
     */
    private var mStaffWorkingDragView: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Order matters: initDropView must run before initListener, because the throttled click
     * streams are attached only if the drag views already exist.
     */
    override fun init() {
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("key_is_recruiter", true)
        // The chat tab is removed from the bar, so the tab clicks below cover four tabs.
        findViewById<ConstraintLayout>(R.id.group_tab_chat).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.group_tab_home).isSelected = true
        selectorPage(0)
        initData()
        initDropView()
        initListener()
    }

    private fun initData() {
        // The profile result is only logged here.
        viewModel.getRecruiterProfile().observe(this, Observer { profile -> LogUtil.w(profile.toString()) })
        // The router's register id is copied into the view model before updateRegisterId uses it.
        viewModel.mRegisterId = YYRouterService.appService.registerId
        viewModel.updateRegisterId()
    }

    /**
     * Start positions are fractions of the display size: on a 1080x2000 display the register icon
     * starts at left 540, top 1460, and the staff icon at left 486, top 1540. Edge snapping is off
     * for both, so they stay where dropped.
     */
    private fun initDropView() {
        val wm = window.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height

        mDragView = ImageView(mActivity)
        // APP_COUNTRY 2 picks the alternate drawable; any other value uses the default one.
        mDragView!!.setImageResource(if (BaseApplication.APP_COUNTRY == 2) R.drawable.hk_member_register_icon else R.drawable.member_register_icon)
        SonnyJackDragView.Builder()
            .setActivity(this)
            .setDefaultLeft((width * 0.5f).toInt())
            .setDefaultTop((height * 0.73f).toInt())
            .setNeedNearEdge(false)
            .setView(mDragView)
            .build()


        mStaffWorkingDragView = ImageView(mActivity)
        mStaffWorkingDragView!!.setImageResource(if (BaseApplication.APP_COUNTRY == 2) R.drawable.hk_iv_staff_working_history_notice else R.drawable.iv_staff_working_history_notice)
        SonnyJackDragView.Builder()
            .setActivity(this)
            .setDefaultLeft((width * 0.45f).toInt())
            .setDefaultTop((height * 0.77f).toInt())
            .setNeedNearEdge(false)
            .setView(mStaffWorkingDragView)
            .build()
        // Starts hidden because the first tab shown is home.
        mStaffWorkingDragView?.visibility = View.GONE
    }

    override fun observeLiveEvents() {
        // Switches to index 2, the history fragment, while highlighting the chat tab view.
        LiveEventBus.get().with("event_create_group_success").observe(this, Observer {
            mClickPage = 2
            selectorPage(2)
            setBottomSelected(findViewById<View>(R.id.group_tab_chat))
        })

        // A count of 5 shows the badge with "5"; a count of 0 or below hides it.
        LiveEventBus.get().with("event_im_unread_num", Long::class.java).observe(this, Observer<Long> { unreadMsgNum ->
            if (unreadMsgNum > 0) {
                findViewById<View>(R.id.tv_im_unread_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_im_unread_num).text = unreadMsgNum.toString() + ""
            } else {
                findViewById<View>(R.id.tv_im_unread_num).visibility = View.GONE
            }
        })

        // When the IM account goes offline, the register id is cleared and the empty value is
        // uploaded.
        LiveEventBus.get().with("event_im_account_offline", Boolean::class.java).observe(this, Observer {
            viewModel.mRegisterId = ""
            viewModel.updateRegisterId()
        })
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        findViewById<View>(R.id.group_tab_home).setOnClickListener {
            // The tab change runs as a posted task rather than directly inside the click callback.
            CommUtils.getHandler().post {
                mClickPage = 0
                // mClickPage was just set to 0, so this holds only when home is already showing; a
                // repeat tap scrolls and refreshes instead of starting a new transaction.
                if (mClickPage == mCurrentPage) {
                    (homeFragment)?.scrollTopRefresh()
                } else {
                    selectorPage(0)
                    setBottomSelected(findViewById(R.id.group_tab_home))
                }
                mDragView?.visibility = View.VISIBLE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }

        findViewById<View>(R.id.group_tab_active).setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 1
                if (mClickPage == mCurrentPage) {
                    (activeJobFragment)?.scrollToRefresh()
                } else {
                    selectorPage(1)
                    setBottomSelected(findViewById(R.id.group_tab_active))
                }
                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }
        findViewById<View>(R.id.group_tab_history).setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 2
                if (mClickPage == mCurrentPage) {
                    (historyFragment)?.scrollToRefresh()
                } else {
                    selectorPage(2)
                    setBottomSelected(findViewById(R.id.group_tab_history))
                }
                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }

        findViewById<View>(R.id.group_tab_employer).setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 3
                // The employer tab has no refresh on a repeat tap; it only switches when another
                // tab is showing.
                if (mClickPage != mCurrentPage) {
                    selectorPage(3)
                    setBottomSelected(findViewById<View>(R.id.group_tab_employer))
                }
                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.VISIBLE


            }
        }
        // throttleFirst passes the first click and drops further clicks within one second, so a
        // quick double tap opens the register screen once.
        mDragView?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    MemberRegisterActivity.startInstance()

                }
        }

        mStaffWorkingDragView?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    StaffWorkingHistoryNoticeActivity.startInstance()

                }
        }
    }

    /**
     * Opens a new transaction, hides every fragment that exists, then adds the chosen one on first
     * use and shows it. An index outside 0..3 hides all fragments and leaves mCurrentPage
     * unchanged.
     */
    private fun selectorPage(page: Int) {
        ft = supportFragmentManager.beginTransaction()
        hideFragment()
        when (page) {
            0 -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    ft.add(R.id.fl_content, homeFragment as HomeFragment)
                }
                ft.show(homeFragment as HomeFragment)
                mCurrentPage = 0
            }

            1 -> {
                if (activeJobFragment == null) {
                    activeJobFragment = ActiveJobFragment()
                    ft.add(R.id.fl_content, activeJobFragment as ActiveJobFragment)
                }
                ft.show(activeJobFragment as ActiveJobFragment)
                mCurrentPage = 1
            }

            2 -> {
                if (historyFragment == null) {
                    historyFragment = HistoryFragment()
                    ft.add(R.id.fl_content, historyFragment as HistoryFragment)
                }
                ft.show(historyFragment as HistoryFragment)
                mCurrentPage = 2
            }
            3 -> {
                if (employerFragment == null) {
                    employerFragment = EmployerFragment()
                    ft.add(R.id.fl_content, employerFragment as EmployerFragment)
                }
                ft.show(employerFragment as EmployerFragment)
                mCurrentPage = 3
            }
            else -> {
            }
        }
        // commitAllowingStateLoss commits even after the activity state has been saved, where
        // commit would throw; such a change may be lost if the state is later restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Hides only fragments already created; it depends on ft having been set by selectorPage.
     */
    private fun hideFragment() {
        homeFragment?.let { ft.hide(it) }
        activeJobFragment?.let { ft.hide(it) }
        historyFragment?.let { ft.hide(it) }
        employerFragment?.let { ft.hide(it) }
    }

    /**
     * Clears the four bar tabs, then marks the given view as selected.
     */
    private fun setBottomSelected(view: View) {
        findViewById<View>(R.id.group_tab_home).isSelected = false
        findViewById<View>(R.id.group_tab_active).isSelected = false
        findViewById<View>(R.id.group_tab_history).isSelected = false
        findViewById<View>(R.id.group_tab_employer).isSelected = false
        view.isSelected = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and null data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constants.REQUEST_CODE_SCAN_ONE) {
                // The non-null assertion and cast throw if the extra is missing or is not an
                // HmsScan.
                val obj = data.getParcelableExtra<Parcelable>("SCAN_RESULT")!! as HmsScan
                val scanCode = obj.originalValue
                LogUtil.e("huawei-Scan=" + scanCode)

                // Codes with this prefix carry a Base64-encoded member id after the first 36 characters
                if (scanCode.startsWith("324i2dfkjrnfmsdn_2395erxascvnm_wtfgh")) {
                    // The remainder is Base64-decoded and passed to the promo code screen; codes
                    // without the prefix are only logged.
                    val promotionCode = scanCode.substring(36)
                    val deCode = EncryptUtils.getInstance().deCodeStrByBase64(promotionCode)
                    PromoCodeActivity.startInstance(deCode)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // IM teardown runs after the base class has done its own destroy work.
        viewModel.destoryIM()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit: a press at t=10000 shows the toast, and a
            // second at t=11500 (1500 ms later) finishes and ends the process; a second at t=12500
            // only shows the toast again and resets the timer.
            if (System.currentTimeMillis() - firstTime <= 2000) {
                finish()
                System.exit(0)
            } else {
                ToastUtils.makeText(mActivity, "Press again to return to the desktop")
                firstTime = System.currentTimeMillis()
            }
            // Returning true consumes the back key, so the default handling never closes the
            // activity on its own.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType) {
        if (isConnected) {
            findViewById<TextView>(R.id.tv_no_network).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_no_network).visibility = View.VISIBLE
            // The listener is set again each time the connection drops; tapping the banner opens a
            // bundled offline HTML page.
            findViewById<TextView>(R.id.tv_no_network).setOnClickListener {
                GlobalWebActivity.startInstance("No Connection", "file:///android_asset/web/NetWorkHTML.html")
            }
        }
    }

    companion object {

        /**
         * Starts from the application context, which has no task of its own, so
         * FLAG_ACTIVITY_NEW_TASK is needed for startActivity.
         */
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, MalayMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
