/*
 * Loads the recruiter profile with the current token and posts it to a per-call LiveData. Each
 * successful load then starts an IM login through the router service. updateRegisterId separately
 * sends mRegisterId to the backend, and destoryIM removes the IM listener. All requests add their
 * Disposables to mDisposables.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.calderio.cpt_main.bean.response.RecruiterProfile
import com.calderio.cpt_main.bean.response.RegisterIdResponseBean
import com.calderio.cpt_main.mvvm.model.AuthModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_router.YYRouterService
import com.calderio.cs_router.im.callback.IMLoginCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MainViewModel(activity: Activity) : BaseViewModel(activity) {
    private val mAuthModel = AuthModel()
    /**
     * This must be set before updateRegisterId is called. If it is null or empty, that method
     * returns without making a request.
     */
    var mRegisterId: String? = null

    /**
     * 获取用户信息
     */
    fun getRecruiterProfile(): LiveData<RecruiterProfile> {
        val resultLiveData = MutableLiveData<RecruiterProfile>()
        // If checkTokenAndStutus returns null, no request is made and the returned LiveData never
        // receives a value.
        checkTokenAndStutus()?.let { token ->
            mAuthModel.getRecruiterProifle(token)
                ?.doOnSubscribe { loadStartLoading() }
                ?.compose(RxResultCompat.transformData())
                ?.subscribe(object : HandleErrorSubscriber<RecruiterProfile>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(bean: RecruiterProfile) {
                        loadSuccess()
                        resultLiveData.postValue(bean)
                        // This runs on every successful profile load, so repeated loads repeat the
                        // IM login.
                        IMLogin(bean)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadError(t.message)
                    }
                })
        }
        return resultLiveData
    }
    //初始化IM
    fun IMLogin( bean: RecruiterProfile){
        // IM is started only when APP_COUNTRY is 0. Any other value returns before the router is
        // touched.
        if (BaseApplication.APP_COUNTRY != 0) {
            return
        }
        //通过路由调用IM
        YYRouterService.imLoginService?.initIMLogin(mActivity, object : IMLoginCallback {
            override fun loginFailed() {
                LogUtil.w("loginFailed")
            }

            override fun loginSuccess() {
                LogUtil.w("loginSuccess")
            }

        })
        // The IM credentials come from stored preferences under these two keys, not from the
        // profile bean. Each defaults to an empty string when absent.
        val user_id = SPUtils.getInstance(CommUtils.getContext())
            .getString("key_im_user_id", "")
        val user_sig = SPUtils.getInstance(CommUtils.getContext())
            .getString("key_im_user_sign", "")
        //通过路由调用IM
        YYRouterService.imLoginService?.setIMUser2Login(user_id,user_sig,null)
    }

    //退出销毁IM
    fun destoryIM(){
        //通过路由调用IM
        YYRouterService.imLoginService?.destoryIMListener()
    }

    /**
     * 更新RegisterId
     */
    fun updateRegisterId() {
        val token = checkTokenAndStutus()
        // TextUtils.isEmpty treats a null token as empty, so a missing token also stops the
        // update.
        if (TextUtils.isEmpty(token) || CheckUtil.isEmpty(mRegisterId)) {
            return
        }
        LogUtil.e("mRegisterId:$mRegisterId")
        // The threads are set explicitly here: subscribe and unsubscribe on io, observe on main.
        // No loading state or transformData is applied, so the raw response bean reaches onNext.
        mAuthModel.updateRegisterId(
            mRegisterId,token)
            ?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<RegisterIdResponseBean>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onNext(responseBean: RegisterIdResponseBean) {
                    // The code is compared as the string "200". Any other value, such as "500", is
                    // only logged as a failure. Thrown errors go to HandleErrorSubscriber's own
                    // onError.
                    if (responseBean.code == "200") {
                        LogUtil.e("Update Register Id Success")
                    } else {
                        LogUtil.e("Update Register Id Failed")
                    }
                }
            })
    }

}
