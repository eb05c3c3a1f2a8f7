/*
 * Shows the splash screen for a short countdown, then sends the user to the main screen, the
 * country picker or login. An RxJava interval drives the countdown, and its completion calls
 * jump2Page, which also finishes the splash. mDisposable holds the subscription so onDestroy can
 * cancel it, which stops a jump after the activity is gone.
 */
package com.calderio.cpt_main.ui.activity

import com.android.basiclib.base.BaseActivity
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cs_router.YYRouterService
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 闪屏页
 */
class SplashActivity : BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * With 2, take(3) emits 0, 1 and 2 at 0s, 1s and 2s, which map to 2, 1 and 0. The stream
         * completes after the third tick, about two seconds in.
         */
        private const val SHOW_DOWN_TIME = 2L
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Assigned in onSubscribe and released in onDestroy.
     */
    var mDisposable: Disposable? = null

    override fun initPage() {
        startShowDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing before completion means onComplete, and so jump2Page, never runs for a
        // destroyed splash.
        mDisposable?.let {
            if (!it.isDisposed) {
                // 切断观察者
                it.dispose()
            }
        }
    }

    override fun observeViewModel() {

    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }


    private fun startShowDown() {
        // interval ticks on a background scheduler; observeOn moves delivery to the main thread so
        // jump2Page can start activities.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(SHOW_DOWN_TIME + 1)
            /**
             * take 操作符接上一个整型参数 n，表示只发送前 N 次的数据，发满 N 次后自动调用 onCompleted。
             * interval 从零开始计数，用总时长减去当前计数，就是倒计时的时间
             */
            .map { SHOW_DOWN_TIME - it }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    jump2Page()
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(aLong: Long) {
                    // Ticks are only logged; no countdown is displayed.
                    LogUtil.e("aLong:$aLong")
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    private fun jump2Page() {
        LogUtil.e("准备跳转页面")
        // A null default and an empty check mean a missing or empty token both count as logged
        // out.
        val isLogined = !CheckUtil.isEmpty(SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v1", null))
        if (isLogined) {
            //跳转到主页面
            YYRouterService.mainService?.startMainActivity()
        } else {
            // Defaults to true, so when the flag has never been stored the user goes to country
            // selection.
            val isFirstChooseCountry = SPUtils.getInstance(applicationContext).getBoolean("is_first_choose_country", true)
            if (isFirstChooseCountry) {
                //如果是第一次使用，跳转到选择国家界面
                SelectCountryActivity.startInstance()
            } else {
                //如果不是第一次使用，跳转到登录界面
                LoginActivity.startInstance()
            }
        }
        // Finishing removes the splash from the back stack, so pressing back never returns to it.
        finish()
    }
}
