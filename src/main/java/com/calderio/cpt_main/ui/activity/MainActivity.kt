package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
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
import com.calderio.cpt_main.ui.fragment.ActiveJobFragment
import com.calderio.cpt_main.ui.fragment.EmployerFragment
import com.calderio.cpt_main.ui.fragment.HistoryFragment
import com.calderio.cpt_main.ui.fragment.HomeFragment
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.comm.Constants
import com.calderio.cs_cptserver.ui.GlobalWebActivity
import com.calderio.cs_router.YYRouterService
import com.calderio.cs_router.app.IAppComponentServer
import com.huawei.hms.ml.scan.HmsScan
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sonnyjack.widget.dragview.SonnyJackDragView
import kotlinx.android.synthetic.main.activity_main.*
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity<MainViewModel>() {

    private var homeFragment: HomeFragment? = null
    private var activeJobFragment: ActiveJobFragment? = null
    private var conversationFragment: Fragment? = null
    private var historyFragment: HistoryFragment? = null
    private var employerFragment: EmployerFragment? = null
    private var mDragView: ImageView? = null
    private var mStaffWorkingDragView: ImageView? = null
    private var mClickPage: Int = 0
    private var mCurrentPage: Int = 0
    private lateinit var ft: FragmentTransaction

    companion object {
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun hideFragment() {
        homeFragment?.let { ft.hide(it) }
        activeJobFragment?.let { ft.hide(it) }
        conversationFragment?.let { ft.hide(it) }
        historyFragment?.let { ft.hide(it) }
        employerFragment?.let { ft.hide(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun setupViews() {
        // 缓存身份
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("key_is_recruiter", true)
        // 默认展示home页面
        group_tab_home.isSelected = true
        selectorPage(0)
        // 初始化数据
        initData()
        initDropView()
        initListener()
    }

    private fun initData() {
        // 招人者信息变化
        mViewModel.getRecruiterProfile().observe(this, Observer {
            LogUtil.w(it.toString())
        })
        // 保存token
        val appService: IAppComponentServer = YYRouterService.appService
        mViewModel.mRegisterId = appService.registerId
        mViewModel.updateRegisterId()
    }

    private fun initDropView() {
        val wm = window.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        mDragView = ImageView(mActivity)
        mDragView?.setImageResource(if (BaseApplication.APP_COUNTRY == 2) R.drawable.hk_member_register_icon else R.drawable.member_register_icon)
        SonnyJackDragView.Builder().setActivity(this) // 必须 activity
            .setDefaultLeft((width * 0.5f).toInt()) // 定位左边的像素
            .setDefaultTop((height * 0.73f).toInt()) // 定位上边的像素
            .setNeedNearEdge(false) // 自动靠边
            .setView(mDragView) // view
            .build() // 生成

        mStaffWorkingDragView = ImageView(mActivity)
        mStaffWorkingDragView?.setImageResource(if (BaseApplication.APP_COUNTRY == 2) R.drawable.hk_iv_staff_working_history_notice else R.drawable.iv_staff_working_history_notice)
        SonnyJackDragView.Builder().setActivity(this) // 必须 activity
            .setDefaultLeft((width * 0.45f).toInt()) // 定位左边的像素
            .setDefaultTop((height * 0.77f).toInt()) // 定位上边的像素
            .setNeedNearEdge(false) // 自动靠边
            .setView(mStaffWorkingDragView) // view
            .build() // 生成

        mStaffWorkingDragView?.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        group_tab_home.setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 0
                if (mClickPage == mCurrentPage) {
                    homeFragment?.scrollTopRefresh()
                } else {
                    selectorPage(0)
                    setBottomSelected(group_tab_home)
                }

                mDragView?.visibility = View.VISIBLE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }

        group_tab_active.setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 1
                if (mClickPage == mCurrentPage) {
                    activeJobFragment?.scrollToRefresh()
                } else {
                    selectorPage(1)
                    setBottomSelected(group_tab_active)
                }

                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }

        group_tab_chat.setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 2
                if (mClickPage != mCurrentPage) {
                    selectorPage(2)
                    setBottomSelected(group_tab_chat)
                }

                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }

        group_tab_history.setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 3
                if (mClickPage == mCurrentPage) {
                    historyFragment?.scrollToRefresh()
                } else {
                    selectorPage(3)
                    setBottomSelected(group_tab_history)
                }

                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.GONE
            }
        }

        group_tab_employer.setOnClickListener {
            CommUtils.getHandler().post {
                mClickPage = 4
                if (mClickPage != mCurrentPage) {
                    selectorPage(4)
                    setBottomSelected(group_tab_employer)
                }

                mDragView?.visibility = View.GONE
                mStaffWorkingDragView?.visibility = View.VISIBLE
            }
        }

        mDragView?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { _ ->
                    MemberRegisterActivity.startInstance()
                }
        }

        mStaffWorkingDragView?.let {
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { _ ->
                    StaffWorkingHistoryNoticeActivity.startInstance()
                }
        }

    }

    private fun selectorPage(position: Int) {
        ft = supportFragmentManager.beginTransaction()
        hideFragment()
        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                ft.add(R.id.fl_content, homeFragment!!)
            }
            ft.show(homeFragment!!)
            mCurrentPage = 0
        } else if (position == 1) {
            if (activeJobFragment == null) {
                activeJobFragment = ActiveJobFragment()
                ft.add(R.id.fl_content, activeJobFragment!!)
            }
            ft.show(activeJobFragment!!)
            mCurrentPage = 1
        } else if (position == 2) {
            if (conversationFragment == null) {
                conversationFragment = YYRouterService.imComponentService.obtainConversationFragment(null)
                ft.add(R.id.fl_content, conversationFragment!!)
            }
            ft.show(conversationFragment!!)
            mCurrentPage = 2
        } else if (position == 3) {
            if (historyFragment == null) {
                historyFragment = HistoryFragment()
                ft.add(R.id.fl_content, historyFragment!!)
            }
            ft.show(historyFragment!!)
            mCurrentPage = 3
        } else if (position == 4) {
            if (employerFragment == null) {
                employerFragment = EmployerFragment()
                ft.add(R.id.fl_content, employerFragment!!)
            }
            ft.show(employerFragment!!)
            mCurrentPage = 4
        }
        ft.commitAllowingStateLoss()
    }

    override fun observeViewModel() {
        LiveEventBus.get().with("event_create_group_success").observe(this, Observer {
            mClickPage = 2
            selectorPage(2)
            setBottomSelected(group_tab_chat)
        })
        // im消息数量
        LiveEventBus.get().with("event_im_unread_num", Long::class.javaPrimitiveType).observe(this, Observer {
            if (it > 0) {
                tv_im_unread_num.visibility = View.VISIBLE
                tv_im_unread_num.text = it.toString()
            } else {
                tv_im_unread_num.visibility = View.GONE
            }
        })
        // im账号下线
        LiveEventBus.get().with("event_im_account_offline", Boolean::class.javaPrimitiveType).observe(this, Observer {
            mViewModel.mRegisterId = ""
            mViewModel.updateRegisterId()
        })
    }

    private fun setBottomSelected(view: View) {
        group_tab_home.isSelected = false
        group_tab_active.isSelected = false
        group_tab_chat.isSelected = false
        group_tab_history.isSelected = false
        group_tab_employer.isSelected = false
        view.isSelected = true
    }

    private var firstTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 如果是返回键
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.makeText(mActivity, "Press again to return to the desktop")
                firstTime = System.currentTimeMillis()
            } else {
                finish()
                System.exit(0)
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType) {
        if (isConnected) {
            tv_no_network.visibility = View.GONE
        } else {
            tv_no_network.visibility = View.VISIBLE
            tv_no_network.setOnClickListener {
                GlobalWebActivity.startInstance("No Connection", "file:///android_asset/web/NetWorkHTML.html")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK
            && data != null
            && requestCode == Constants.REQUEST_CODE_SCAN_ONE
        ) {
            val obj = data.getParcelableExtra("SCAN_RESULT") as HmsScan?
            LogUtil.e("huawei-Scan=" + obj!!.originalValue)
            if (obj.originalValue.startsWith("324i2dfkjrnfmsdn_2395erxascvnm_wtfgh")) {
                //去掉36个字符的前缀
                var result = obj.originalValue.substring(36)
                result = EncryptUtils.getInstance().deCodeStrByBase64(result)
                PromoCodeActivity.startInstance(result)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 退出im
        mViewModel.destoryIM()
    }
}
