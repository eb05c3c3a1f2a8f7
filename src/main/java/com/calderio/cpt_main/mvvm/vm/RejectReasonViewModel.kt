/*
 * Sends a reject action with a user-given reason for one request and reports whether the server
 * accepted it. The call runs on the io scheduler and maps the response to a Boolean that is true
 * only for code 200. That value is posted on the main thread into a LiveData created fresh for
 * each call.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.mvvm.model.RequestModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RejectReasonViewModel : BaseViewModel() {
    var mRequestModel: RequestModel = RequestModel()

    fun rejectRequest(requestId: String, reason: String): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        val token = checkTokenAndStutus()
        // With an empty token no request is made and the returned LiveData never receives a value;
        // the same holds for a failed request, because onError is not overridden here.
        if (!CheckUtil.isEmpty(token)) {
            mRequestModel.changeReqestState(token, requestId, "reject", reason)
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
                        result.postValue(t as Boolean)
                    }
                })
        }
        return result
    }
}
