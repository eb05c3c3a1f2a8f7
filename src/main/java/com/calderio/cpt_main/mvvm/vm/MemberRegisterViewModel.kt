/*
 * Registers a member through AuthModel using the current token and the given details. Each call
 * returns a new LiveData<Boolean>. It becomes true only when the response code is 200. Otherwise
 * it becomes false, and the server message is shown as a toast.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.LiveData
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

class MemberRegisterViewModel : BaseViewModel() {
    /**
     * AuthModel is created lazily on the first registration call.
     */
    private val mAuthModel: AuthModel by lazy { AuthModel() }

    fun memberRegister(
        name: String,
        appName: String,
        email: String?, mobile: String, password: String, nric: String
    ): LiveData<Boolean> {
        val resultLiveData = MutableLiveData<Boolean>()
        // The token is passed on unchecked, even if it is null or empty.
        val token = checkTokenAndStutus()
        // If AuthModel returns null, nothing runs and the LiveData never gets a value.
        mAuthModel.memberRegister(
            token, name, appName, email, mobile, password, nric
        ) ?.doOnSubscribe { loadStartLoading() }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onNext(t: ErrorBean) {
                    loadSuccess()
                    // For example, code 400 sets false and shows t.message as a toast. Code 200
                    // sets true with no message.
                    if (t.code == 200) {
                        // setValue needs the main thread, which
                        // observeOn(AndroidSchedulers.mainThread()) provides here.
                        resultLiveData.setValue(true)
                    } else {
                        resultLiveData.setValue(false)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                    }
                }

                // After HandleErrorSubscriber's handling, the observer still receives false, so a
                // failed request is reported the same way as a rejected one.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadSuccess()
                    resultLiveData.setValue(false)
                }
            })
        return resultLiveData
    }
}
