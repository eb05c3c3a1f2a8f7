/*
 * Loads a paged, filterable job history list and converts the server rows into HistoryBean items
 * for the screen. Three entry points send the same query, built from mCurPage, mPageSize,
 * mSelectDateString and mSearchStr. getHistoryList shows the loading indicator and posts to
 * mHistoryListLiveData. refreshHistoryList posts to the same LiveData without the indicator.
 * loadMoreHistoryList posts to mLoadMoreLiveData, so the caller can append rather than replace.
 * None of them changes mCurPage, so the caller must set the page before each call, and each does
 * nothing without a non-empty token.
 */
package com.calderio.cpt_main.mvvm.vm

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.adapter.HistoryAdapter
import com.calderio.cpt_main.bean.HistoryBean
import com.calderio.cpt_main.bean.response.HistoryResponseBean
import com.calderio.cpt_main.bean.response.HistoryResponseDataList
import com.calderio.cpt_main.mvvm.model.HistoryModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HistoryViewModel : BaseViewModel() {
    var mDatas = ArrayList<HistoryBean>()
    /**
     * The page number is sent as it is. It starts at 1, and no method here advances or resets it.
     */
    var mCurPage = 1
    var mPageSize = 10
    /**
     * Both filters may be null and are passed straight to the model.
     */
    var mSearchStr: String? = null
    var mSelectDateString: String? = null

    /**
     * A null value means failure. A list, even an empty one, means the server answered with code
     * 200.
     */
    var mHistoryListLiveData = MutableLiveData<ArrayList<HistoryBean>>()
    /**
     * This receives null on a thrown error, but nothing at all on a non-200 reply.
     */
    var mLoadMoreLiveData = MutableLiveData<ArrayList<HistoryBean>>()
    var mHistoryAdapter: HistoryAdapter? = null
    var mHistoryModel: HistoryModel? = HistoryModel()
    var isSearching = false

    /**
     * Copies each response row field by field into a new HistoryBean. Null data gives an empty
     * list rather than null, so observers can tell no rows apart from failure.
     */
    private fun getHistoryBeanList(data: ArrayList<HistoryResponseDataList>?): ArrayList<HistoryBean> {
        var list = ArrayList<HistoryBean>()
        data?.forEach {
            var bean = HistoryBean()
            bean.jobId = it.job_id
            bean.jobTitle = it.job_title
            bean.dateStr = it.date
            bean.jobImage = it.job_image
            bean.startTime = it.start_time
            bean.endTime = it.end_time
            bean.state = it.state
            bean.applyJobNum = it.apply_jobs_num
            bean.jobNeedCount = it.job_need_people_count
            bean.employerName = it.employer_name
            bean.employerId = it.employer_id
            bean.job_hour_rate = it.job_hour_rate
            bean.job_unit = it.job_unit
            list.add(bean)
        }
        return list
    }

    /**
     * @function
     * API：历史列表.
     */
    @SuppressLint("CheckResult")
    fun getHistoryList() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mHistoryModel
                ?.getHistoryList(mCurPage, mPageSize, mSelectDateString, mSearchStr, token)
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<HistoryResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        // The indicator started in doOnSubscribe is cleared here too, so it does
                        // not stay up after an error.
                        mHistoryListLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: HistoryResponseBean) {
                        loadSuccess()
                        // The code is compared as the string "200", unlike the numeric check done
                        // on ErrorBean.
                        if (responseBean.code.equals("200")) {
                            mHistoryListLiveData.postValue(getHistoryBeanList(responseBean.data?.list))
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mHistoryListLiveData.postValue(null)
                        }
                    }
                })
        }
    }


    /**
     * @function
     * API：加载更多Job.
     */
    @SuppressLint("CheckResult")
    fun loadMoreHistoryList() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {

            // There is no doOnSubscribe and no loadSuccess in this chain, so the loading indicator
            // is not shown while a further page loads.
            mHistoryModel
                ?.getHistoryList(mCurPage, mPageSize, mSelectDateString, mSearchStr, token)
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<HistoryResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    @SuppressLint("CheckResult")
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mLoadMoreLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: HistoryResponseBean) {
                        if (responseBean.code.equals("200")) {
                            mLoadMoreLiveData.postValue(getHistoryBeanList(responseBean.data?.list))
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        }
                    }
                })
        }
    }

    /**
     * @function
     * API：刷新历史列表.
     */
    fun refreshHistoryList() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            // This sends the same request as getHistoryList but without the loadStartLoading and
            // loadSuccess calls, so results replace the list without the loading indicator.
            mHistoryModel
                ?.getHistoryList(mCurPage, mPageSize, mSelectDateString, mSearchStr, token)
                ?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<HistoryResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mHistoryListLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: HistoryResponseBean) {
                        if (responseBean.code.equals("200")) {
                            mHistoryListLiveData.postValue(getHistoryBeanList(responseBean.data?.list))
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mHistoryListLiveData.postValue(null)
                        }
                    }
                })
        }
    }
}
