/*
 * Fetches one business detail through BusinessModel with the checked token and publishes it to
 * mBusinessDetailLD. The loading placeholder is shown only until the first successful load:
 * needPlaceholder becomes false after onNext, so later refreshes run without it. An error calls
 * loadError with the message and leaves the flag unchanged, so a retry after a failed first load
 * still shows the placeholder.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.bean.response.BusinessDetail
import com.calderio.cpt_main.mvvm.model.BusinessModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BusinessDetailViewModel : BaseViewModel(){

    private val mBusinessModel by lazy { BusinessModel() }

    var mFragments:MutableList<Fragment> = ArrayList<Fragment>()

    //LiveData
    val mBusinessDetailLD = MutableLiveData<BusinessDetail>()

    /**
     * True until the first detail arrives. It decides in doOnSubscribe whether loadStartLoading is
     * called.
     */
    private var needPlaceholder = true

    fun getBusinessDetail(businessId: String?) {
        // If getBusinessDetail returns null, the safe-call chain does nothing at all: no loading
        // state, no subscription and no value.
        mBusinessModel.getBusinessDetail(checkTokenAndStutus(), businessId)
            ?.doOnSubscribe(object : Consumer<Disposable> {
                override fun accept(disposable: Disposable) {
                    if(needPlaceholder) loadStartLoading()
                }
            })
            ?.compose(RxResultCompat.transformData())
            ?.subscribe(object : HandleErrorSubscriber<BusinessDetail>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadError(t.message)
                }

                override fun onNext(detail: BusinessDetail) {
                    loadSuccess()
                    // Unlike postValue in the other view models, setValue delivers to observers at
                    // once and must be called on the main thread.
                    mBusinessDetailLD.setValue(detail)
                    needPlaceholder = false
                }
            })
    }

}
