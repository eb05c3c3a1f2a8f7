/*
 * Loads one page at a time of BusinessFull records for an admin id and keeps them in mDatas, which
 * the lazily built adapter displays. getBusinessFullList sends mCurPage to BusinessModel and runs
 * the response through RxResultCompat. On success it hands the page's list to handleData, which
 * either replaces or appends rows and tells the adapter what changed. Callers choose between a
 * refresh and a load-more by setting mCurPage and isNeedCleanAllData before each call.
 */
package com.calderio.cpt_main.mvvm.vm

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.PageInfo
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.BusinessFullAdapter
import com.calderio.cpt_main.bean.response.BusinessFull
import com.calderio.cpt_main.mvvm.model.BusinessModel

import io.reactivex.disposables.Disposable

class BusinessFullViewModel : BaseViewModel() {

    /**
     * Page sent with the next request; nothing in this class changes it, so the caller must raise
     * it for load-more and set it back to 1 for a refresh.
     */
    var mCurPage = 1
    private var isNeedShowPreloader = true
    /**
     * The caller sets this to true before a refresh so the next response replaces mDatas;
     * handleData sets it to false after each successful response, so later pages append.
     */
    var isNeedCleanAllData = true
    val mDatas: MutableList<BusinessFull> = ArrayList()

    val mAdapter: BusinessFullAdapter by lazy {
        BusinessFullAdapter(mDatas)
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun handleData(list: List<BusinessFull>?) {
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear()
                mDatas.addAll(list!!)
                mAdapter.notifyDataSetChanged()
            } else {
                mDatas.addAll(list!!)
                // New rows start after the old ones: with 20 rows held and 10 received, the size
                // becomes 30, so the insert starts at 20 and covers 10 items.
                mAdapter.notifyItemRangeInserted(mDatas.size - list.size, list.size)
                mAdapter.loadMoreComplete()
            }
        } else {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear()
                mAdapter.notifyDataSetChanged()
                val emptyView = CommUtils.inflate(R.layout.item_empty_runner_v8)
                mAdapter.setEmptyView(emptyView)
            } else {
                mAdapter.loadMoreEnd()
            }
        }
        isNeedShowPreloader = false
        isNeedCleanAllData = false
    }

    private val mBusinessModel: BusinessModel by lazy {
        BusinessModel()
    }

    fun getBusinessFullList(adminId: String): LiveData<Boolean> {
        val l = MutableLiveData<Boolean>()
        mBusinessModel.getBusinessFullList(checkTokenAndStutus(), mCurPage, adminId)
                ?.doOnSubscribe {
                    if (isNeedShowPreloader) {
                        loadStartLoading()
                    }
                }?.compose(RxResultCompat.transformData())
                ?.subscribe(object : HandleErrorSubscriber<PageInfo<BusinessFull>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadError(t.message)
                        l.value = false
                    }

                    override fun onNext(t: PageInfo<BusinessFull>) {
                        loadSuccess()
                        handleData(t.list)
                        l.value = true
                    }
                })
        return l
    }
}
