/*
 * Loads the employer list from the server with the current mEmployerFilterBean and hands it to
 * observers through mEmployerLiveData, keeping the same list in mPageData. The other methods read
 * from the local EmployerDBHelper store: the whole table, a subset chosen by contract, or a
 * search. The network chain starts the loading state when subscribed, turns the session into a
 * token, drops the request when there is no token, and ends in a subscriber that reports success
 * or error. Search results depend on mSearchStr and mFilterStr, so those fields have to be set
 * before getSearchData is called.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.adapter.EmployerAdapter
import com.calderio.cpt_main.bean.EmployerFilterBean
import com.calderio.cpt_main.bean.response.EmployerResponse
import com.calderio.cpt_main.mvvm.model.EmployerModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.bean.EmployerInfo
import com.calderio.cs_cptserver.db.EmployerDBHelper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class EmployerViewModel : BaseViewModel() {
    private val mEmployerModel = EmployerModel()
    var mDatas = ArrayList<EmployerInfo>()
    var mAllDatas = ArrayList<EmployerInfo>()
    var mPageData:List<EmployerInfo>? = null
    var mEmployerAdapter: EmployerAdapter? = null
    val mEmployerLiveData = MutableLiveData<List<EmployerInfo>>()
    /**
     * The YY option comes first and the HY option second, the same split that getFilterList makes
     * with its Boolean.
     */
    var mContractList = arrayListOf("Under YYLife","Under HY")
    var mEmployerFilterBean:EmployerFilterBean = EmployerFilterBean()
    var isClearData: Boolean = true
    var mSelectContractWithPosition:Int=0
    /**
     * Set this to false for a silent reload: no loading state is started, but loadSuccess or
     * loadError still runs when the request ends.
     */
    var isShowLoading:Boolean = true
    var mSearchStr:String = ""
    var mFilterStr:String = ""
    var isSearching:Boolean=false
    fun checkEmployerData() {
        // The seed value is thrown away by the map below. It is there only to start the chain, so
        // that doOnSubscribe runs before the token is checked.
        Observable.just(false)
            .doOnSubscribe {
                if (isShowLoading) {
                    loadStartLoading()
                }
            }
            .map {
                // An empty token is filtered out, so the request is skipped and neither onNext nor
                // onError fires; the loading state is ended here instead.
                checkTokenAndStutus()
            }.filter {
                val hasToken = !CheckUtil.isEmpty(it)
                if (!hasToken) {
                    loadSuccess()
                }
                hasToken
            }
            .flatMap {
                // Here `it` is the non-empty token that passed the filter. It is sent together
                // with the current filter bean.
                mEmployerModel.getAllEmployers(it, mEmployerFilterBean)
            }.compose(RxResultCompat.transformData())
            .subscribe(object :
                HandleErrorSubscriber<EmployerResponse>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadError(t.message)
                }

                override fun onNext(t: EmployerResponse) {
                    var list = t.list
                    // Sets an application-wide flag that other code can read to learn that a
                    // server load has succeeded.
                    BaseApplication.isPostEmployerLoaded = true
                    loadSuccess()
                    // mPageData keeps the latest list for direct reads, and postValue delivers it
                    // to observers from whatever thread onNext runs on.
                    mPageData = list
                    mEmployerLiveData.postValue(list)
                }

            })
    }

    fun getLocalEmployer():List<EmployerInfo>{
        return EmployerDBHelper.getInstance().allData
    }
    fun getFilterList(isUnderYY:Boolean):List<EmployerInfo>{
        if (isUnderYY){
            return EmployerDBHelper.getInstance().queryEmployerUnderYY()
        }else{
            return EmployerDBHelper.getInstance().queryEmployerUnderHY()
        }
    }

    fun getSearchData():List<EmployerInfo>{
        // Reads mSearchStr and mFilterStr as they are at call time. Both start empty.
        return EmployerDBHelper.getInstance().getSearchData(mSearchStr, mFilterStr)
    }
}
