/*
 * Backs a home screen that loads a day's job requests, approves all of that day's requests, and
 * fetches the unread notification count, linked accounts, pending dates in a week and a QA list.
 * Each public method first gets the token from checkTokenAndStutus and does nothing if it is
 * empty. Otherwise it builds an RxJava chain on one of the models and delivers the outcome through
 * LiveData with postValue, usually posting null or false on failure. Callers set the shared fields
 * before calling: mCurrentTimeMillis selects the day, and mCurPage, mPageSize, mSearchStr and
 * mStatus drive paging and filtering.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.adapter.HomeRequestAdapter
import com.calderio.cpt_main.bean.JobRequest
import com.calderio.cpt_main.bean.response.BindAccountResponseData
import com.calderio.cpt_main.bean.response.ChangeAccountResponseData
import com.calderio.cpt_main.bean.response.NotificationResponseBean
import com.calderio.cpt_main.bean.response.QAListResponseData
import com.calderio.cpt_main.mvvm.model.AuthModel
import com.calderio.cpt_main.mvvm.model.NotificationModel
import com.calderio.cpt_main.mvvm.model.QAModel
import com.calderio.cpt_main.mvvm.model.RequestModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseViewModel() {

    //Current Timestamp
    var mCurrentTimeMillis: Long = 0

    //Relation Account List Data
    var mRelationAccountData: BindAccountResponseData? = null

    //Request Adapter
    var mRequistionAdapter: HomeRequestAdapter? = null

    /*Request Model*/
    val mRequestModel: RequestModel = RequestModel()

    /*Notification Model*/
    var mNotificationModel = NotificationModel()

    var mAuthModel = AuthModel()

    //Request Data
    var mDatas: ArrayList<JobRequest> = ArrayList()

    //Current Page
    var mCurPage: Int = 1

    var isClearData = true

    /**
     * Read when getJobRequests subscribes; false lets a refresh or next-page load run without
     * calling loadStartLoading.
     */
    var isShowLoading = true

    //Notification Number
    var mNotificationLiveData = MutableLiveData<String>()

    //Relation Account list
    var mRelationAccountLiveData = MutableLiveData<List<BindAccountResponseData>>()

    var mChangeAccountLiveData = MutableLiveData<Boolean>()

    /**
     * Passed as the status filter to getQAList, together with mPageSize and mSearchStr below.
     */
    var mStatus="1"

    var mPageSize=10

    var mSearchStr=""

    var mQAPendingCount=""

    var mModel: QAModel = QAModel()

    /**
     * Receives the QA list response, or null when the request fails.
     */
    var mQAListLiveData=MutableLiveData<QAListResponseData>()


    /**
     * Returns a new LiveData on every call, so the caller must observe this returned instance. If
     * the token is empty, it never receives a value.
     */
    fun getJobRequests(): MutableLiveData<List<JobRequest>> {
        val requests = MutableLiveData<List<JobRequest>>()
        val userToken = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(userToken)) {
            val requestList = mRequestModel.getRequestList(userToken, mCurPage, DateAndTimeUtil.stampToDate2(mCurrentTimeMillis.toString()))
            requestList?.doOnSubscribe {
                    if (isShowLoading) {
                        loadStartLoading()
                    }
                }
                ?.compose(RxResultCompat.transformData())
                ?.observeOn(Schedulers.io())
                ?.map {
                    it.list
                }
                ?.map { list ->
                    list.forEach {
                        // Parses job_date with the pattern "yyyy-MM-dd" into a timestamp; every
                        // request with the same job_date gets the same value.
                        var mCurrentTime: Long = DateAndTimeUtil.getTimeStamp(it.job_date, "yyyy-MM-dd")

                        // Formats that timestamp with stampToDate8 and parses the text as a Long,
                        // giving a numeric grouping key for each day. If the formatted text is not
                        // all digits, toLong throws and the chain ends in onError.
                        it.jobGroupDate = DateAndTimeUtil.stampToDate8((mCurrentTime).toString()).toLong()
                    }
                    return@map list
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<List<JobRequest>>(CommUtils.getContext()) {
                    override fun onNext(t: List<JobRequest>) {
                        loadSuccess()
                        requests.postValue(t)
                    }

                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadError(e.message)
                        // Null tells observers the load failed, as opposed to an empty list.
                        requests.postValue(null)
                    }
                })
        }
        return requests
    }

    /*
     *Approve All Request In Current Date
     */
    fun approveAllRequestByDay(): MutableLiveData<Boolean> {
        val mAllRequists = MutableLiveData<Boolean>()
        val userToken = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(userToken)) {
            // Uses the same stampToDate2 date as getJobRequests, so the day being approved is the
            // day being listed.
            mRequestModel.approveAllRequestByDay(userToken, DateAndTimeUtil.stampToDate2(mCurrentTimeMillis.toString()))
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.onTerminateDetach()
                ?.map {
                    // Maps the response to true only for code 200, so any other code posts false.
                    // The !! makes a null response fail the stream instead of posting a value.
                    // There is no onError override, so this method's LiveData gets no value on
                    // error.
                    it!!.code == 200
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<Boolean>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(t: Boolean) {
                        mAllRequists.postValue(t)
                    }
                })
        }
        return mAllRequists
    }

    /*Get Notification*/
    fun getNotificationList() {
        var userToken = checkTokenAndStutus()
        if (!TextUtils.isEmpty(userToken)) {
            // Posts its result to the shared mNotificationLiveData rather than returning a new
            // LiveData, so a screen can observe once and call this repeatedly.
            mNotificationModel.getNotificationList(1, 1, userToken)
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<NotificationResponseBean>(CommUtils.getContext()) {
                    override fun onNext(t: NotificationResponseBean) {
                        // The code is compared as the string "200" here, while the BaseBean
                        // responses below compare the number 200.
                        if (t.code == "200") {
                            mNotificationLiveData.postValue(t.data.unread_count)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            // Null after the toast lets observers clear the badge on a rejected
                            // response, just as onError does.
                            mNotificationLiveData.postValue(null)
                        }
                    }

                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mNotificationLiveData.postValue(null)
                    }
                })
        }
    }

    /*Obtain Bind Account list*/
    fun getRelationAccountList(){
        val usetToken = checkTokenAndStutus()
        if (!TextUtils.isEmpty(usetToken)) {
            mAuthModel.getRelationAccountList(usetToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<List<BindAccountResponseData>>>(CommUtils.getContext()) {
                    override fun onNext(t: BaseBean<List<BindAccountResponseData>>) {
                        // loadSuccess runs on both the success and error paths, so a loading state
                        // started elsewhere is cleared whatever the outcome.
                        loadSuccess()
                        if (t.code == 200) {
                            mRelationAccountLiveData.postValue(t.data)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mRelationAccountLiveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mRelationAccountLiveData.postValue(null)
                    }

                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }
                })
        }
    }

    /*Change Account*/
    fun changeAccount(accountUseId:String,type:String){
        // The token is read twice: once for this check and again as the argument to changeAccount.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mAuthModel.changeAccount(accountUseId, type, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<ChangeAccountResponseData>>(CommUtils.getContext()) {
                    override fun onNext(t: BaseBean<ChangeAccountResponseData>) {
                        if (t.code == 200){
                            // Stores the new token under "user_token_v1" before posting true, so
                            // observers reacting to true can read the switched account's token
                            // from SPUtils.
                            SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v1", t.data.token)
                            mChangeAccountLiveData.postValue(true)
                        }else{
                            mChangeAccountLiveData.postValue(false)
                            ToastUtils.makeText(
                                CommUtils.getContext(),
                                t.message
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Network or parse failures post false, the same as a non-200 response, so
                        // observers only need to tell success from failure.
                        mChangeAccountLiveData.postValue(false)
                        ToastUtils.makeText(
                            CommUtils.getContext(),
                            e.message
                        )
                    }

                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }
                })
        }
    }

    /*Query Pending Time*/
    fun queryWeekPending(day:String): MutableLiveData<List<String>> {
        // Like getJobRequests, returns a new LiveData that stays empty when the token is missing.
        var dateList=MutableLiveData<List<String>>()
        val userToken = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(userToken)) {
            mRequestModel.queryWeekPending(userToken,day)
                ?.compose(RxResultCompat.transformData())
                ?.observeOn(Schedulers.io())
                ?.map {
                    // Keeps only the days with a positive number and returns their date strings.
                    // For example, entries (d1, 0) and (d2, 3) become [d2].
                    val filter = it.filter { item -> item.number > 0 }
                    val map = filter.map { data -> data.date }
                    return@map map
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<List<String>>(CommUtils.getContext()) {
                    // The subscription is not added to mDisposables, unlike the other methods in
                    // this class.
                    override fun addDisposableToList(d: Disposable?) {}

                    override fun onNext(t: List<String>?) {
                        dateList.postValue(t)
                    }

                })
        }
        return dateList
    }

    /*Get QA Request List*/
    fun getQAList(){
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // Sends the shared paging and filter fields as they are at the moment of the call, so
            // they must be set before calling.
            mModel.getQAList(mCurPage,mPageSize,mSearchStr,mStatus,checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<QAListResponseData>(CommUtils.getContext()){
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onNext(responseData: QAListResponseData) {
                        mQAListLiveData.postValue(responseData)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        // Null after the error toast lets the observer tell a failed load from a
                        // response.
                        mQAListLiveData.postValue(null)
                    }

                })

        }
    }
}
