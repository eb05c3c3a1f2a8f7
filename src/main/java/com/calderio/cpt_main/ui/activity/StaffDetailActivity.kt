/*
 * Shows one staff member's profile and job history as a single scrolling list: a header view with
 * personal and account fields, job rows, and a footer link to more jobs. The member id comes from
 * the intent, the detail is loaded through the view model, and each non-null detail both fills the
 * header and triggers the job-list request. An event-bus channel can push an edited detail that
 * refreshes only the header. initView must run before initListener, because the listeners attach
 * to views that initView looks up in the inflated header and footer.
 */
package com.calderio.cpt_main.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.adapter.WrapRVAdapter
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.glideconfig.GlideApp
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.StaffDetailAdapter
import com.calderio.cpt_main.bean.response.MemberJobResponseData
import com.calderio.cpt_main.bean.response.StaffDetailResponseData
import com.calderio.cpt_main.mvvm.vm.StaffDetailViewModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.utils.YYSendChatManager
import com.calderio.cs_cptserver.widget.StarBar
import com.calderio.cs_router.YYRouterService
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.yanzhenjie.permission.AndPermission
import java.util.concurrent.TimeUnit

/**
 * 员工详情
 */
class StaffDetailActivity : BaseActivity<StaffDetailViewModel>(), View.OnClickListener {

    /**
     * The header views stay null until initView looks them up inside the inflated header layout,
     * not the activity layout.
     */
    var mHeadIv: ImageView ?= null
    var mStaffNameTv: TextView ?= null
    var mGenderIv: ImageView ?= null
    var mNircTv: TextView ?= null
    var mModelPhoneTv: TextView ?= null
    var mCallIv: ImageView ?= null
    var mWhatsAppIv: ImageView ?= null
    var mMessageIv: ImageView ?= null
    var mHourlyTv: TextView ?= null
    var mDobTv: TextView ?= null
    var mRegistrationDateTv: TextView ?= null
    var mTurnUpRateTv: TextView ?= null
    var mEmploymentStatusTv: TextView ?= null
    var mRecruiterTv: TextView ?= null
    var mCurrentCreditTv: TextView ?= null
    var mRewardsPointsTv: TextView ?= null
    var mEWaleltAmountTv: TextView ?= null
    var mDepositTv: TextView ?= null
    var mReviewsLl: LinearLayout ?= null
    var mDepositLogTv: TextView ?= null
    var mStaffStarBar: StarBar ?= null
    var mAvgReviewTv: TextView ?= null
    var mReviewCountTv: TextView ?= null
    var mMoreTv: TextView ?= null
    /**
     * Kept after inflation so the job-list observer can attach or detach the same footer instance
     * as the list fills or empties.
     */
    var mFooterView: View ?= null

