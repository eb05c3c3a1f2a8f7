/*
 * Submits a password change built from the current, new and confirmation strings held in the view
 * model fields, and reports the outcome through mSubmitLiveData. The request needs a non-empty
 * token. The server's response message is shown as a toast. Each response posts true only for code
 * 200, and false for any other code or for a failure.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.mvvm.model.OthersModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ResetPasswordViewModel : BaseViewModel() {
    var mCurPasswordStr = ""
    var mNewPasswordStr = ""
    var mConfirmPasswordStr = ""

    var mModel: OthersModel = OthersModel()
    var mSubmitLiveData = MutableLiveData<Boolean>()//是否成功

    fun resetPassword() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // The three fields are sent unchanged, and success is judged only from the returned
            // code.
            mModel.resetPassword(mCurPasswordStr, mNewPasswordStr, mConfirmPasswordStr, checkTokenAndStutus())
                .doOnSubscribe { loadStartLoading() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(responseBean: ErrorBean) {
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        if (responseBean.code == 200) {//成功
                            mSubmitLiveData.postValue(true)
                        } else {
                            mSubmitLiveData.postValue(false)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Errors also end loading with loadSuccess, then toast the throwable
                        // message and post false, so observers receive a result on failure too.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mSubmitLiveData.postValue(false)
                    }
                })
        }
    }
}
