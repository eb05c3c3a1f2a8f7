/*
 * Looks up a member by mMemberId and submits a promo code for that member, exposing each outcome
 * as LiveData. Unlike the other view models here, neither stream is composed with
 * RxResultCompat.transformData. Instead the subscribers receive the raw BaseBean or ErrorBean and
 * test code == 200 themselves. Each request calls loadStartLoading when subscribed and loadSuccess
 * on both the success and the error path. Both methods send mMemberId, so it must be set before
 * either is called.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.ScanMemberResponseData
import com.calderio.cpt_main.mvvm.model.PromoCodeModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PromoCodeViewModel:BaseViewModel() {
    /**
     * Set by the caller before getMemberDetail or submitPromoCode; both requests read it at call
     * time.
     */
    var mMemberId: String = ""
    var mModel: PromoCodeModel = PromoCodeModel()
    /**
     * Holds the member data on code 200, or null for any other code and for errors.
     */
    var mMemberLiveData = MutableLiveData<ScanMemberResponseData>()
    /**
     * True only when the server answered with code 200; false for any other code and for errors in
     * the stream.
     */
    var mSubmitPromoCodeLiveData = MutableLiveData<Boolean>()

    fun getMemberDetail(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getMemberDetail(mMemberId, checkTokenAndStutus())
                    .doOnSubscribe{
                        loadStartLoading()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<BaseBean<ScanMemberResponseData>>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onNext(responeBean: BaseBean<ScanMemberResponseData>) {
                            loadSuccess()
                            // A response can arrive through onNext and still be a failure. Any
                            // code other than 200, such as 400, posts null and shows the server's
                            // message.
                            if(responeBean.code == 200){
                                mMemberLiveData.postValue(responeBean.data)
                            }else{
                                mMemberLiveData.postValue(null)
                                ToastUtils.makeText(CommUtils.getContext(), responeBean.message)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // loadSuccess runs here as well, matching the loadStartLoading call on
                            // failures too.
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mMemberLiveData.postValue(null)
                        }

                    })
        }
    }

    fun submitPromoCode(promoCodeStr:String){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.submitPromoCode(mMemberId,promoCodeStr, checkTokenAndStutus())
                    .doOnSubscribe{
                        loadStartLoading()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()){
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mSubmitPromoCodeLiveData.postValue(false)
                        }

                        override fun onNext(errorBean: ErrorBean) {
                            loadSuccess()
                            // The server message is shown for every response, success or not,
                            // before the code is checked.
                            ToastUtils.makeText(CommUtils.getContext(), errorBean.message)
                            if(errorBean.code ==200){
                                mSubmitPromoCodeLiveData.postValue(true)
                            }else{
                                mSubmitPromoCodeLiveData.postValue(false)
                            }
                        }

                    })
        }
    }
}