    /**
     * 工作记录
     */
    var mAdapter: WrapRVAdapter ?= null
    var mStaffAdapter: StaffDetailAdapter ?= null
    /**
     * This same list instance is handed to StaffDetailAdapter, so it is cleared and refilled in
     * place and never reassigned. Item-click positions index into it.
     */
    var mDatas: ArrayList<MemberJobResponseData.MemberJobListData> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_detail
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // Stored on the view model so the detail load and every member-keyed screen opened from
        // here use the same id.
        mViewModel.mMemberId = intent?.getStringExtra("staff_id")
    }

    override fun initViewsAndData() {
        initView()
        initListener()

        // The load starts only after views and listeners are set up, so setViewData always has
        // views to fill.
        getData()
    }

    private fun getData() {
        mViewModel.getStaffDetail()
    }

    override fun observeLiveData() {
        // Pushes from this channel replace the cached detail, which the edit button, WhatsApp and
        // call actions read, and redraw the header. They do not reload the job list.
        val liveBus = LiveEventBus.get().with("event_update_staff_info", StaffDetailResponseData::class.java)
        liveBus.observe(this, Observer {
            mViewModel.mStaffDetailInfo = it
            setViewData(it)
        })

        // The cached detail is overwritten even with null, but only a non-null detail requests
        // jobs and fills the header.
        mViewModel.mStaffDetailLiveData.observe(this, Observer {
            mViewModel.mStaffDetailInfo = it
            if (it != null) {
                mViewModel.getMemberJobList()

                setViewData(it);
            }
        })

        mViewModel.mJobListLiveData.observe(this, Observer {
            // A non-empty result shows the footer and replaces the rows. A null or empty result
            // hides the footer and clears the rows.
            if (it != null && it.size > 0) {
                mAdapter?.addFootView(mFooterView)
                mDatas.clear()
                mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.removeFootView(mFooterView)
                mDatas.clear()
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setViewData(info: StaffDetailResponseData) {
        mStaffNameTv?.text = info.name

        // A null avg_total gives zero stars. The text view shows the raw string.
        mStaffStarBar?.setStarMark(info.avg_total?.toFloat() ?: 0.0f)
        mAvgReviewTv?.text = info.avg_total

        // A null score_count is shown as "0" within the reviews_num format.
        mReviewCountTv?.text = String.format(getString(R.string.reviews_num), info.score_count ?: "0")

        // Keeps the first character and everything from index 4 on, with three asterisks in
        // between. For example, "A1234567B" becomes "A***4567B". Values of four characters or
        // fewer are shown unmasked.
        if (!TextUtils.isEmpty(info.nric) && info.nric.length > 4) {
            mNircTv?.text = "${info.nric?.substring(0, 1)}***${info.nric?.substring(4)}"
        } else {
            mNircTv?.text = info.nric
        }

        mModelPhoneTv?.text = info.mobile

        // The first dollar sign is literal, so a rate of 12.5 displays as "$12.5".
        mHourlyTv?.text = "$${info.salary_rate}"

        mRegistrationDateTv?.text = info.registration_date
        mTurnUpRateTv?.text = "${info.turn_up_rate}%"

        mEmploymentStatusTv?.text = info.employment_status
        mRecruiterTv?.text = info.recruiter

        mCurrentCreditTv?.text = info.member_credit
        mRewardsPointsTv?.text = info.reward_point
        mEWaleltAmountTv?.text = info.eWallet
        mDepositTv?.text = info.deposit

        // A birthday of "0" means none is set and shows "-". Otherwise the yyyy-MM-dd string is
        // turned into a timestamp, and that timestamp's text is formatted again for display.
        if (info.birthday.equals("0")) {
            mDobTv?.text = "-"
        } else {
            val dob = DateAndTimeUtil.formatDateStrToLong(info.birthday, "yyyy-MM-dd").toString()
            mDobTv?.text = DateAndTimeUtil.stampToDate15(dob)
        }

        // Any value other than "Female", including null, gets the man icon.
        if (info.sex.equals("Female")) {
            mGenderIv?.setImageResource(R.drawable.iv_staff_details_woman)
        } else {
            mGenderIv?.setImageResource(R.drawable.iv_staff_details_man)
        }

        // When the avatar is empty, no load is made and the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(info.avatar)) {
            GlideApp.with(CommUtils.getContext()).load(info.avatar)
                    .placeholder(R.drawable.iv_default_head)
                    .into(mHeadIv!!)
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // Message and call taps go through onClick below. The other actions use throttled Rx click
        // streams.
        mMessageIv?.setOnClickListener(this)
        mCallIv?.setOnClickListener(this)

        // throttleFirst drops any further clicks within one second of the first, so a double tap
        // opens only one screen. These handlers assert that the member id is non-null; the
        // WhatsApp handler does nothing while the mobile is null.
        RxView.clicks(mReviewsLl!!).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            EvaluationListActivity.startInstance(mViewModel.mMemberId!!)
        }

        RxView.clicks(mWhatsAppIv!!).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Opens a chat with the cached mobile number and an empty message.
            mViewModel.mStaffDetailInfo?.mobile?.let { YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, it, "") }
        }

        RxView.clicks(mMoreTv!!).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            StaffJobListActivity.startInstance(mViewModel.mMemberId!!)
        }

        RxView.clicks(mDepositLogTv!!).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            DepositLogActivity.startInstance(mViewModel.mMemberId!!)
        }

        // 跳转查看详情
        mStaffAdapter?.setOnClickStaffDetailItemListener(object : StaffDetailAdapter.OnClickStaffDetailItemListener {
            // The position is used directly as an index into mDatas, and that row's job_id is
            // passed under "job_id".
            override fun onClickItem(position: Int) {
                val intent = Intent(mActivity, ActiveJobDetailActivity::class.java)
                intent.putExtra("job_id", mDatas[position].job_id)
                startActivity(intent)
            }
        })
    }

    private fun initView() {
        val titleBar: EasyTitleBar = findViewById(R.id.easy_title)
        // The edit screen receives whatever detail is cached at the moment of the tap, under
        // "staff_detail".
        titleBar.addRightText(CommUtils.getString(R.string.edit)) {
            val intent = Intent(mContext, EditStaffDetailActivity::class.java)
            intent.putExtra("staff_detail", mViewModel.mStaffDetailInfo)
            startActivity(intent)
        }

        // The header is added to the RecyclerView through the wrapping adapter, so its child views
        // must be found on headView rather than on the activity.
        val headView = LayoutInflater.from(mContext).inflate(R.layout.view_head_staff_detail, null)
        mHeadIv = headView.findViewById(R.id.iv_staff_detail_head)
        mStaffNameTv = headView.findViewById(R.id.tv_staff_detail_name)
        mGenderIv = headView.findViewById(R.id.iv_staff_detail_gender)
        mNircTv = headView.findViewById(R.id.tv_staff_detail_nric)
        mModelPhoneTv = headView.findViewById(R.id.tv_staff_detail_mobile)
        mCallIv = headView.findViewById(R.id.iv_staff_detail_call)
        mWhatsAppIv = headView.findViewById(R.id.iv_staff_detail_whats_app)
        mMessageIv = headView.findViewById(R.id.iv_staff_detail_message)
        mHourlyTv = headView.findViewById(R.id.tv_staff_detail_hourly_rate)
        mDobTv = headView.findViewById(R.id.tv_staff_detail_dob)
        mRegistrationDateTv = headView.findViewById(R.id.tv_staff_detail_registration_date)
        mTurnUpRateTv = headView.findViewById(R.id.tv_staff_detail_turn_up_rate)
        mEmploymentStatusTv = headView.findViewById(R.id.tv_staff_detail_employment_status)
        mRecruiterTv = headView.findViewById(R.id.tv_staff_detail_recruiter)
        mCurrentCreditTv = headView.findViewById(R.id.tv_staff_detail_current_credit)
        mRewardsPointsTv = headView.findViewById(R.id.tv_staff_detail_rewards_points)
        mEWaleltAmountTv = headView.findViewById(R.id.tv_staff_detail_e_wallet_amount)
        mDepositTv = headView.findViewById(R.id.tv_staff_detail_deposit)
        mReviewsLl = headView.findViewById(R.id.ll_view_head_staff_detail_reviews)
        mDepositLogTv = headView.findViewById(R.id.tv_staff_detail_log)
        mStaffStarBar = headView.findViewById(R.id.view_head_staff_detail_start_bar)
        mAvgReviewTv = headView.findViewById(R.id.tv_view_head_staff_detail_reviews_avg_rate)
        mReviewCountTv = headView.findViewById(R.id.tv_view_head_staff_detail_review_count)

        findViewById<RecyclerView>(R.id.recycler_view_staff_detail).layoutManager = LinearLayoutManager(mContext)
        mStaffAdapter = StaffDetailAdapter(mContext, mDatas)
        // WrapRVAdapter wraps StaffDetailAdapter so the header and footer views can sit around the
        // job rows.
        mAdapter = WrapRVAdapter(mStaffAdapter)
        findViewById<RecyclerView>(R.id.recycler_view_staff_detail).adapter = mAdapter
        mAdapter?.addHeadView(headView)

        // The footer is inflated only once here, and only its "more" text gets a listener.
        val footerView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.view_footer_staff_detail, null)
        mFooterView = footerView
        mMoreTv = footerView?.findViewById(R.id.tv_view_footer_staff_detail_more)

        // The in-app message icon is shown only when APP_COUNTRY equals 0.
        if (BaseApplication.APP_COUNTRY == 0) {
            mMessageIv?.visibility = View.VISIBLE
        } else {
            mMessageIv?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_staff_detail_message -> {
                // The chat target is "m" followed by the member id, so id "42" opens "m42".
                YYRouterService.imComponentService.startIMChatActivity(mContext, "m" + mViewModel.mMemberId, "")
            }
            R.id.iv_staff_detail_call -> {
                // The call is placed only after the runtime permission flow in requestPermission
                // is granted.
                requestPermission(Manifest.permission.CALL_PHONE)
            }
            else -> {
            }
        }
    }

    private fun jump2Whatsapp(whatsapp: String, shareContent: String?) {
        try {
            if (!CheckUtil.isEmpty(shareContent)) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.setPackage("com.whatsapp")
                intent.putExtra(Intent.EXTRA_TEXT, shareContent)
                intent.putExtra("jid", whatsapp.replace("+", "") + "@s.whatsapp.net");
                startActivity(intent)
            } else {
                val uri = Uri.parse("https://api.whatsapp.com/send?phone=" + whatsapp)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } catch (e: Exception) {
            e.printStackTrace()

            Toast.makeText(mActivity, "Whatsapp not installed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 请求权限，授权后拨打员工电话。
     */
    private fun requestPermission(vararg permissions: String) {
        // On grant, ACTION_CALL dials the cached mobile directly instead of opening the dialer.
        // The lambda's permissions parameter shadows the vararg and is not used.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted { permissions ->
                    val intent = Intent()
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse("tel:" + mViewModel.mStaffDetailInfo?.mobile)
                    startActivity(intent)
                }
                .onDenied {
                    // 拒绝时不做处理
                }
                .start()
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }
}
