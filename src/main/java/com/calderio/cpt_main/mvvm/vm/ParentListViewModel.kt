/*
 * Fetches the parent list for the current token through EmployerModel and publishes it on
 * mBankListLiveData. getParentList returns at once when checkTokenAndStutus gives an empty token.
 * Otherwise it calls the model, unwraps the reply with RxResultCompat.transformData, shows loading
 * on subscribe and clears it when the list arrives.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.calderio.cpt_main.bean.response.ParentListResponseData
import com.calderio.cpt_main.mvvm.model.EmployerModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ParentListViewModel(activity: Activity) : BaseViewModel(activity) {

    /**
     * Not nullable, so the ?.let in getParentList always runs.
     */
    var mModel : EmployerModel = EmployerModel()

    var mDatas : ArrayList<ParentListResponseData> = ArrayList()
    var mAllDatas : ArrayList<ParentListResponseData> = ArrayList()

    /**
     * Carries the list produced by getParentList.
     */
    var mBankListLiveData : MutableLiveData<List<ParentListResponseData>> = MutableLiveData()

    fun getParentList(){
        if(TextUtils.isEmpty(checkTokenAndStutus())) return
        mModel?.let {

            // The token is read again here, so the request uses the value at this moment rather
            // than the one checked above.
            it.getParentList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(t: Disposable) {
                        loadStartLoading()
                    }
                })
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<List<ParentListResponseData>>(mActivity) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(t: List<ParentListResponseData>) {
                        // Loading is cleared only here. On an error, only the base
                        // HandleErrorSubscriber handling runs and no list is posted.
                        loadSuccess()
                        mBankListLiveData.postValue(t)
                    }
                })
        }
    }
}
