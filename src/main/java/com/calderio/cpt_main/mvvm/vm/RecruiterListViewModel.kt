/*
 * Loads the recruiter list for the current login token through EmployerModel and publishes it to
 * observers via mRecruiterListLiveData. The response is unwrapped by RxResultCompat.transformData,
 * fetched on the io scheduler and delivered on the main thread. The base class loading state
 * starts on subscribe and is ended whether the request succeeds or fails.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.model.EmployerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RecruiterListViewModel(activity: Activity) : BaseViewModel(activity) {
    var mModel: EmployerModel = EmployerModel()
    var mDatas = arrayListOf<RecruiterListResponseBean>()
    var mAllDatas = arrayListOf<RecruiterListResponseBean>()
    var mRecruiterListLiveData = MutableLiveData<List<RecruiterListResponseBean>>()

    fun getRecruiterList() {
        mModel.getRecruiterList(checkTokenAndStutus())
            .compose(RxResultCompat.transformData())
            .doOnSubscribe(Consumer { loadStartLoading() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrorSubscriber<List<RecruiterListResponseBean>>(mActivity) {
                // Registers the subscription in the base class mDisposables so it is tracked with
                // this view model.
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A failure ends loading with loadSuccess rather than an error state; the
                    // error is reported only by the base subscriber, and no list is posted.
                    loadSuccess()
                }

                override fun onNext(t: List<RecruiterListResponseBean>) {
                    loadSuccess()
                    mRecruiterListLiveData.postValue(t)
                }
            })
    }
}
