/*
 * Loads paged staff working history for a screen and publishes the rows through LiveData. It also
 * requests an export address and sends the filtered history by email, SMS or WhatsApp. The paging,
 * search, id and filter fields are read only when a request is built, so callers must set them
 * before calling. Every request follows the same path: it reads a token and does nothing if the
 * token is empty, runs on the io scheduler, and delivers its result on the main thread. Each
 * subscription's disposable is collected in mDisposables. On failure a list or URL LiveData
 * receives null, and a send LiveData receives false.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.StaffWorkingHistoryNoticeFilterBean
import com.calderio.cpt_main.bean.response.StaffWorkingHistoryResponseData
import com.calderio.cpt_main.mvvm.model.StaffWorkingModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StaffWorkingHistoryNoticeViewModel : BaseViewModel() {

    var isSearching = false

    /**
     * Page number sent as-is with every list request, starting at 1; nothing in this class changes
     * it, so the caller advances it before loading more and resets it before a refresh.
     */
    var mCurPager = 1

    /**
     * Rows requested per page; every list call sends this value unchanged.
     */
    var mCurPagerSize = 10

    /**
     * Search text sent with the list, export and all three send requests.
     */
    var mSearchStr = ""

    /**
     * Sent with the export and send requests but never with the list requests.
     */
    var mSIdStr = ""

    /**
     * Sent with every request, and also the source of the date range and select-all flag that
     * handleStaffWorkingList copies onto each row.
     */
    var mStaffWorkingFilterBean =
        StaffWorkingHistoryNoticeFilterBean()

    var mDatas = ArrayList<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>()

    var mModel = StaffWorkingModel()

    /**
     * Receives a whole page that should replace the shown list, from both
     * getStaffWorkingHistoryList and refreshStaffWorkingHistoryList; null means the request failed
     * or returned a non-200 code.
     */
    var mStaffWorkingListLiveData =
        MutableLiveData<List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>>()

    /**
     * Receives the page from loadStaffWorkingHistoryList, kept apart from the list LiveData so
     * observers can tell an appended page from a replacement; null means failure.
     */
    var mLoadStaffWorkingListLiveData =
        MutableLiveData<List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>>()

    /**
     * True when the server answered code 200, false on any error or other code; the email, SMS and
     * WhatsApp LiveData below follow the same rule.
     */
    var mSendEmailLiveData = MutableLiveData<Boolean>()

    var mSendSMSLiveData = MutableLiveData<Boolean>()

    var mSendWhatsAppLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the export address taken from the response data, or null when the call failed or the
     * code was not 200.
     */
    var mGetExportUrlLiveData = MutableLiveData<String>()

    /**
     * Changes the given rows in place and returns the same list. Each row gets the filter's start
     * and end date strings. With isSelectAll true, every row on a newly fetched page is marked
     * selected, so pages loaded after a select-all match the earlier ones. With isSelectAll false,
     * isSelected is left as parsed and is never cleared here.
     */
    private fun handleStaffWorkingList(
        listData: List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData>
    ): List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData> {
        listData.forEach {
            it.startDateStr = mStaffWorkingFilterBean.startDateStr
            it.endDateStr = mStaffWorkingFilterBean.endDateStr
            if (mStaffWorkingFilterBean.isSelectAll) {
                it.isSelected = true
            }
        }
        return listData
    }

    /**
     * 获取下载文件地址
     */
    fun getStaffWorkingHistoryExportUrl() {
        // checkTokenAndStutus comes from BaseViewModel; an empty result means no request is made,
        // no loading state is shown and no LiveData is posted.
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.getStaffWorkingHistoryExportUrl(
                mSIdStr, mSearchStr, mStaffWorkingFilterBean, token
            )
                .doOnSubscribe {
                    // Sits upstream of subscribeOn, so under RxJava it runs on the io thread at
                    // subscription time, before the network call starts.
                    loadStartLoading()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<String>>(
                    CommUtils.getContext()
                ) {
                    // The subscriber hands its disposable here so it joins mDisposables; the !!
                    // throws if a null disposable is ever passed.
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    // The base handler runs first. loadSuccess then ends the loading state started
                    // in doOnSubscribe, so it does not stay up after a failure, and null is posted
                    // so the observer is not left waiting.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mGetExportUrlLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: BaseBean<String>) {
                        loadSuccess()
                        // A delivered response is not enough: only code 200 counts as success; any
                        // other code posts null and shows the server's message.
                        if (responseBean.code == 200) {
                            mGetExportUrlLiveData.postValue(responseBean.data)
                        } else {
                            mGetExportUrlLiveData.postValue(null)
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        }
                    }
                })

        }
    }

    /**
     * Fetches the current page with the loading indicator shown; results go to
     * mStaffWorkingListLiveData and replace the list.
     */
    fun getStaffWorkingHistoryList() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.getStaffWorkingHistoryList(mCurPager, mCurPagerSize, mSearchStr, mStaffWorkingFilterBean, token)
                .doOnSubscribe {
                    loadStartLoading()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<StaffWorkingHistoryResponseData>>(
                    CommUtils.getContext()
                ) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mStaffWorkingListLiveData.postValue(null)
                    }

                    override fun onNext(
                        responseBean: BaseBean<StaffWorkingHistoryResponseData>
                    ) {
                        loadSuccess()
                        if (responseBean.code == 200) {
                            // Rows get the filter dates and, if needed, the select-all state
                            // before observers see them.
                            val list = handleStaffWorkingList(responseBean.data.list)
                            mStaffWorkingListLiveData.postValue(list)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mStaffWorkingListLiveData.postValue(null)
                        }
                    }
                })
        }
    }

    /**
     * Same request as getStaffWorkingHistoryList but with no loading indicator and no loadSuccess
     * calls, since nothing was started; results go to mLoadStaffWorkingListLiveData for appending.
     */
    fun loadStaffWorkingHistoryList() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.getStaffWorkingHistoryList(mCurPager, mCurPagerSize, mSearchStr, mStaffWorkingFilterBean, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<StaffWorkingHistoryResponseData>>(
                    CommUtils.getContext()
                ) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mLoadStaffWorkingListLiveData.postValue(null)
                    }

                    override fun onNext(
                        responseBean: BaseBean<StaffWorkingHistoryResponseData>
                    ) {
                        if (responseBean.code == 200) {
                            // Applying the select-all state here keeps appended rows consistent
                            // with rows already selected on screen.
                            val list = handleStaffWorkingList(responseBean.data.list)
                            mLoadStaffWorkingListLiveData.postValue(list)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mLoadStaffWorkingListLiveData.postValue(null)
                        }
                    }
                })
        }
    }

    /**
     * Same request and target LiveData as getStaffWorkingHistoryList but without the loading
     * indicator, for pull-to-refresh style reloads that replace the list.
     */
    fun refreshStaffWorkingHistoryList() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.getStaffWorkingHistoryList(mCurPager, mCurPagerSize, mSearchStr, mStaffWorkingFilterBean, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<StaffWorkingHistoryResponseData>>(
                    CommUtils.getContext()
                ) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mStaffWorkingListLiveData.postValue(null)
                    }

                    override fun onNext(
                        responseBean: BaseBean<StaffWorkingHistoryResponseData>
                    ) {
                        if (responseBean.code == 200) {
                            val list = handleStaffWorkingList(responseBean.data.list)
                            mStaffWorkingListLiveData.postValue(list)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mStaffWorkingListLiveData.postValue(null)
                        }
                    }
                })
        }
    }

    /**
     * Sends the currently filtered history by email with the given subject and content; either may
     * be null and is passed through unchanged. The loading indicator wraps the call, and the
     * result posts true or false to mSendEmailLiveData.
     */
    fun staffWorkingSendEmail(
        subjectStr: String?,
        contentStr: String?
    ) {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.staffWorkingSendEmail(
                mStaffWorkingFilterBean, mSearchStr, mSIdStr, subjectStr, contentStr, token
            ).doOnSubscribe {
                loadStartLoading()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(
                    CommUtils.getContext()
                ) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        // Shows a fixed failure text rather than the throwable's message, unlike
                        // the list and export calls.
                        ToastUtils.makeText(CommUtils.getContext(), "Email Sent Failure!")
                        mSendEmailLiveData.postValue(false)
                    }

                    override fun onNext(responseBean: BaseBean<Boolean>) {
                        loadSuccess()
                        // The toast texts are fixed in both branches; the server's message is
                        // never shown for send requests.
                        if (responseBean.code == 200) {
                            mSendEmailLiveData.postValue(true)
                            ToastUtils.makeText(CommUtils.getContext(), "Email Sent Successful!")
                        } else {
                            mSendEmailLiveData.postValue(false)
                            ToastUtils.makeText(CommUtils.getContext(), "Email Sent Failure!")
                        }
                    }
                })
        }
    }

    /**
     * Sends the filtered history as an SMS with the given content, following the same loading,
     * toast and true/false rules as staffWorkingSendEmail, and posts to mSendSMSLiveData.
     */
    fun staffWorkingSendSMS(contentStr: String?) {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.staffWorkingSendSMS(mStaffWorkingFilterBean, mSearchStr, mSIdStr, contentStr, token)
                .doOnSubscribe {
                    loadStartLoading()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(
                    CommUtils.getContext()
                ) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), "Message Sent Failure!")
                        mSendSMSLiveData.postValue(false)
                    }

                    override fun onNext(responseBean: BaseBean<Boolean>) {
                        loadSuccess()
                        if (responseBean.code == 200) {
                            mSendSMSLiveData.postValue(true)
                            ToastUtils.makeText(CommUtils.getContext(), "Message Sent Successful!")
                        } else {
                            mSendSMSLiveData.postValue(false)
                            ToastUtils.makeText(CommUtils.getContext(), "Message Sent Failure!")
                        }
                    }
                })
        }
    }

    /**
     * Sends the filtered history as a WhatsApp message with the same pattern and the same toast
     * texts as the SMS call, and posts to mSendWhatsAppLiveData.
     */
    fun staffWorkingSendWhatsAppMessage(contentStr: String?) {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mModel.staffWorkingSendWhatsAppMessage(
                mStaffWorkingFilterBean, mSearchStr, mSIdStr, contentStr, token
            ).doOnSubscribe {
                loadStartLoading()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(
                    CommUtils.getContext()
                ) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable!!)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), "Message Sent Failure!")
                        mSendWhatsAppLiveData.postValue(false)
                    }

                    // loadSuccess runs before the code check, so the loading state ends whether or
                    // not the server reports success.
                    override fun onNext(responseBean: BaseBean<Boolean>) {
                        loadSuccess()
                        if (responseBean.code == 200) {
                            mSendWhatsAppLiveData.postValue(true)
                            ToastUtils.makeText(CommUtils.getContext(), "Message Sent Successful!")
                        } else {
                            mSendWhatsAppLiveData.postValue(false)
                            ToastUtils.makeText(CommUtils.getContext(), "Message Sent Failure!")
                        }
                    }
                })
        }
    }

}
