/*
 * Shows one member's reviews, with a header holding the avatar, name, star average and review
 * count, above a paged list. initIntent puts the member id into the view model. getReviewList
 * loads the first page, pull-to-refresh resets mCurPage to 1 and calls refreshReviewList, and the
 * adapter's load-more raises mCurPage and calls loadMoreReviewList. First-page results come on
 * mEvaluationLiveData, which replaces mDatas and redraws the header. Later pages come on
 * mLoadEvaluationLiveData, which appends to mDatas, the list the adapter was built on.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.engine.GlideImageEngine
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.CircleImageView
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.EvaluationListAdapter
import com.calderio.cpt_main.bean.response.EvaluationListResponseData
import com.calderio.cpt_main.mvvm.vm.EvaluationListViewModel
import com.calderio.cs_cptserver.font_text_view.TextViewFlower
import com.calderio.cs_cptserver.widget.StarBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Evaluation  List
 */
class EvaluationListActivity : BaseActivity<EvaluationListViewModel>() {

    var mAdapter: EvaluationListAdapter? = null

    companion object {
        /**
         * The extra key must match the one read in initIntent.
         */
        fun startInstance(memberId: String) {
            val mContext: Context = CommUtils.getContext()
            val intent = Intent(mContext, EvaluationListActivity::class.java)
            intent.putExtra("member_id", memberId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // toString on a null String? gives the text "null", so a missing extra does not throw and
        // mMemberId becomes "null".
        mViewModel.mMemberId = intent?.getStringExtra("member_id").toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation_list
    }

    override fun initPage() {
        // initView must run before initListener, because mAdapter?.setOnLoadMoreListener is
        // skipped without notice while mAdapter is still null.
        initView()
        initListener()
        initData()
    }


    private fun initData() {
        mViewModel.getReviewList()
    }

    private fun initListener() {
        // The refresh layout's own load-more is turned off, and paging goes through the adapter's
        // load-more.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_evaluation_list).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_evaluation_list).setOnRefreshListener { it: RefreshLayout ->
            mViewModel.mCurPage = 1
            // Load-more stays off during a refresh and is turned back on only when the first page
            // returns rows.
            mAdapter?.setEnableLoadMore(false)
            mViewModel.refreshReviewList()
        }

        mAdapter?.setOnLoadMoreListener({
            // The page is raised before the request, so after page 1 the request asks for page 2.
            // mCurPage stays raised even when the page comes back empty.
            ++mViewModel.mCurPage
            mViewModel.loadMoreReviewList()
        }, findViewById(R.id.recycler_view_evaluation_list))
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view_evaluation_list).layoutManager = LinearLayoutManager(mActivity)
        mAdapter = EvaluationListAdapter(mViewModel.mDatas)
        findViewById<RecyclerView>(R.id.recycler_view_evaluation_list).adapter = mAdapter
    }

    override fun observeData() {
        mViewModel.mEvaluationLiveData.observe(this, Observer { data: EvaluationListResponseData? ->
            findViewById<SmartRefreshLayout>(R.id.refresh_layout_evaluation_list).finishRefresh()
            if (data != null) {
                if (data.list != null) {
                    GlideImageEngine.get().imageLoad(findViewById<CircleImageView>(R.id.iv_evaluation_list_member_head), data.list.member_avatar, R.drawable.staff_default_head)
                    findViewById<TextViewFlower>(R.id.tv_evaluation_list_name).text = data.list.member_name
                    if (!TextUtils.isEmpty(data.list.avg_total)) {
                        // avg_total must parse as a float, since a value like "4.5" gives 4.5
                        // stars and text that is not a number throws NumberFormatException.
                        findViewById<StarBar>(R.id.evaluation_list_start_bar).setStarMark(data.list.avg_total.toFloat())
                        findViewById<TextView>(R.id.tv_evaluation_list_avg_rate).text = data.list.avg_total
                    }else{
                        findViewById<StarBar>(R.id.evaluation_list_start_bar).starMark = 0f
                        findViewById<TextView>(R.id.tv_evaluation_list_avg_rate).text = "0"
                    }
                    // A null score_count shows as "0" in the reviews_num text.
                    findViewById<TextView>(R.id.tv_evaluation_list_review_count).text = String.format(getString(R.string.reviews_num), data.list.score_count ?: "0")
                }

                // With no reviews the list is emptied and load-more stays off.
                if (data.list?.reviews != null && data.list.reviews.size > 0) {
                    mAdapter?.setEnableLoadMore(true)
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(data.list.reviews)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    mViewModel.mDatas.clear()
                    mAdapter?.notifyDataSetChanged()
                }
            }else{
                mViewModel.mDatas.clear()
                mAdapter?.notifyDataSetChanged()
            }
        })

        mViewModel.mLoadEvaluationLiveData.observe(this, Observer { data: EvaluationListResponseData? ->
            if (data != null) {
                if (data.list?.reviews != null && data.list.reviews.size > 0) {
                    // This marks the load-more request done so the adapter can ask for the next
                    // page.
                    mAdapter?.loadMoreComplete()
                    // The new page is added after the pages so far.
                    mViewModel.mDatas.addAll(data.list.reviews)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // An empty or null page stops further load-more until a refresh turns it back
                    // on.
                    mAdapter?.loadMoreEnd()
                }
            }else{
                mAdapter?.loadMoreEnd()
            }

        })

    }
}
