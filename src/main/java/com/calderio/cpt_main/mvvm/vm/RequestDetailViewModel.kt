/*
 * Fetches one request's detail and changes a request's state, and each call returns its own
 * LiveData that receives the outcome. changeRequestState maps the server code to a Boolean that is
 * true only for 200. getRequestDetail unwraps the response, drives the loading state and caches
 * the detail in mRequestDetail before posting it. Both run only when checkTokenAndStutus yields a
 * non-empty token; otherwise the returned LiveData stays empty.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.mvvm.model.RequestModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RequestDetailViewModel : BaseViewModel() {
    var mRequestModel: RequestModel = RequestModel()//持有Model引用
    var mRequestDetail: RequestDetail? = null//持有的详情

    //操作请求状态
    fun changeRequestState(requestId: String, state: String, reason: String): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            mRequestModel.changeReqestState(token, requestId, state, reason)
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.onTerminateDetach()
                ?.map { t -> t.code == 200 }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<Any>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(t: Any?) {
                        // The cast holds because the map step above always emits a Boolean.
                        result.postValue(t as Boolean)
                    }
                })
        }
        return result
    }

    //请求详情数据
    fun getRequestDetail(requestId: String): MutableLiveData<RequestDetail> {
        val result = MutableLiveData<RequestDetail>()
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            mRequestModel.getRequestDetail(token, requestId)
                ?.doOnSubscribe { loadStartLoading() }
                ?.compose(RxResultCompat.transformData())
                ?.subscribe(object : HandleErrorSubscriber<RequestDetail>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // A failure switches to the error state with the throwable's message and
                        // posts nothing to result.
                        loadError(t.message)
                    }

                    override fun onNext(t: RequestDetail) {
                        loadSuccess()
                        mRequestDetail = t
                        result.postValue(t)
                    }
                })
        }
        return result
    }
}
