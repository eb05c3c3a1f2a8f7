/*
 * Shows one employer's details and three job-list tabs for that employer. startInstance puts the
 * employer id in an extra, initParam reads it, and onInitView requests the detail and wires
 * pull-to-refresh and the call button. Each detail value emitted by the view model's LiveData ends
 * the refresh and fills the header. The first value also builds the pager and its tabs, and later
 * values ask the existing fragments to refresh. The call button reads the phone number back from
 * the latest LiveData value.
 */
package com.calderio.cpt_main.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.ViewPagerFragmentAdapter
import com.calderio.cpt_main.bean.response.BusinessDetail
import com.calderio.cpt_main.mvvm.vm.BusinessDetailViewModel
import com.calderio.cpt_main.ui.fragment.BusinessFullFragment
import com.calderio.cpt_main.ui.fragment.BusinessPartFragment
import com.calderio.cpt_main.ui.fragment.BusinessPromotionFragment
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_business_detail.*
import java.util.concurrent.TimeUnit

class BusinessDetailActivity : BaseActivity<BusinessDetailViewModel>(), OnRefreshListener {
    /**
     * Read from the intent and sent with every detail request, including pull-to-refresh reloads.
     */
    var mBusinessId: String? = null
    private lateinit var mPartFragment: BusinessPartFragment
    private lateinit var mFullFragment: BusinessFullFragment
    private lateinit var mPromotionFragment: BusinessPromotionFragment

    /**当前界面显示的pager下标*/
    var mCurPagePosition = 0

    /**
     * Tab labels built as the localized title followed by the count in parentheses; a count of 3
     * adds "(3)".
     */
    private val titleList = ArrayList<String>()

    companion object {

        // The intent is started from the application context, not an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below.
        fun startInstance(businessId: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, BusinessDetailActivity::class.java)
            intent.putExtra("businessId", businessId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initParam(intent: Intent?) {
        // This is null when the extra is absent, and the null id is then passed to
        // getBusinessDetail as it is.
        mBusinessId = intent?.getStringExtra("businessId")
    }

    override fun getLayoutId() = R.layout.activity_business_detail

    override fun onInitView() {
        initData()
        initListener()
    }

    override fun observeData() {
        mViewModel.mBusinessDetailLD.observe(this, Observer {
            // The refresh indicator is stopped before the null check, so it also ends when the
            // emitted value is null.
            refresh_layout.finishRefresh()
            it?.let { data ->
                showDetail(data)
                // mPartFragment is assigned only in initViewPager, so its initialization shows
                // whether the pager exists yet; the tab titles keep the counts from the first
                // load.
                if (!this::mPartFragment.isInitialized) {
                    //按钮组装，仅在第一次初始化
                    initViewPager(
                        data.employer_admin_id,
                        data.ad_hoc_job_count,
                        data.full_time_count,
                        data.promotion_count
                    )
                } else {
                    // A later emission, such as one from a pull-to-refresh, reloads each tab's
                    // list through onScrollRefresh instead of rebuilding the pager.
                    if (this::mPartFragment.isInitialized) mPartFragment.onScrollRefresh()
                    if (this::mFullFragment.isInitialized) mFullFragment.onScrollRefresh()
                    if (this::mPromotionFragment.isInitialized) mPromotionFragment.onScrollRefresh()
                }
            }
        })
    }

    private fun initData() {
        mViewModel.getBusinessDetail(mBusinessId)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap starts only one call flow.
        RxView.clicks(iv_call_phone)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                callPhone()
            }
    }

    private fun callPhone() {
        // ACTION_CALL dials without showing the dialer, so the CALL_PHONE runtime permission is
        // requested before the intent is built.
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.CALL_PHONE)
            .onGranted { permissions ->
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                // The number is taken from the detail held in the LiveData when the permission is
                // granted, so it reflects the most recent refresh.
                intent.data = Uri.parse("tel:" + mViewModel.mBusinessDetailLD.value?.employer_contact_no)
                startActivity(intent)
            }
            .onDenied { permissions ->
                ToastUtils.makeText(
                    mActivity,
                    "You denied permission to make a call!"
                )
            }
            .start()
    }

    private fun initViewPager(adminId: String, partCount: Int, fullCount: Int, promotionCount: Int) {
        titleList.clear()
        // Both lists are cleared and then filled in the same order, keeping titles and fragments
        // aligned by index: 0 ad hoc, 1 full time, 2 promotions. These indexes match the switcher
        // tag positions.
        mViewModel.mFragments.clear()
        // After a rotation the framework has already restored the pager's fragments under the
        // adapter's tags, and those are the ones the pager shows, so they are kept here.
        mPartFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:0") as BusinessPartFragment? ?: BusinessPartFragment(adminId)
        titleList.add(CommUtils.getString(R.string.ad_hoc_job) + "($partCount)")
        mViewModel.mFragments.add(mPartFragment)
        mFullFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:1") as BusinessFullFragment? ?: BusinessFullFragment(adminId)
        titleList.add(CommUtils.getString(R.string.full_time_job) + "($fullCount)")
        mViewModel.mFragments.add(mFullFragment)
        mPromotionFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:2") as BusinessPromotionFragment? ?: BusinessPromotionFragment(adminId)
        titleList.add(CommUtils.getString(R.string.promotions) + "($promotionCount)")
        mViewModel.mFragments.add(mPromotionFragment)

        // The adapter reads the fragment list held by the view model. With three titles the
        // offscreen limit set below is 2, so all pages stay loaded.
        val pagerAdapter = ViewPagerFragmentAdapter(supportFragmentManager, mViewModel.mFragments)
        //预加载
        view_pager.offscreenPageLimit = titleList.size - 1
        view_pager.adapter = pagerAdapter

        // Existing tabs are cleared first so that the loop creates exactly one tab for each title.
        tabLayout.removeAllTabs()
        val count = titleList.size
        for (i in 0 until count) {
            val tab = tabLayout.newTab()
            //加载自定义布局
            val view = layoutInflater.inflate(R.layout.tab_job_detail_category, null)
            tab.customView = view
            val tvTitle = view.findViewById<TextView>(R.id.tab_text)
            tvTitle.text = titleList[i]
            tabLayout.addTab(tab)
        }

        // This listener and the tab listener below keep the pager and the tabs in step: a swipe
        // moves the tab indicator, and a tab tap moves the pager.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mCurPagePosition = position
                tabLayout.setScrollPosition(position, 0f, true)
            }
        })

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                view_pager.setCurrentItem(position, true)
            }
        })
    }

    private fun showDetail(detail: BusinessDetail) {
        easy_title.setTitle(detail.employer_name)
        // A dash is shown when CheckUtil.isEmpty reports no contact person.
        tv_contact_person.text = if (CheckUtil.isEmpty(detail.employer_contact_person)) {
            "-"
        } else {
            detail.employer_contact_person
        }
        tv_contact_phone.text = detail.employer_contact_no
        tv_contact_email.text = detail.employer_email
        tv_business_address.text = detail.employer_address
        // The placeholder drawable stays in the logo view until the image loads.
        GlideApp.with(mActivity)
            .load(detail.employer_logo)
            .placeholder(R.drawable.iv_create_employer_logo)
            .into(iv_business_logo)
    }

    /**
     * This only re-requests the detail; the observer then stops the indicator and refreshes the
     * tabs.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }

    /**
     * Connectivity changes trigger no reload here; data is refetched only by pull-to-refresh.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
