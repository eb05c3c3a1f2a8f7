/*
 * Shows questions on two ViewPager pages, all questions at index 0 and pending replies at index 1,
 * with two tab labels above them. The pending count comes first from the intent extra and later
 * from a LiveEventBus string event. Both paths store it in mPendingCount and rewrite the second
 * label. Tapping a label moves the pager, and each page change restyles both labels through
 * setTab, so the highlight follows the pager whether the user taps or swipes.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.ViewPagerFragmentAdapter
import com.calderio.cpt_main.ui.fragment.AllQuestionFragment
import com.calderio.cpt_main.ui.fragment.PendingRepliedFragment
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_qa_list.*
import java.util.concurrent.TimeUnit

/**
 *
 * the QA list ( all question and pending replied )
 *
 */
class QAListActivity : BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * The count is passed as a string and shown as given. FLAG_ACTIVITY_NEW_TASK allows
         * starting from a context that is not an Activity.
         */
        fun startInstant(pendingCount: String) {
            var context: Context = CommUtils.getContext()
            var intent = Intent(context, QAListActivity::class.java)
            intent.putExtra("pending_count", pendingCount)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Latest pending-reply count text. While it is empty, setPendingCount leaves the label
     * untouched.
     */
    var mPendingCount: String = ""
    var mFragmentList = ArrayList<Fragment>()
    var mAdapter: ViewPagerFragmentAdapter? = null

    override fun parseIntentExtras(intent: Intent?) {
        super.parseIntentExtras(intent)
        // A null intent or a missing pending_count extra throws NullPointerException here.
        mPendingCount = intent?.getStringExtra("pending_count")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qa_list
    }

    override fun observeViewModel() {

        // Any screen can post a new count under this key. This activity is the lifecycle owner of
        // the observer.
        var mLiveBus = LiveEventBus.get()
            .with(
                "event_refresh_pending_replied_count",
                String::class.java
            )
        mLiveBus.observe(this, Observer {
            // A null post throws at it!!. An empty string is ignored, so the label keeps its last
            // count.
            if (!TextUtils.isEmpty(it!!)) {
                mPendingCount = it
                setPendingCount()
            }
        })
    }

    override fun setupViews() {
        initView()
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(tv_qa_list_all_question).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Index 0 is AllQuestionFragment, the first fragment added in initView. Moving to
                // another page fires onPageSelected, which restyles the labels.
                view_pager_qa_list.setCurrentItem(0, true)
            }
        RxView.clicks(tv_qa_list_pending_replied).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                view_pager_qa_list.setCurrentItem(1, true)
            }
        view_pager_qa_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setTab(position)
            }
        })
    }

    private fun initView() {
        // The order of these adds fixes the page indexes (0 all questions, 1 pending replies),
        // which the click handlers and setTab rely on.
        mFragmentList.add(AllQuestionFragment())
        mFragmentList.add(PendingRepliedFragment())
        mAdapter = ViewPagerFragmentAdapter(supportFragmentManager, mFragmentList)
        view_pager_qa_list.setAdapter(mAdapter)
        setPendingCount()
    }

    private fun setPendingCount() {
        if (!TextUtils.isEmpty(mPendingCount)) {
            // For a count of "3", the label reads the pending_replied string followed by "(3)".
            tv_qa_list_pending_replied.text =
                CommUtils.getString(R.string.pending_replied) + "(" + mPendingCount + ")"
        }
    }

    /**
     * The selected label gets the blue background with white text, and the other label gets the
     * white bordered background with black text. Only positions 0 and 1 change the styles. This
     * runs only on page changes, so the starting highlight is not set here.
     */
    private fun setTab(position: Int) {
        if (position == 0) {
            tv_qa_list_all_question.setBackgroundResource(R.drawable.shape_blue_5conner)
            tv_qa_list_all_question.setTextColor(CommUtils.getColor(R.color.white))
            tv_qa_list_pending_replied.setBackgroundResource(R.drawable.shape_white_5conner_with_gray_border)
            tv_qa_list_pending_replied.setTextColor(CommUtils.getColor(R.color.black))
        } else if (position == 1) {
            tv_qa_list_all_question.setBackgroundResource(R.drawable.shape_white_5conner_with_gray_border)
            tv_qa_list_all_question.setTextColor(CommUtils.getColor(R.color.black))
            tv_qa_list_pending_replied.setBackgroundResource(R.drawable.shape_blue_5conner)
            tv_qa_list_pending_replied.setTextColor(CommUtils.getColor(R.color.white))
        }
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }
}
