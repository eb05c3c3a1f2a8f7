/*
 * Fetches a job's waiting list and records a waiting-list member as applied, running each request
 * on the io scheduler and delivering results on the main thread. Each call first gets a token from
 * checkTokenAndStutus and does nothing when it is empty. A successful list response is posted to
 * mWaitingListLiveData for the screen to observe. Applying reads the entry at mClickPosition in
 * mDatas, so the caller must fill mDatas and set mClickPosition first. Every subscription is added
 * to mDisposables.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.WaitingListAppliedResponseBean
import com.calderio.cpt_main.bean.response.WaitingListResponseBean
import com.calderio.cpt_main.bean.response.WaitingListResponseData
import com.calderio.cpt_main.mvvm.model.WaitingListModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class WaitingListViewModel:BaseViewModel() {
    private val mModel by lazy { WaitingListModel() }
    /**
     * Passed unchanged as the job id of both list requests, so it should be set before either is
     * called.
     */
    var mJobId: String? = null
    var isHistory:Boolean = false
    var mWaitingListLiveData: MutableLiveData<List<WaitingListResponseData>>? = MutableLiveData()
    /**
     * Never filled by this class; waitingListApplied reads it by index, so it must hold the
     * entries the user can tap.
     */
    var mDatas: ArrayList<WaitingListResponseData> = ArrayList()
    var mAppliedLiveData: MutableLiveData<Boolean>? = MutableLiveData()
    /**
     * Index into mDatas of the entry to apply; with three entries it must be 0 to 2, or the get
     * call throws before any request is sent.
     */
    var mClickPosition:Int = 0
    var isNeedRefreshActiveList:Boolean = false


    public fun getWaitingList(){
        // An empty or null token skips the request entirely, with no callback and no toast.
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)){
            mModel?.getWaitingList(mJobId,token)
                ?.doOnSubscribe {
                    // Loading state starts when the request is subscribed and is ended by
                    // loadSuccess in both onNext and onError.
                    loadStartLoading()
            }?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: HandleErrorSubscriber<WaitingListResponseBean>(CommUtils.getContext()){
                    override fun onNext(t: WaitingListResponseBean) {
                        loadSuccess()
                        // The code is compared as the string "200"; any other code, or a null
                        // code, shows the server message instead of updating the list.
                        if (t?.code.equals("200")){
                            mWaitingListLiveData?.postValue(t?.data)
                        }else{
                             ToastUtils.makeText(CommUtils.getContext(),t?.message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(),"Request Error")
                    }

                    // Hands the subscription to the base class's mDisposables so it is kept with
                    // this view model.
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                })
        }
    }


    /** Reloads the list without showing the loading state. */
    public fun refreshWaitingList(){
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)){
            mModel?.getWaitingList(mJobId,token)
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: HandleErrorSubscriber<WaitingListResponseBean>(CommUtils.getContext()){
                    override fun onNext(t: WaitingListResponseBean) {
                        if (t?.code.equals("200")){
                            mWaitingListLiveData?.postValue(t?.data)
                        }else{
                           ToastUtils.makeText(CommUtils.getContext(),t?.message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.makeText(CommUtils.getContext(),"Request Error")
                    }

                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                })
        }
    }


    public fun waitingListApplied(){
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)){
            // Both ids come from the same mDatas entry at mClickPosition.
            mModel?.waitingListApplied(mDatas.get(mClickPosition).job_id,mDatas.get(mClickPosition).member_id,token)
                ?.doOnSubscribe {
                    loadStartLoading()
                }?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: HandleErrorSubscriber<WaitingListAppliedResponseBean>(CommUtils.getContext()){
                    override fun onNext(t: WaitingListAppliedResponseBean) {
                        loadSuccess()
                        // Only a "200" code sets mAppliedLiveData to true, while the server
                        // message is toasted in both branches.
                        if (t?.code.equals("200")){
                            mAppliedLiveData?.postValue(true)
                           ToastUtils.makeText(CommUtils.getContext(),t?.message)
                        }else{
                           ToastUtils.makeText(CommUtils.getContext(),t?.message)
                        }
                    }

                    // Unlike the list requests, a failure here ends the loading state without
                    // showing a "Request Error" toast.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                    }

                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                })
        }
    }
}
