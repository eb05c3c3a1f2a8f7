/*
 * Binds a shared account by sending an email, a password and the checked token through AuthModel,
 * and reports the outcome as a Boolean in mBindAccountLiveData. A loading state is shown on
 * subscribe and cleared on both success and error. True is posted only when the request completes
 * and the response code is 200. Any other code, or a thrown error, shows a toast with the message
 * and posts false.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.mvvm.model.AuthModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BindSharedAccountViewModel : BaseViewModel(){
    var mModel = AuthModel()
    var mBindAccountLiveData = MutableLiveData<Boolean>()

    fun bindSharedAccount(emailStr:String,passwordStr:String) {
        // When the check gives null or empty, nothing happens: no request, no loading state and no
        // LiveData value.
        if(TextUtils.isEmpty(checkTokenAndStutus())) return

        mModel.bindSharedAccount(emailStr, passwordStr,checkTokenAndStutus())
            .doOnSubscribe(object : Consumer<Disposable> {
                override fun accept(t: Disposable) {
                    loadStartLoading()
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    mBindAccountLiveData.postValue(false)
                }

                override fun onNext(responseBean: ErrorBean) {
                    loadSuccess()
                    // The call can complete normally while the body reports failure, so the code
                    // field decides the result, and only 200 counts as success.
                    if(responseBean.code==200){//成功
                      mBindAccountLiveData.postValue(true)
                    }else{//失败
                        ToastUtils.makeText(CommUtils.getContext(),responseBean.message)
                        mBindAccountLiveData.postValue(false)
                    }
                }
            })
    }
}
