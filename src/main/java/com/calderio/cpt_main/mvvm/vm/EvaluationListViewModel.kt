/*
 * Fetches one member's reviews page by page through EvaluationModel. The first load and a refresh
 * post to mEvaluationLiveData, and load-more posts to mLoadEvaluationLiveData, so observers can
 * tell replacing the list apart from adding to it. Each method sends mMemberId, mCurPage and
 * mPageSize as they are when it is called. Nothing here changes mCurPage, so the caller must
 * advance it or reset it before calling. Each request runs on the io scheduler and delivers on the
 * main thread. If there is no token, nothing is requested and no LiveData is posted.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.EvaluationListResponseData
import com.calderio.cpt_main.bean.response.MemberReviewData
import com.calderio.cpt_main.mvvm.model.EvaluationModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EvaluationListViewModel : BaseViewModel() {
    var mMemberId: String = ""
    /**
     * Paging starts at 1. Only callers change this value.
     */
    var mCurPage: Int = 1
    var mPageSize: Int = 10
    /**
     * No method in this class fills this list.
     */
    var mDatas = ArrayList<MemberReviewData>()
    var mModel = EvaluationModel()
    var mEvaluationLiveData = MutableLiveData<EvaluationListResponseData>()
    var mLoadEvaluationLiveData = MutableLiveData<EvaluationListResponseData>()
    fun getReviewList(){
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)){
            mModel.getReviewList(mMemberId, mCurPage, mPageSize,checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe {
                    loadStartLoading()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :HandleErrorSubscriber<EvaluationListResponseData>(CommUtils.getContext()){
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    // A failure ends the loading state and posts null, so observers of
                    // mEvaluationLiveData must treat null as a failed load. The error message is
                    // also shown as a toast.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        mEvaluationLiveData.postValue(null)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                    }

                    override fun onNext(t: EvaluationListResponseData) {
                        loadSuccess()
                        mEvaluationLiveData.postValue(t)
                    }

                })
        }
    }

    /**
     * This method shows no loading state. Its result and its null on failure go to the separate
     * load-more LiveData.
     */
    fun loadMoreReviewList(){
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)){
            mModel.getReviewList(mMemberId, mCurPage, mPageSize,checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :HandleErrorSubscriber<EvaluationListResponseData>(CommUtils.getContext()){
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mLoadEvaluationLiveData.postValue(null)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                    }

                    override fun onNext(t: EvaluationListResponseData) {
                        mLoadEvaluationLiveData.postValue(t)
                    }

                })
        }
    }

    /**
     * Unlike getReviewList, this posts to mEvaluationLiveData without starting or ending the
     * loading state, so it fits a pull-to-refresh where the list widget shows its own progress.
     */
    fun refreshReviewList(){
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)){
            mModel.getReviewList(mMemberId, mCurPage, mPageSize,checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<EvaluationListResponseData>(CommUtils.getContext()){
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mEvaluationLiveData.postValue(null)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                    }

                    override fun onNext(t: EvaluationListResponseData) {
                        mEvaluationLiveData.postValue(t)
                    }

                })
        }
    }
}
