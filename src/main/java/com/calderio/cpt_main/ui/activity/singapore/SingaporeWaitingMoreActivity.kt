/*
 * Shows one member's details above a paged list held in the view model's adapter, with
 * pull-to-refresh and load-more. The member id arrives as the memberId extra set by startInstance,
 * and parseIntentData stores it on the view model. initData observes getMemberWaitingMore. Each
 * result stops the refresh, re-enables load-more and, when a member bean is present, fills the
 * header views and rebinds the call and chat buttons. Refresh resets the page to 1 with the clean
 * flag set, while load-more raises the page and clears the flag.
 */
package com.calderio.cpt_main.ui.activity.singapore

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.engine.GlideImageEngine
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.NewWaitingMoreJob
import com.calderio.cpt_main.ui.activity.singapore.mvvm.SingaporeWaitingMoreViewModel
import com.calderio.cs_cptserver.utils.YYSendChatManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_singapore_waiting_more.*

class SingaporeWaitingMoreActivity : BaseActivity<SingaporeWaitingMoreViewModel>(),
    BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener{



    override fun getLayoutId(): Int {
        return R.layout.activity_singapore_waiting_more
    }

    override fun setupViews() {
        initRV()
        initData();
        initListener()
    }

    override fun parseIntentData(intent: Intent?) {
        // A missing intent or extra leaves mMemberId null. startInstance always writes the extra
        // under this same key.
        mViewModel.mMemberId = intent?.getStringExtra("memberId")
    }

    // Unlike the list screen, no sticky header decoration is added here.
    private fun initRV() {
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.adapter = mViewModel.mAdapter;
    }

    private fun initData() {
        // Each emitted value is the member bean. A null value still stops the spinner and
        // re-enables load-more, but leaves the header views as they were.
        mViewModel.getMemberWaitingMore().observe(this, Observer {
            refresh_layout.finishRefresh()
            mViewModel.mAdapter.setEnableLoadMore(true)
            it?.let {
                popupMemberInfo(it)
            }
        })
    }

    private fun initListener() {
        // 加载更多
        mViewModel.mAdapter.setEnableLoadMore(true);
        // Paging is driven by the adapter, which asks for the next page when 5 rows are left below
        // the visible ones. The refresh layout's own load-more is turned off so the two don't both
        // page.
        mViewModel.mAdapter.setPreLoadNumber(5)
        mViewModel.mAdapter.setOnLoadMoreListener(this, recycler_view);

        refresh_layout.setEnableNestedScroll(true)
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setEnableRefresh(true);
        refresh_layout.setOnRefreshListener(this);//刷新监听
    }

    // Runs on every result, so the header views and both click listeners are replaced each time
    // with the latest bean. The listeners capture that bean's mobile number, and the image engine
    // is given iv_default_head as the default avatar.
    private fun popupMemberInfo(bean: NewWaitingMoreJob.MemberBean) {
        GlideImageEngine.get().imageLoad(iv_member_avatar, bean.member_avatar, R.drawable.iv_default_head)
        tv_member_name.text = bean.member_name
        tv_member_nric.text = bean.member_nric
        tv_member_hr.text = bean.member_salary_rate
        tv_member_attdance.text = bean.attendance

        iv_call_phone.setOnClickListener {
            callPhone(bean.member_mobile)
        }

        iv_call_whatsapp.setOnClickListener {
            YYSendChatManager.getInstance().sendOtherChatMessage(
                mActivity,
                bean.member_mobile,
                ""
            )
        }
    }

    private fun jump2Whatsapp(whatsapp: String, shareContent: String) {
        try {
            if(!CheckUtil.isEmpty(shareContent)) {
                val sendIntent = Intent("android.intent.action.SEND")
                sendIntent.setType("text/plain")
                sendIntent.setPackage("com.whatsapp")
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)

                sendIntent.putExtra(
                    "jid",
                    whatsapp.replace("+", "") + "@s.whatsapp.net"
                )

                startActivity(sendIntent)

            } else {
                val url = "https://api.whatsapp.com/send?phone=${whatsapp}"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(mActivity, "Whatsapp not installed.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onInitDone() {

    }

    // Pages start at 1, so the counter is raised before the request: after a refresh the first
    // load-more asks for page 2.
    override fun onLoadMoreRequested() {
        // 不需要清除缓存的数据
        mViewModel.isNeedCleanAllData = false;

        // 注意这里分页默认是从1开始的，所以这里先加1
        mViewModel.mCurPage = mViewModel.mCurPage + 1;

        initData();
    }

    // Load-more is finished and disabled while page 1 reloads. initData's observer turns it back
    // on.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 这里可能是下拉刷新，所以需要清除缓存
        mViewModel.isNeedCleanAllData = true;

        //下拉刷新时停止加载更多
        mViewModel.mAdapter.loadMoreComplete();
        mViewModel.mAdapter.setEnableLoadMore(false)
        mViewModel.mCurPage = 1
        initData()
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }

    // The ACTION_CALL intent is built only inside the granted callback, because CALL_PHONE is a
    // runtime permission. Denial shows a toast, and nothing is requested until start() runs.
    private fun callPhone(phone: String) {
        val permission = AndPermission.with(this)
            .runtime()
            .permission("android.permission.CALL_PHONE")
        permission.onGranted(object : Action<List<String>> {
            override fun onAction(strings: List<String>) {
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)
            }
        })
        permission.onDenied(object : Action<List<String>> {
            override fun onAction(strings: List<String>) {
                ToastUtils.makeText(mActivity, "You denied permission to make a call!")
            }
        })
        permission.start()
    }

    companion object {
        /**
         * The member id travels as the memberId extra that parseIntentData reads.
         * FLAG_ACTIVITY_NEW_TASK is needed because the context comes from CommUtils rather than
         * from an activity.
         */
        fun startInstance(memberId: String) {
            var context = CommUtils.getContext()
            val intent = Intent(context, SingaporeWaitingMoreActivity::class.java)
            intent.putExtra("memberId", memberId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
