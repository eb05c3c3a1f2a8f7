/*
 * Sends a forgot-password reset with the email, OTP code, new password and confirmation exactly as
 * they are when the call is made. The result goes to mSubmitLiveData as true or false. The caller
 * fills the four fields first, and no checks are made on them here. The server's message is shown
 * as a toast in every outcome.
 */
package com.calderio.cpt_main.mvvm.vm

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

class ForgotPasswordResetPasswordViewModel:BaseViewModel() {
    var mEmailStr:String = ""
    var mOTPCodeStr:String = ""
    var mNewPasswordStr:String =""
    var mConfirmPasswordStr:String = ""
    var mModel = AuthModel()
    var mSubmitLiveData = MutableLiveData<Boolean>()
    fun submitForgotPassword(){
        mModel.submitForgotPassword(mEmailStr,mOTPCodeStr,mNewPasswordStr,mConfirmPasswordStr)
            .doOnSubscribe {
                loadStartLoading()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()){
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                // An error ends the loading state with loadSuccess rather than loadError. The
                // failure is reported by the toast and a posted false.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    mSubmitLiveData.postValue(false)
                }

                override fun onNext(t: ErrorBean) {
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    // A response that arrives does not mean success. Only code 200 posts true, and
                    // any other code, such as 400, posts false even though onNext was called.
                    if (t.code == 200){
                        mSubmitLiveData.postValue(true)
                    }else{
                        mSubmitLiveData.postValue(false)
                    }
                }

            })
    }
}
