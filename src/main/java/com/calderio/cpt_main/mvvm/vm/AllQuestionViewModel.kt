/*
 * Fetches one page of question-and-answer entries through QAModel, using the paging, search and
 * status values held in this view model's mutable fields, and publishes the page's list to one of
 * two LiveData objects. getQAList feeds mQAListLiveData and loadQAList feeds mLoadQAListLiveData.
 * The two requests are otherwise identical, so a caller sets mCurPage, mSearchStr and mStatus
 * first and then calls the method whose LiveData its observer watches. On failure both methods
 * show a toast and post null.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.QAListBean
import com.calderio.cpt_main.bean.response.QAListResponseData
import com.calderio.cpt_main.mvvm.model.QAModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AllQuestionViewModel : BaseViewModel() {
    //是否是搜索result页面
    var isSearching = false
    /**
     * Status filter sent unchanged as a string with every request.
     */
    var mStatus = "2"
    /**
     * Page number sent to QAModel. Neither method changes it, so a caller must set it before
     * loadQAList to get a different page.
     */
    var mCurPage = 1
    var mPageSize = 10
    var mSearchStr = ""
    var mModel = QAModel()
    //data source
    var mDatas = ArrayList<QAListBean>()
    //observe the result of qa list
    var mQAListLiveData = MutableLiveData<List<QAListBean>>()
    var mLoadQAListLiveData = MutableLiveData<List<QAListBean>>()

    //获取QAList
    fun getQAList() {
        // Returns without a request or any posted value when checkTokenAndStutus gives null or
        // empty, so observers get no callback in that case.
        if(TextUtils.isEmpty(checkTokenAndStutus())) return

        mModel.getQAList(mCurPage, mPageSize, mSearchStr, mStatus,checkTokenAndStutus())
            .compose(RxResultCompat.transformData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                HandleErrorSubscriber<QAListResponseData>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    // Posts null rather than an empty list, so an observer can tell a failed
                    // request from an empty page.
                    mQAListLiveData.postValue(null)
                }

                override fun onNext(t: QAListResponseData) {
                    mQAListLiveData.postValue(t.list)
                }
            })
    }

    //获取QAList
    fun loadQAList() {
        if(TextUtils.isEmpty(checkTokenAndStutus())) return

        mModel.getQAList(mCurPage, mPageSize, mSearchStr, mStatus, checkTokenAndStutus())
            .compose(RxResultCompat.transformData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                HandleErrorSubscriber<QAListResponseData>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    mLoadQAListLiveData.postValue(null)
                }

                override fun onNext(t: QAListResponseData) {
                    mLoadQAListLiveData.postValue(t.list)
                }
            })
    }
}
