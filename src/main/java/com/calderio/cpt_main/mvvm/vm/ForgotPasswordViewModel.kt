/*
 * Sends a password-reset email request for the address held in mEmailStr and reports the outcome
 * to observers as a Boolean. The request runs on the IO scheduler and its result is handled on the
 * main thread. The loading indicator starts on subscribe and is cleared on either outcome.
 */
package com.calderio.cpt_main.mvvm.vm

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.mvvm.model.AuthModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ForgotPasswordViewModel : BaseViewModel() {
    /**
     * This is read when forgotPasswordSendEmail is called, so the caller must fill it in first.
     */
    var mEmailStr: String = ""
    /**
     * This is true only when the server answers with code 200. It is false for any other code or
     * for a thrown error.
     */
    var mSendEmailLiveData = MutableLiveData<Boolean>()
    var mModel = AuthModel()

    /**
     * @function
     * API：忘记密码.
     */
    @SuppressLint("CheckResult")
    fun forgotPasswordSendEmail() {
        mModel.forgotPasswordSendEmail(mEmailStr)
            .doOnSubscribe { loadStartLoading() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On error the loading indicator is still cleared, then the message is shown
                    // as a toast and false is posted.
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(), t.message)
                    mSendEmailLiveData.postValue(false)
                }

                @SuppressLint("CheckResult")
                override fun onNext(errorBean: ErrorBean) {
                    loadSuccess()
                    // A completed request is not enough: the body's code field must equal 200 for
                    // the send to count as done.
                    if (errorBean.code == 200) {
                        mSendEmailLiveData.postValue(true)
                    } else {
                        mSendEmailLiveData.postValue(false)
                        ToastUtils.makeText(CommUtils.getContext(), errorBean.message)
                    }
                }
            })
    }

}
