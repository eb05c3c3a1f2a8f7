/*
 * Loads the bank list through EmployerModel on an IO thread and posts the result to
 * mBankListLiveData. The base view model's loading state is shown when the request is subscribed
 * and cleared when it ends. On error the loading state is cleared but no value is posted, so
 * observers see nothing.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.calderio.cpt_main.bean.response.BankResponseData
import com.calderio.cpt_main.mvvm.model.EmployerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BankListViewModel(activity: Activity) : BaseViewModel(activity){
    var mModel = EmployerModel()
    //data source
    var mDatas = ArrayList<BankResponseData>()
    var mAllDatas = ArrayList<BankResponseData>()
    //observe bank list result
    var mBankListLiveData = MutableLiveData<List<BankResponseData>>()

    fun getBankList(){
        mModel.getBankList()
            .compose(RxResultCompat.transformData())
            .doOnSubscribe { disposable ->
                loadStartLoading()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrorSubscriber<List<BankResponseData>>(mActivity) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Clears the loading state started in doOnSubscribe. Without this call a
                    // failed request would leave the loading state showing.
                    loadSuccess()
                }

                override fun onNext(t: List<BankResponseData>) {
                    // Stops loading before posting, so an observer reacting to the list never sees
                    // the loading state still active.
                    loadSuccess()
                    mBankListLiveData.postValue(t)
                }
            })
    }

}
