/*
 * Fetches a page of question-and-answer entries through QAModel and publishes the result as
 * LiveData. Both request methods send the same page, page size, search text and status. They run
 * the call on the io scheduler and deliver on the main thread. They differ in which LiveData they
 * post to, so an observer can tell a getQAList result from a loadQAList result, and only getQAList
 * records the server's count. Neither method changes mCurPage, mSearchStr or mStatus, so callers
 * set them before each call.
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

class PendingRepliedViewModel:BaseViewModel() {
    /**
     * Status filter passed unchanged as the status argument of QAModel.getQAList; "1" is the
     * default.
     */
    var mStatus:String = "1"
    /**
     * Page index sent with each request, starting at 1; neither method advances it, so paging
     * depends on the caller changing it between calls.
     */
    var mCurPage:Int = 1
    var mPageSize:Int = 10
    var mSearchStr:String=""
    /**
     * Count text from the server, kept as a String; it is empty until a response with a non-empty
     * list arrives and keeps its old value when a later response has an empty list.
     */
    var mPendingCount:String = ""

    var mModel: QAModel = QAModel()
    var mDatas: ArrayList<QAListBean> = ArrayList()

    var mQAListLiveData = MutableLiveData<List<QAListBean>>()
    var mLoadQAListLiveData = MutableLiveData<List<QAListBean>>()

    fun getQAList(){
        // An empty result from checkTokenAndStutus skips the request, so no LiveData is posted at
        // all; the same call is made again to supply the argument.
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getQAList(mCurPage,mPageSize,mSearchStr,mStatus,checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<QAListResponseData>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            // The subscription is collected in the base class's mDisposables list
                            // rather than disposed here.
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            // On failure, observers receive null, which is distinct from the empty
                            // list a successful request can return.
                            mQAListLiveData.postValue(null)
                        }

                        override fun onNext(responseData: QAListResponseData) {
                            mQAListLiveData.postValue(responseData.list)
                            // Only update the pending count when the list has entries
                            if(responseData.list!=null && responseData.list.size>0){
                                mPendingCount = responseData.count
                            }
                        }

                    })
        }
    }

    /**
     * Same request as getQAList, but the result goes to mLoadQAListLiveData and mPendingCount is
     * left untouched.
     */
    fun loadQAList(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getQAList(mCurPage,mPageSize,mSearchStr,mStatus,checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<QAListResponseData>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mLoadQAListLiveData.postValue(null)
                        }

                        override fun onNext(responseData: QAListResponseData) {
                            mLoadQAListLiveData.postValue(responseData.list)
                        }

                    })
        }
    }
}
