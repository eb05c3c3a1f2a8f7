/*
 * Drives the staff work-log screen: it pages through log entries and deletes single entries
 * through StaffWorkingModel, and exposes the results as LiveData. Each request first asks
 * checkTokenAndStutus() for a token and is skipped when that is empty. Otherwise the call runs on
 * the io scheduler, is observed on the main thread, and its Disposable is added to mDisposables.
 * The three fetch methods share mCurPage and mPageSize, which callers set before calling. They
 * differ only in whether a loading state is shown and which LiveData receives the page.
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
import com.calderio.cpt_main.bean.response.StaffWorkingLogResponseData
import com.calderio.cpt_main.mvvm.model.StaffWorkingModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class StaffWorkingLogViewModel : BaseViewModel() {
    /**
     * Page number sent with every fetch; nothing in this class changes it, so a caller paging
     * forward must set it to 2, 3 and so on itself.
     */
    var mCurPage: Int = 1
    var mPageSize: Int = 10

    var mDatas: ArrayList<StaffWorkingLogResponseData.StaffWorkingLogListData> = ArrayList()

    var mModel = StaffWorkingModel()
    /**
     * Receives pages from getStaffWorkingLogData and refreshStaffWorkingLogData; null means the
     * fetch failed or returned a code other than 200.
     */
    var mLogListLiveData = MutableLiveData<List<StaffWorkingLogResponseData.StaffWorkingLogListData>>()
    /**
     * Receives pages from loadStaffWorkingLogData only, keeping its results apart from
     * mLogListLiveData; null again marks failure.
     */
    var mLoadLogListLiveData = MutableLiveData<List<StaffWorkingLogResponseData.StaffWorkingLogListData>>()
    /**
     * Is true only when the delete response carries code 200, and false for other codes and for
     * errors.
     */
    var mDeleteLogLiveData = MutableLiveData<Boolean>()

    /**
     * @describe 删除工作日志
     */
    fun deleteStaffWorkingLog(logId: String?) {
        // The token is fetched twice, once for this check and once for the request; with no token
        // nothing is sent and no LiveData is posted.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.deleteStaffWorkingLog(logId, checkTokenAndStutus())
                    .doOnSubscribe(object : Consumer<Disposable> {
                        @Throws(Exception::class)
                        override fun accept(disposable: Disposable) {
                            loadStartLoading()
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                        // Keeps the subscription in mDisposables from BaseViewModel together with
                        // the other subscriptions of this view model.
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            loadSuccess()
                            // Posting false on failure lets the screen keep the item; loadSuccess()
                            // above ends the loading state, as on the other error paths.
                            mDeleteLogLiveData.postValue(false)
                        }

                        // The server message is shown whatever the code, so the user sees both
                        // success and rejection text.
                        override fun onNext(responseBean: ErrorBean) {
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)

                            if (responseBean.code == 200) {
                                mDeleteLogLiveData.postValue(true)
                            } else {
                                mDeleteLogLiveData.postValue(false)
                            }
                        }
                    })
        }
    }

    /**
     * Fetches page mCurPage with a loading state; on an error or a code other than 200 it shows a
     * toast and posts null, otherwise it posts data.list.
     */
    fun getStaffWorkingLogData() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getStaffWorkingLogData(mCurPage, mPageSize, checkTokenAndStutus())
                    .doOnSubscribe(object : Consumer<Disposable> {
                        @Throws(Exception::class)
                        override fun accept(disposable: Disposable) {
                            loadStartLoading()
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<BaseBean<StaffWorkingLogResponseData>>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            // Posting null rather than an empty list tells observers that the
                            // request failed.
                            mLogListLiveData.postValue(null)
                        }

                        override fun onNext(responeBean: BaseBean<StaffWorkingLogResponseData>) {
                            loadSuccess()
                            // 200 is the only code treated as success; any other code shows the
                            // server message as a toast.
                            if (responeBean.code == 200) {
                                mLogListLiveData.postValue(responeBean.data.list)
                            } else {
                                ToastUtils.makeText(CommUtils.getContext(), responeBean.message)
                                mLogListLiveData.postValue(null)
                            }
                        }
                    })
        }
    }

    /**
     * Same request as getStaffWorkingLogData but with no loading state, posting to
     * mLoadLogListLiveData instead.
     */
    fun loadStaffWorkingLogData() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getStaffWorkingLogData(mCurPage, mPageSize, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<BaseBean<StaffWorkingLogResponseData>>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mLoadLogListLiveData.postValue(null)
                        }

                        override fun onNext(responeBean: BaseBean<StaffWorkingLogResponseData>) {
                            if (responeBean.code == 200) {
                                mLoadLogListLiveData.postValue(responeBean.data.list)
                            } else {
                                ToastUtils.makeText(CommUtils.getContext(), responeBean.message)
                                mLoadLogListLiveData.postValue(null)
                            }
                        }
                    })
        }
    }

    /**
     * Same request again without a loading state, but posting to mLogListLiveData like
     * getStaffWorkingLogData, so observers of that field cannot tell a refresh from a first load.
     */
    fun refreshStaffWorkingLogData() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getStaffWorkingLogData(mCurPage, mPageSize, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<BaseBean<StaffWorkingLogResponseData>>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mLogListLiveData.postValue(null)
                        }

                        override fun onNext(responeBean: BaseBean<StaffWorkingLogResponseData>) {
                            if (responeBean.code == 200) {
                                mLogListLiveData.postValue(responeBean.data.list)
                            } else {
                                ToastUtils.makeText(CommUtils.getContext(), responeBean.message)
                                mLogListLiveData.postValue(null)
                            }
                        }
                    })
        }
    }
}
