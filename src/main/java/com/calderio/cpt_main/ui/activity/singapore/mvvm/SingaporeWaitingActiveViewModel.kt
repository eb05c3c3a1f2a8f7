/*
 * Loads one page at a time of waiting-active jobs for the member in mMemberId into mDatas and
 * refreshes mAdapter, and separately submits a request that adds a member to a job. Before calling
 * getMemberWaitingActiveList, the caller sets mCurPage and isNeedCleanAllData; handleData then
 * either replaces the list or appends to it. After each successful page both flags drop to false,
 * so the next call appends without the loading placeholder unless the caller sets
 * isNeedCleanAllData back to true. Each request returns a new LiveData that only reports success
 * or failure.
 */
package com.calderio.cpt_main.ui.activity.singapore.mvvm

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.PageInfo
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.HandleErrorVMSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SingaporeWaitingActiveAdapter
import com.calderio.cpt_main.bean.response.NewWaitingActiveJob
import com.calderio.cpt_main.mvvm.model.WaitingListModel

import io.reactivex.disposables.Disposable

class SingaporeWaitingActiveViewModel : BaseViewModel() {

    private val mWaitingModel = WaitingListModel()

    //以下为列表所需字段
    var mCurPage = 1
    var mMemberId: String? = null
    var mMemberName: String? = null
    private var isNeedPlaceHolder = true//是否需要配置页面和刷新列表时加载loading页面
    var isNeedCleanAllData = true//是否需要清空adapter数据，true-清除，false-不清除
    /**
     * handleData only changes this list in place and then notifies mAdapter, which was built with
     * it.
     */
    var mDatas: MutableList<NewWaitingActiveJob> = mutableListOf<NewWaitingActiveJob>()
    var mAdapter: SingaporeWaitingActiveAdapter = SingaporeWaitingActiveAdapter(mDatas)

    @SuppressLint("NotifyDataSetChanged")
    private fun handleData(list: List<NewWaitingActiveJob>) {
        if (!CheckUtil.isEmpty(list)) {//有数据
            if (isNeedCleanAllData) {//刷新
                mDatas.clear()
                mDatas.addAll(list)
                mAdapter.notifyDataSetChanged()
            } else {//加载操作
                mDatas.addAll(list)
                // The inserted range starts at the old size: with 20 rows already present and a
                // page of 10, the size becomes 30 and rows 20 to 29 are announced.
                mAdapter.notifyItemRangeInserted(mDatas.size - list.size, list.size)
                mAdapter.loadMoreComplete()
            }
        } else {//无数据
            // An empty first page in replace mode clears the list and shows the empty layout; an
            // empty page in any other case ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {//刷新
                mDatas.clear()
                mAdapter.notifyDataSetChanged()
                //显示无数据布局
                val inflate = CommUtils.inflate(R.layout.item_empty_runner_v8)
                mAdapter.setEmptyView(inflate)
            } else {//加载操作
                mAdapter.loadMoreEnd()
            }
        }
        // The placeholder flag is private and never set back to true, so only the first load can
        // show the loading page; the clear flag must be set again by the caller for the next
        // refresh.
        isNeedPlaceHolder = false
        isNeedCleanAllData = false
    }

    /**
     * The returned LiveData gets true after handleData has run, or false on error; it is set with
     * setValue, which LiveData only allows on the main thread.
     */
    fun getMemberWaitingActiveList(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // Every step is a safe call, so if the model returns null nothing is subscribed and the
        // LiveData never gets a value.
        mWaitingModel.getNewWaitingActiveList(mMemberId, mCurPage, checkTokenAndStutus())
            ?.doOnSubscribe {
                if (isNeedPlaceHolder) loadStartLoading()
            }?.compose(RxResultCompat.transformData())
            ?.subscribe(object : HandleErrorSubscriber<PageInfo<NewWaitingActiveJob>>(CommUtils.getContext()) {
                override fun onNext(pageInfo: PageInfo<NewWaitingActiveJob>) {
                    loadSuccess()
                    handleData(pageInfo.list)
                    result.value = true
                }

                override fun onError(t: Throwable) {
                    // The base error handling runs first, then the page is put into the error
                    // state.
                    super.onError(t)
                    loadError(t.message)
                    result.value = false
                }

                override fun addDisposableToList(disposable: Disposable?) {
                    // The subscription is kept in the base class's mDisposables.
                    mDisposables.add(disposable)
                }
            })
        return result
    }

    /**
     * The LiveData holds null on success and the failure message otherwise, so callers check for
     * null to tell the two apart.
     */
    fun addStaff2Job(memberId: String?, jobId: String): LiveData<String> {
        val result = MutableLiveData<String>()
        mWaitingModel.addStaff2Job(jobId, memberId, checkTokenAndStutus())?.doOnSubscribe {
            loadStartLoading()
        }?.compose(RxResultCompat.transformData())
            ?.subscribe(object : HandleErrorVMSubscriber<Any>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onNext(t: Any) {
                    loadSuccess()
                    // Null is the success signal here, not a missing value.
                    result.value = null
                }

                override fun onFailedMessage(msg: String?) {
                    loadError(msg)
                    result.value = msg
                }

            })
        return result
    }
}
