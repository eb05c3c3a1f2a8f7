/*
 * Drives an employee list screen: it holds the page, page size, search text, filter bean and
 * member status that each request reads, and hands results out only through LiveData.
 * getEmployeeList, refreshEmployeeList and loadEmployeeList send the same EmployeeModel query
 * built from those fields. They differ only in whether a loading state is shown and which LiveData
 * gets the page. changeMemberStatus reports its outcome as a Boolean. Each call first needs a
 * non-empty token from checkTokenAndStutus; without one it returns and posts nothing. Requests run
 * on the io scheduler, results are observed on the main thread, and every subscription is added to
 * mDisposables.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.EmployeeFilterBean
import com.calderio.cpt_main.bean.response.EmployeeListResponseData
import com.calderio.cpt_main.mvvm.model.EmployeeModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EmployeeListViewModel : BaseViewModel() {

    var isSearching = false
    /**
     * Page number sent with every list request, starting at 1; nothing in this class advances or
     * resets it, so the caller sets it before each fetch.
     */
    var mCurPage = 1
    var mPageSize = 10
    var mSearchStr = ""
    /**
     * Target status sent by changeMemberStatus, which takes only the member id as a parameter, so
     * this field must be set before that call.
     */
    var mMemberStatus = ""

    var mEmployeeFilterBean = EmployeeFilterBean()

    var mDatas = ArrayList<EmployeeListResponseData.EmployeeListData>()
    var mModel = EmployeeModel()
    /**
     * Receives the page from getEmployeeList and refreshEmployeeList; a null value means the
     * request failed.
     */
    var mEmployeeListLiveData = MutableLiveData<List<EmployeeListResponseData.EmployeeListData>>()
    /**
     * Fed only by loadEmployeeList, so observers can tell its pages apart from those posted to
     * mEmployeeListLiveData; null again signals failure.
     */
    var mLoadEmployeeListLiveData =
        MutableLiveData<List<EmployeeListResponseData.EmployeeListData>>()
    /**
     * True only when the server answers with code 200; false for any other code or for an error.
     */
    var mChangeMemberStatusLiveData = MutableLiveData<Boolean>()

    fun changeMemberStatus(memberId: String?) {
        val token = checkTokenAndStutus()

        // With an empty token no request is made and mChangeMemberStatusLiveData gets no value, so
        // an observer waiting on it sees nothing.
        if (!TextUtils.isEmpty(token)) {

            mModel.changeMemberStatus(memberId, mMemberStatus, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mChangeMemberStatusLiveData.postValue(false)
                    }

                    override fun onNext(t: ErrorBean) {
                        // The server message is toasted whether the change succeeded or not.
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        if (t.code == 200) {
                            mChangeMemberStatusLiveData.postValue(true)
                        } else {
                            mChangeMemberStatusLiveData.postValue(false)
                        }
                    }

                })
        }
    }

    fun getEmployeeList() {
        val token = checkTokenAndStutus()

        if (!TextUtils.isEmpty(token)) {
            mModel.getEmployeeList(mCurPage, mPageSize, mSearchStr, mEmployeeFilterBean, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe {
                    // Of the three list fetches, only this one starts the loading state.
                    loadStartLoading()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<EmployeeListResponseData>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The error path calls loadSuccess rather than loadError, so the loading
                        // state is closed and the failure shows only as the toast and the null
                        // post.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mEmployeeListLiveData.postValue(null)
                    }

                    override fun onNext(t: EmployeeListResponseData) {
                        loadSuccess()
                        // Only t.list is forwarded to observers.
                        mEmployeeListLiveData.postValue(t.list)
                    }

                })
        }
    }

    /**
     * Same request, but the result goes to mLoadEmployeeListLiveData and no loading state is
     * shown; which page comes back depends entirely on mCurPage at call time.
     */
    fun loadEmployeeList() {
        val token = checkTokenAndStutus()

        if (!TextUtils.isEmpty(token)) {
            mModel.getEmployeeList(mCurPage, mPageSize, mSearchStr, mEmployeeFilterBean, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<EmployeeListResponseData>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mLoadEmployeeListLiveData.postValue(null)
                    }

                    override fun onNext(t: EmployeeListResponseData) {
                        mLoadEmployeeListLiveData.postValue(t.list)
                    }

                })
        }
    }

    /**
     * Same request and same target LiveData as getEmployeeList, but the loading state is left
     * untouched.
     */
    fun refreshEmployeeList() {
        val token = checkTokenAndStutus()

        if (!TextUtils.isEmpty(token)) {
            mModel.getEmployeeList(mCurPage, mPageSize, mSearchStr, mEmployeeFilterBean, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<EmployeeListResponseData>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mEmployeeListLiveData.postValue(null)
                    }

                    override fun onNext(t: EmployeeListResponseData) {
                        mEmployeeListLiveData.postValue(t.list)
                    }

                })
        }
    }
}
