/*
 * Loads one page of business records for a keyword and keeps them in a list that an adapter shows.
 * getBussiness requests page mCurPage for mKeywords and passes the page list to handleData on
 * success. handleData either replaces or appends to mDatas and tells the adapter what changed, and
 * the returned LiveData then gets true, or false on error. Callers set mCurPage, mKeywords and
 * isNeedCleanAllData before each call, because every successful page clears the clean flag.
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
import com.calderio.cpt_main.adapter.BusinessAdapter
import com.calderio.cpt_main.bean.response.BusinessResult
import com.calderio.cpt_main.mvvm.model.BusinessModel
import io.reactivex.disposables.Disposable

class BusinessViewModel : BaseViewModel() {

    var isSearching: Boolean = false

    private val mBusinessModel by lazy {
        BusinessModel()
    }

    // 搜索关键字
    var mKeywords: String = ""

    var mCurPage = 1

    /**
     * Only loads up to the first successful one show the loading state, since handleData turns
     * this off; a failed load leaves it on, so a retry shows it again.
     */
    private var isNeedShowPreloader = true

    var isNeedCleanAllData = true

    val mDatas = mutableListOf<BusinessResult>()

    val mAdapter by lazy {
        BusinessAdapter(mDatas)
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun handleData(list: List<BusinessResult>?) {
        // A replace redraws the whole list, while an append announces only the new range. For
        // example, 20 old rows plus 10 new ones gives a size of 30 and inserts 10 rows from index
        // 20.
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear()
                mDatas.addAll(list!!)
                mAdapter.notifyDataSetChanged()
            } else {
                mDatas.addAll(list!!)
                mAdapter.notifyItemRangeInserted(mDatas.size - list.size, list.size)
                mAdapter.loadMoreComplete()
            }
        } else {
            // An empty result on a fresh first page clears the list and shows the empty layout; an
            // empty later page tells the adapter there is nothing more to load.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas?.clear()
                mAdapter.notifyDataSetChanged()
                val emptyView = CommUtils.inflate(R.layout.item_empty_runner_v8)
                mAdapter.emptyView = emptyView
            } else {
                mAdapter.loadMoreEnd()
            }
        }

        isNeedShowPreloader = false
        isNeedCleanAllData = false
    }

    fun getBussiness(): LiveData<Boolean> {
        val livedata = MutableLiveData<Boolean>()
        mBusinessModel?.getBusinessList(checkTokenAndStutus(), mCurPage, mKeywords).run {
            this?.doOnSubscribe {
                if (isNeedShowPreloader) {
                    loadStartLoading()
                }
            }
                ?.compose(RxResultCompat.transformData())
                ?.subscribe(object : HandleErrorSubscriber<PageInfo<BusinessResult>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(t: PageInfo<BusinessResult>) {
                        loadSuccess()
                        handleData(t.list)
                        livedata.value = true
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadError(t.message)
                        livedata.value = false
                    }
                })
        }
        return livedata
    }
}
