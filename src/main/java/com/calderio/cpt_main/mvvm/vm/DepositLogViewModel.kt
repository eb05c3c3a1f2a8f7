/*
 * Fetches the deposit log of the member in mMemberId through StaffModel and publishes the result
 * to mDepositLogLiveData: a list on success, null on failure. Both fetch methods first ask the
 * inherited checkTokenAndStutus() for a token and do nothing when it is empty. The request runs on
 * the io scheduler and its callbacks on the main thread. getDepositLog drives the shared loading
 * state around the request, while refreshDepositLog sends the same request without touching it.
 * Each subscription is handed to the inherited mDisposables.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.LoadingDialogManager
import com.calderio.cpt_main.bean.response.DepositLogResponseData
import com.calderio.cpt_main.mvvm.model.StaffModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DepositLogViewModel : BaseViewModel() {

    //传递过来的MemberId
    var mMemberId = ""

    //请求回来的数据
    var mDatas = arrayListOf<DepositLogResponseData>()

    var mModel = StaffModel()

    /**
     * Observers get null both for a thrown error and for a response whose code is not 200, so the
     * value alone does not tell the two apart.
     */
    var mDepositLogLiveData = MutableLiveData<List<DepositLogResponseData>>()

    fun getDepositLog() {


        // An empty token ends the method with no request and no LiveData update; otherwise
        // checkTokenAndStutus() is called a second time below to pass the token.
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        } else {

            // loadStartLoading() fires when the chain is subscribed, before any response arrives.
            mModel.getDepositLog(mMemberId, checkTokenAndStutus())
                .doOnSubscribe(Consumer { loadStartLoading() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<List<DepositLogResponseData>>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    // The loading dialog is dismissed directly through LoadingDialogManager here,
                    // rather than by loadSuccess(), before the error message is shown and null is
                    // posted.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        LoadingDialogManager.get().dismissLoading()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)

                        mDepositLogLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: BaseBean<List<DepositLogResponseData>>) {
                        // loadSuccess() ends the loading state for every response, including one
                        // with a non-200 code; only code 200 forwards its data.
                        loadSuccess()
                        if (responseBean.code == 200) {
                            mDepositLogLiveData.postValue(responseBean.data)
                        } else {
                            mDepositLogLiveData.postValue(null)
                        }
                    }

                })

        }

    }


    /**
     * Sends the same request as getDepositLog but with no loadStartLoading(), loadSuccess() or
     * dialog dismissal; results and failures still reach mDepositLogLiveData in the same way.
     */
    fun refreshDepositLog() {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        } else {

            mModel.getDepositLog(mMemberId, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<List<DepositLogResponseData>>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // On error this method only shows the message and posts null, because no
                        // loading state was started.
                        ToastUtils.makeText(CommUtils.getContext(), t.message)

                        mDepositLogLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: BaseBean<List<DepositLogResponseData>>) {
                        if (responseBean.code == 200) {
                            mDepositLogLiveData.postValue(responseBean.data)
                        } else {
                            mDepositLogLiveData.postValue(null)
                        }
                    }

                })

        }

    }

}
