/*
 * Fetches one page of a staff member's received work-history records, selected by mHistoryId, and
 * publishes it through LiveData. Three methods send the same request built from mCurPage,
 * mPageSize, mHistoryId and the token. They differ in whether a loading state is shown, which
 * LiveData receives the list, and whether mCountStr is updated. A failed request or a non-200 code
 * posts null, so observers must treat null as failure.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.StaffWorkingHistoryResponseData
import com.calderio.cpt_main.mvvm.model.StaffWorkingModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StaffReceivedViewModel : BaseViewModel() {
    var mHistoryId = ""
    /**
     * Each request method reads mCurPage and mPageSize when it is called and never changes them,
     * so moving to another page means updating mCurPage first. With the defaults, a call asks for
     * page 1 with 10 records.
     */
    var mCurPage = 1
    var mPageSize = 10
    /**
     * Updated from the response count by getStaffReceivedList and refreshStaffReceivedList, but
     * not by loadStaffReceivedList.
     */
    var mCountStr = ""

    var mDatas =
        arrayListOf<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>()
    var mModel: StaffWorkingModel = StaffWorkingModel()
    var mStaffReceivedLiveData =
        MutableLiveData<List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>>()
    /**
     * Fed only by loadStaffReceivedList, so its results reach observers separately from
     * mStaffReceivedLiveData.
     */
    var mLoadStaffReceivedLiveData =
        MutableLiveData<List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>>()

    fun getStaffReceivedList() {

        // An empty token skips the request and leaves every LiveData unchanged. The token is read
        // again below to build the request.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            val observable = mModel.getStaffReceivedList(mCurPage, mPageSize, mHistoryId, checkTokenAndStutus())

            // Only this method shows a loading state, which onNext and onError both end with
            // loadSuccess.
            observable?.doOnSubscribe {
                loadStartLoading()
            }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<StaffWorkingHistoryResponseData>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(responseBean: BaseBean<StaffWorkingHistoryResponseData>) {

                        loadSuccess()

                        // The code is compared as a number here. Any other code shows the server
                        // message as a toast and posts null.
                        if (responseBean.code == 200) {
                            mCountStr = responseBean.data.count
                            mStaffReceivedLiveData.postValue(responseBean.data.list)
                        } else {
                            ToastUtils.makeText(
                                CommUtils.getContext(),
                                responseBean.message
                            )
                            mStaffReceivedLiveData.postValue(null)
                        }
                    }


                    // The shared error handling in super.onError runs first. Then the loading
                    // state ends and null is posted, the same as for a non-200 code.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        mStaffReceivedLiveData.postValue(null)
                    }


                })

        }
    }

    /**
     * Sends the same request as getStaffReceivedList but shows no loading state. It delivers to
     * mLoadStaffReceivedLiveData and leaves mCountStr unchanged.
     */
    fun loadStaffReceivedList() {

        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            val observable = mModel.getStaffReceivedList(mCurPage, mPageSize, mHistoryId, checkTokenAndStutus())

            observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<StaffWorkingHistoryResponseData>>(CommUtils.getContext()) {

                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(responseBean: BaseBean<StaffWorkingHistoryResponseData>) {

                        if (responseBean.code == 200) {
                            mLoadStaffReceivedLiveData.postValue(responseBean.data.list)
                        } else {
                            ToastUtils.makeText(
                                CommUtils.getContext(),
                                responseBean.message
                            )
                            mLoadStaffReceivedLiveData.postValue(null)
                        }
                    }


                    // A failure posts null to mLoadStaffReceivedLiveData rather than
                    // mStaffReceivedLiveData, so only observers of this stream see it.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mLoadStaffReceivedLiveData.postValue(null)
                    }


                })

        }
    }

    /**
     * Delivers like getStaffReceivedList, updating mCountStr and mStaffReceivedLiveData, but shows
     * no loading state, so there is no loadSuccess call to pair with it.
     */
    fun refreshStaffReceivedList() {

        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            val observable = mModel.getStaffReceivedList(mCurPage, mPageSize, mHistoryId, checkTokenAndStutus())

            observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<StaffWorkingHistoryResponseData>>(CommUtils.getContext()) {

                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(responseBean: BaseBean<StaffWorkingHistoryResponseData>) {

                        if (responseBean.code == 200) {
                            mCountStr = responseBean.data.count
                            mStaffReceivedLiveData.postValue(responseBean.data.list)
                        } else {
                            ToastUtils.makeText(
                                CommUtils.getContext(),
                                responseBean.message
                            )
                            mStaffReceivedLiveData.postValue(null)
                        }
                    }


                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mStaffReceivedLiveData.postValue(null)
                    }


                })

        }
    }

}
