/*
 * Fetches every employer available to the current session token and publishes the result through
 * mEmployerListLiveData. checkEmployerData builds one Rx chain that runs from the token check to
 * the request to the subscriber. It posts a list on success and null on error, and it posts
 * nothing at all when the token is empty.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.EmployerResponse
import com.calderio.cpt_main.mvvm.model.OthersModel
import com.calderio.cs_cptserver.bean.EmployerInfo

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class SelectEmployersViewModel : BaseViewModel() {
    var isSearching = false
    var mEmployerAdminIds: String = ""
    var mSearchStr: String = ""
    var mDatas: ArrayList<EmployerInfo> = ArrayList()
    var mAllDatas: ArrayList<EmployerInfo> = ArrayList()
    val mOthersModel: OthersModel = OthersModel()
    var mEmployerListLiveData: MutableLiveData<List<EmployerInfo>> = MutableLiveData()

    /**
     * Each call starts a new request, and its subscription is added to mDisposables, so repeated
     * calls add further entries to that list.
     */
    fun checkEmployerData() {
        // The token is read on subscription; an empty token skips the request
        Observable.just(false)
            .map { checkTokenAndStutus() }
            .filter { !CheckUtil.isEmpty(it) }
            .flatMap { mOthersModel.getAllEmployers(it) }
            .compose(RxResultCompat.transformData<EmployerResponse>())
            .subscribe(object :
                HandleErrorSubscriber<EmployerResponse>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.makeText(CommUtils.getContext(), t.message)
                    // Null, not an empty list, marks failure, so observers must check for null
                    // before using the value.
                    mEmployerListLiveData.postValue(null)
                }

                override fun onNext(bean: EmployerResponse) {
                    // postValue lets the result be delivered from whatever thread emits it, and
                    // LiveData hands it to observers on the main thread.
                    val list = bean.list
                    mEmployerListLiveData.postValue(list)
                }
            })
    }
}
