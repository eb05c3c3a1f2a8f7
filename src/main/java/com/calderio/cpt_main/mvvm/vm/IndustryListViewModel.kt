/*
 * Fetches the industry list from EmployerModel and publishes it through mIndustrListLiveData. The
 * request passes through RxResultCompat.transformData, is subscribed on the io scheduler and
 * delivers its result on the main thread. loadStartLoading runs when the request is subscribed and
 * loadSuccess runs on success or failure. Each subscription's Disposable is added to mDisposables.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.calderio.cpt_main.bean.response.IndustryListResponseData
import com.calderio.cpt_main.mvvm.model.EmployerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class IndustryListViewModel(activity: Activity) : BaseViewModel(activity){
    var mModel = EmployerModel()
    var mDatas = ArrayList<IndustryListResponseData>()
    var mAllDatas = ArrayList<IndustryListResponseData>()

    /**
     * Each successful fetch posts the whole list, replacing the previous value.
     */
    var mIndustrListLiveData  = MutableLiveData<List<IndustryListResponseData>>()


    /**
     * Returns nothing, so callers must observe mIndustrListLiveData. Each call starts a new
     * request.
     */
    fun getIndustryList(){
        //加loading 等转换操作
        mModel.getIndustryList().compose(RxResultCompat.transformData())
                .doOnSubscribe(object :io.reactivex.functions.Consumer<Disposable>{
                    override fun accept(disposable: Disposable) {
                        loadStartLoading()
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<List<IndustryListResponseData>>(mActivity) {
                    //订阅
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)

                    }

                    // super.onError runs first so HandleErrorSubscriber still handles the failure.
                    // Nothing is posted afterwards, so observers keep the last list they received.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                    }

                    override fun onNext(baseBean: List<IndustryListResponseData>) {
                        loadSuccess()
                        // postValue is used, so the update is delivered to observers on the main
                        // thread.
                        mIndustrListLiveData.postValue(baseBean)
                    }
                })
    }
}
