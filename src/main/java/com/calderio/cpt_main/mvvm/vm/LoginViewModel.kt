/*
 * Signs a recruiter in through AuthModel with email, password and registerId. Each call returns a
 * new LiveData that receives the login bean on success. The loading state moves from
 * loadStartLoading to loadSuccess or loadError.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.bean.response.RecruiterLoginBean
import com.calderio.cpt_main.mvvm.model.AuthModel
import io.reactivex.disposables.Disposable

class LoginViewModel : BaseViewModel() {
    private val mAuthModel = AuthModel()

    /**
     * 登录
     */
    fun recruiterLogin(
        email: String,
        password: String,
        registerId: String
    ): LiveData<RecruiterLoginBean> {
        // A new LiveData is created for each call, so an observer sees only the attempt it
        // started.
        val resultLiveData = MutableLiveData<RecruiterLoginBean>()
        // Safe calls are used throughout the chain. If AuthModel returns null, no request or
        // loading starts, and the LiveData never gets a value.
        mAuthModel.recruiterLogin(email, password, registerId)?.doOnSubscribe { loadStartLoading() }
            ?.compose(RxResultCompat.transformData())
            ?.subscribe(object : HandleErrorSubscriber<RecruiterLoginBean>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onNext(bean: RecruiterLoginBean) {
                    // The bean is posted before the loading state is cleared.
                    resultLiveData.postValue(bean)
                    loadSuccess()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On failure the LiveData gets no value. Observers of the loading state see
                    // loadError with t.message, which may be null.
                    loadError(t.message)
                }
            })
        return resultLiveData
    }



}
