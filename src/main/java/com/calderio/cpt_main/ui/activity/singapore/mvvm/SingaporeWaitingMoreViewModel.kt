/*
 * Loads one member's waiting list page by page through WaitingListModel and keeps the rows in
 * mDatas, which backs mAdapter. Each call to getMemberWaitingMore subscribes once with the current
 * mMemberId and mCurPage, passes the returned list to handleData, and returns a new LiveData
 * carrying the member header. Two flags control the loads. Only the first load shows a placeholder
 * and replaces the list. Later loads append, unless the caller sets isNeedCleanAllData back to
 * true before calling.
 */
package com.calderio.cpt_main.ui.activity.singapore.mvvm

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SingaporeWaitingMoreAdapter
import com.calderio.cpt_main.bean.response.NewWaitingMoreJob
import com.calderio.cpt_main.mvvm.model.WaitingListModel
import io.reactivex.disposables.Disposable

class SingaporeWaitingMoreViewModel() : BaseViewModel() {

    var mMemberId:String?=null
    private val mWaitingModel = WaitingListModel()

    var mCurPage = 1

    /**
     * Cleared after the first delivered page in handleData, so later loads skip the loading
     * placeholder.
     */
    private var isNeedPlaceHolder = true //进入页面是否需要展示Place Holder

    /**
     * Reset to false after every delivered page, so a refresh must set it to true again before
     * calling, or the new page is appended after the old rows.
     */
    var isNeedCleanAllData = true //加载数据是否需要清除所有的

    var mDatas: MutableList<NewWaitingMoreJob.ListBean> = mutableListOf()
    var mAdapter: SingaporeWaitingMoreAdapter = SingaporeWaitingMoreAdapter(mDatas)


    /**
     * Returns a new LiveData per call, so an observer sees only this request's outcome: the member
     * on page 1, or null on later pages or on error.
     */
    fun getMemberWaitingMore(): LiveData<NewWaitingMoreJob.MemberBean> {
        val mMemberWaitingMoreLiveData = MutableLiveData<NewWaitingMoreJob.MemberBean>()
        mWaitingModel.getMemberWaitingMore(
            mMemberId,
            mCurPage,
            checkTokenAndStutus()
        )
            ?.doOnSubscribe { disposable ->
                if (isNeedPlaceHolder) loadStartLoading()
            }
            ?.compose(RxResultCompat.transformData())
            ?.subscribe(object :
                HandleErrorSubscriber<NewWaitingMoreJob>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadError(t.message)
                    // Null tells the observer that the request failed; no member from an earlier
                    // call is carried over.
                    mMemberWaitingMoreLiveData.postValue(null)
                }

                override fun onNext(waitingMoreJob: NewWaitingMoreJob) {
                    loadSuccess()
                    handleData(waitingMoreJob.list)
                    // Only page 1 delivers the member header; later pages post null, so the
                    // observer can tell a paged result from a fresh one.
                    if (mCurPage == 1) {
                        mMemberWaitingMoreLiveData.value=waitingMoreJob.member
                    } else {
                        mMemberWaitingMoreLiveData.value=null
                    }

                }
            })

        return mMemberWaitingMoreLiveData
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleData(jobs: MutableList<NewWaitingMoreJob.ListBean>) {
        //如果数据为空的处理逻辑
        if (CheckUtil.isEmpty(jobs)) {
            // An empty first page on a fresh load clears the rows and shows the empty view; an
            // empty page in any other case means paging has run out.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear()
                mAdapter.notifyDataSetChanged()
                mAdapter.setEmptyView(CommUtils.inflate(R.layout.item_empty_runner_v8))
            } else {
                mAdapter.loadMoreEnd()
            }
        } else { //数据有内容
            if (isNeedCleanAllData) {
                mDatas.clear()
                mDatas.addAll(jobs)
                mAdapter.notifyDataSetChanged()
            } else {
                mDatas.addAll(jobs)
                // The inserted range starts at the old size: with 20 rows and 10 new jobs, mDatas
                // grows to 30 and rows 20 to 29 are announced.
                mAdapter.notifyItemRangeInserted(mDatas.size - jobs.size, jobs.size)
                mAdapter.loadMoreComplete()
            }
        }
        isNeedPlaceHolder = false
        isNeedCleanAllData = false

    }

}
