/*
 * Loads one employer's detail by id and hands it back through a LiveData created fresh for each
 * call. If checkTokenAndStutus gives an empty token, the LiveData is returned without a request
 * and never receives a value. No schedulers are set here, so threading comes from the Observable
 * that EmployerModel returns; postValue lets the result arrive from any thread.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.bean.response.EmployerDetailResponseData
import com.calderio.cpt_main.mvvm.model.EmployerModel

import io.reactivex.disposables.Disposable

class EmployerDetailViewModel : BaseViewModel() {

    val mEmployerModel = EmployerModel()

    fun getEmployerDetail(id: String): MutableLiveData<EmployerDetailResponseData?> {
        val authorization = checkTokenAndStutus()
        val liveData = MutableLiveData<EmployerDetailResponseData?>()
        if (CheckUtil.isEmpty(authorization)) {
            return liveData
        }
        // The safe calls mean a null Observable skips the subscription, leaving the returned
        // LiveData empty.
        mEmployerModel.getEmployerDetail(authorization, id)
            ?.doOnSubscribe {
                loadStartLoading()
            }
            ?.compose(RxResultCompat.transformData())
            ?.subscribe(object :
                HandleErrorSubscriber<EmployerDetailResponseData>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the LiveData gets no value; only loadError reports it.
                    loadError(e.message)
                }

                override fun onNext(t: EmployerDetailResponseData) {
                    loadSuccess()
                    liveData.postValue(t)
                }

            })
        return liveData
    }
}
