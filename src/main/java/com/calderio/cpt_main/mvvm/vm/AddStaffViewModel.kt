/*
 * Runs three staff requests through StaffModel, each gated on a non-empty token. getStaffInfo
 * looks a person up by mNric and mMobileNo, getStaffByName searches by mStaffNameStr, and addStaff
 * attaches mStaffInfo.member_id to mJobId with mType. Every result goes back on the main thread
 * through its own LiveData, and observers get null whenever a lookup fails. addStaff depends on
 * earlier setup: mStaffInfo must carry a member_id and mType must be non-null. Nothing in this
 * class assigns either of them.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.AddStaffResponseBean
import com.calderio.cpt_main.bean.response.AddStaffResponseData
import com.calderio.cpt_main.bean.response.StaffInfoResponseBean
import com.calderio.cpt_main.bean.response.StaffInfoResponseData
import com.calderio.cpt_main.mvvm.model.StaffModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddStaffViewModel : BaseViewModel() {
    var mDepartment: String? = null
    var mMobileNo : String? = null
    var mJobTime : String? = null
    /**
     * mNric and mMobileNo are the two lookup keys passed to getStaffInfo.
     */
    var mNric :String? = null
    var mType :Int? = null

    /**
     * Starts as an empty instance, and addStaff reads only its member_id. No method here assigns
     * it, so a caller must set it before calling addStaff.
     */
    var mStaffInfo : StaffInfoResponseData = StaffInfoResponseData()
    var mStaffInfoLiveData: MutableLiveData<StaffInfoResponseData>? =
        MutableLiveData()
    var mAddStaffLiveData: MutableLiveData<AddStaffResponseData>? =
        MutableLiveData()
    var mSearchStaffLiveData: MutableLiveData<List<StaffInfoResponseData>>? =
        MutableLiveData()

    var isSearching: Boolean = false
    var isSearchByName: Boolean = true

    val mStaffNameList: ArrayList<String> = arrayListOf()
    val mStaffList: ArrayList<StaffInfoResponseData> = arrayListOf()
    /**
     * mStaffNameStr is the query for getStaffByName. mJobId is sent with addStaff.
     */
    var mStaffNameStr: String? = null
    var mJobId: String? = null

    var mStaffModel: StaffModel? = StaffModel()


    fun addStaff() {

        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token))
            return
        // A blank member_id stops the call with a prompt before any request is made.
        if (mStaffInfo == null || TextUtils.isEmpty(mStaffInfo.member_id)) {
            ToastUtils.makeText(CommUtils.getContext(), "Please input staff info")
            return
        }

        mStaffModel?.addStaff(
            mJobId,
            mStaffInfo.member_id,
            token,
            mType!!
        )?.doOnSubscribe(Consumer {
            loadStartLoading()
        })?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object :
                HandleErrorSubscriber<AddStaffResponseBean>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadSuccess()
                }

                override fun onNext(responseBean: AddStaffResponseBean) {
                    loadSuccess()
                    // The code is compared as the string "200". Both branches show the server
                    // message, but only success posts data. A failure, or an error in onError,
                    // leaves mAddStaffLiveData unchanged.
                    if (responseBean.code.equals("200")) {
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        mAddStaffLiveData?.postValue(responseBean.data)
                    } else
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                }

            })

    }
    fun getStaffByName() {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token))
            return

        // Unlike the other two requests, this one starts no loading state, yet loadSuccess is
        // still called in both callbacks. A null mStaffNameStr is passed through as is.
        mStaffModel?.getStaffByName(mStaffNameStr,checkTokenAndStutus())?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<BaseBean<List<StaffInfoResponseData>>>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(), t.message)
                }

                override fun onNext(t: BaseBean<List<StaffInfoResponseData>>) {
                    loadSuccess()
                    // Here the code is an Int and is compared with 200. Any other code posts null,
                    // while onError posts nothing and only shows the error text.
                    if (t.code == 200)
                        mSearchStaffLiveData?.postValue(t.data)
                    else
                        mSearchStaffLiveData?.postValue(null)
                }

            })
    }

    fun getStaffInfo() {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token))
            return

        mStaffModel?.getStaffInfo( mNric, mMobileNo, token)
            ?.doOnSubscribe(Consumer {
                loadStartLoading()
            })?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object :
                HandleErrorSubscriber<StaffInfoResponseBean>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable?) {
                    mDisposables.add(disposable)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    loadSuccess()
                    // Null is posted on a transport error and on a non-200 code, so observers see
                    // the same null for "not found" and "failed".
                    mStaffInfoLiveData?.postValue(null)
                }

                override fun onNext(responseBean: StaffInfoResponseBean) {
                    loadSuccess()
                    if (responseBean.code.equals("200"))
                        mStaffInfoLiveData?.postValue(responseBean.data)
                    else {
                        mStaffInfoLiveData?.postValue(null)
                        // Only the non-200 branch shows the server message. A successful lookup
                        // shows no message.
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                    }

                }

            })
    }

}
