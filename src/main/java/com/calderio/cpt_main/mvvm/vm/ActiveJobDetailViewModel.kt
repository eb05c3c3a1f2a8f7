/*
 * Backs the active job detail screen: it loads a job and its members through ActiveJobDetailModel,
 * turns each member into an ActiveJobDetailBean row, and serves local search plus the row actions
 * (send to employer, status change, no-show, cash paid, hourly rate, turn-up rate). Every network
 * call follows one pattern: get a token from checkTokenAndStutus, skip everything if it is empty,
 * run the request on the io scheduler, deliver on the main thread, register the Disposable in
 * mDisposables, and post the outcome to one LiveData, with null or false on failure. The job-level
 * fields (mJobDate, mEmployer, mJobTime, mWaiting, mUnitType) are shared state set by
 * getActiveJobDetail. updateStatus reads mDatas and getSearchData reads mAllDataList, so those
 * lists must hold the current rows before these calls.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.ActiveJobDetailBean
import com.calderio.cpt_main.bean.response.ActiveJobDetailJobDataMembers
import com.calderio.cpt_main.bean.response.ActiveJobDetailSendResponseBean
import com.calderio.cpt_main.bean.response.ActivejobDetailResponseBean
import com.calderio.cpt_main.bean.response.CreateGroupResponseBean
import com.calderio.cpt_main.bean.response.MemberTurnRateResponseData
import com.calderio.cpt_main.bean.response.UpdateStatusResponseBean
import com.calderio.cpt_main.mvvm.model.ActiveJobDetailModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * Uses the inherited checkTokenAndStutus, loadStartLoading, loadSuccess and mDisposables;
 * loadSuccess is called on both success and error paths so the loading state is always cleared
 * once a request with a loading indicator ends.
 */
class ActiveJobDetailViewModel : BaseViewModel() {
    /**
     * Nullable and reached only through safe calls, so if it is null every request method silently
     * does nothing and no LiveData receives a value.
     */
    var mModel: ActiveJobDetailModel? = ActiveJobDetailModel()
    /**
     * Must be set before getActiveJobDetail, refreshActiveJobDetailList or createGroup, since it
     * is passed straight to the model as the job key.
     */
    var mJobId: String? = null

    // 全部数据
    var mDatas = ArrayList<ActiveJobDetailBean>()

    // 全部数据
    var mAllDataList = ArrayList<ActiveJobDetailBean>()

    // 搜索的数据
    var mSearchDataList = ArrayList<ActiveJobDetailBean>()

    // 选中的数据
    var mSelectedDataList = ArrayList<ActiveJobDetailBean>()

    // 是否是全选
    var isSelectAll: Boolean? = false
    /**
     * Receives the freshly mapped row list on success, or null when the server code is not "200"
     * or the request fails, so observers must handle null.
     */
    var mActiveJobDetailLiveData: MutableLiveData<ArrayList<ActiveJobDetailBean>> =
        MutableLiveData()
    var mSearchLiveData: MutableLiveData<ArrayList<ActiveJobDetailBean>> = MutableLiveData()
    /**
     * On success it receives the same mSelectedDataList instance that was sent, not a copy, so
     * later changes to the selection show through it.
     */
    var mSendLiveData: MutableLiveData<ArrayList<ActiveJobDetailBean>> = MutableLiveData()
    /**
     * Only success is signalled, with an empty string; failures show a toast and post nothing.
     */
    var mUpdateStatusLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Posts "1" when the group was created and null otherwise.
     */
    var mCreateGroupLiveData: MutableLiveData<String> = MutableLiveData()
    var mSetNoShowLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var mTurnUpRateLiveData: MutableLiveData<MemberTurnRateResponseData> = MutableLiveData()
    var mUpdateHourlyRateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var mSetCashPaidLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var mEmployer: String? = null
    var mJobDate: String? = null
    var mJobTime: String? = null
    var mWaiting: String? = null
    /**
     * Taken from the job's job_unit and stamped onto every row built by getActiveJobDetailList.
     */
    var mUnitType: String? = null

    /**
     * Maps server member records to UI rows; null or empty input returns a new empty list rather
     * than null, so callers can always post the result.
     */
    private fun getActiveJobDetailList(data: List<ActiveJobDetailJobDataMembers>?): ArrayList<ActiveJobDetailBean> {
        val listBean = ArrayList<ActiveJobDetailBean>()
        if (data.isNullOrEmpty()) {
            return listBean
        }
        for (index in 0 until data.size) {
            val activeJobDetailBean = ActiveJobDetailBean()
            // Row numbers are 1-based positions in the server order, e.g. three members give
            // numbers 1, 2 and 3.
            activeJobDetailBean.number = index + 1
            activeJobDetailBean.name = data[index].member.name
            activeJobDetailBean.nric = data[index].member.nric
            activeJobDetailBean.staffImagePath = data[index].member.avatar
            activeJobDetailBean.phone = data[index].member.phone
            activeJobDetailBean.turnUpRate = data[index].member.turn_up_rate
            activeJobDetailBean.memberId = data[index].member.id
            activeJobDetailBean.hourlyRate = data[index].hourly_rate
            activeJobDetailBean.status = data[index].work_status
            activeJobDetailBean.checkInTime = data[index].checkin_time
            activeJobDetailBean.checkOutTime = data[index].checkout_time
            activeJobDetailBean.jobId = data[index].job_id
            activeJobDetailBean.isSend = data[index].is_send
            activeJobDetailBean.sId = data[index].s_id
            // Every row starts unselected, so a reload drops any selection held on the previous
            // list's beans.
            activeJobDetailBean.isSelected = false
            activeJobDetailBean.confirmWork6 = data[index].work_confirm.work_confirm_6
            activeJobDetailBean.confirmWork3 = data[index].work_confirm.work_confirm_3
            activeJobDetailBean.confirmWork1 = data[index].work_confirm.work_confirm_1
            activeJobDetailBean.noShowRemark = data[index].no_show_remark
            activeJobDetailBean.isShowNoShowButton = data[index].is_can_no_show
            activeJobDetailBean.isShowSetCashPaidButton = data[index].is_can_cash_paid
            activeJobDetailBean.dateApplied = data[index].date_applied
            activeJobDetailBean.processor = data[index].processor
            activeJobDetailBean.processDate = data[index].process_date
            // Read at mapping time, so a refresh reuses the unit type stored by the last full
            // load.
            activeJobDetailBean.unitType = mUnitType
            listBean.add(activeJobDetailBean)
        }
        return listBean
    }

    /**
     * new group
     */
    fun createGroup() {
        // An empty token means the request is never built: no loading indicator and no LiveData
        // value.
        val checkTokenAndStutus = checkTokenAndStutus()
        if (!TextUtils.isEmpty(checkTokenAndStutus)) {
            mModel?.createGroup(mJobId, checkTokenAndStutus)
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<CreateGroupResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(response: CreateGroupResponseBean) {
                        loadSuccess()
                        // Response codes are compared as the string "200" here, while the BaseBean
                        // responses further down compare the integer 200.
                        if (response.code.equals("200")) {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                            mCreateGroupLiveData.postValue("1")
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                            mCreateGroupLiveData.postValue(null)
                        }
                    }

                    // super.onError runs the base error handling first; then the loading state is
                    // cleared and null is posted as the failure signal.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        mCreateGroupLiveData.postValue(null)
                    }
                })
        }

    }

    /**
     * 获取活动工作详情信息
     */
    fun getActiveJobDetail() {
        // Full load used for the first display: shows loading and refreshes all job-level fields,
        // unlike refreshActiveJobDetailList.
        val checkTokenAndStutus = checkTokenAndStutus()
        if (!TextUtils.isEmpty(checkTokenAndStutus)) {
            mModel?.getActiveJobDetail(mJobId, checkTokenAndStutus)
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<ActivejobDetailResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(response: ActivejobDetailResponseBean) {
                        loadSuccess()
                        if (response.code.equals("200")) {

                            mJobDate = response.data.job.date_time
                            mEmployer = response.data.job.employer_name

                            // Start and end strings are parsed with the "yyyy-MM-dd HH:mm:ss"
                            // pattern into timestamps, each is formatted back with stampToDate10,
                            // and the two results are joined with "-" to form mJobTime.
                            val starTtime =
                                DateAndTimeUtil.getTimeStamp(response.data.job.start_time, "yyyy-MM-dd HH:mm:ss")
                            val endTime =
                                DateAndTimeUtil.getTimeStamp(response.data.job.end_time, "yyyy-MM-dd HH:mm:ss")
                            mJobTime = DateAndTimeUtil.stampToDate10(starTtime.toString()) + "-" +
                                    DateAndTimeUtil.stampToDate10(endTime.toString())

                            mWaiting = response.data.job.waiting
                            // Must be set before the mapping on the next line, because
                            // getActiveJobDetailList copies mUnitType into each row.
                            mUnitType = response.data.job.job_unit
                            val listData = getActiveJobDetailList(response.data.members)
                            mActiveJobDetailLiveData.postValue(listData)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                            mActiveJobDetailLiveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        mActiveJobDetailLiveData.postValue(null)
                    }

                })
        }
    }

    /**
     * get member turn up rate
     */
    fun getMemberTurnUpRate(memberId: String?) {
        // checkTokenAndStutus is called once for the check and again for the request value.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel?.getMemberTurnUpRate(memberId, checkTokenAndStutus())
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<MemberTurnRateResponseData>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(response: BaseBean<MemberTurnRateResponseData>) {
                        loadSuccess()
                        if (response.code == 200) {
                            // Posts the server's data object; a non-200 code posts null without a
                            // toast.
                            mTurnUpRateLiveData.postValue(response.data)
                        } else {
                            mTurnUpRateLiveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Unlike the job detail calls, the error message itself is shown to the
                        // user here.
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        loadSuccess()
                        mTurnUpRateLiveData.postValue(null)
                    }

                })
        }
    }

    /**
     * Must be non-null before getSearchData runs; the !! there throws if it is null.
     */
    var mSearchStr: String? = null
    var isSearching: Boolean = false
    /**
     * Rebuilds mSearchDataList from mAllDataList by case-insensitive substring match on name or
     * nric; for example a search for "an" keeps a row named "Tan". The posted list is the same
     * instance that the next search clears and refills.
     */
    fun getSearchData() {
        // 搜索
        mSearchDataList.clear()
        for (i in mAllDataList) {
            if (i.name.contains(mSearchStr!!, true)
                || i.nric.contains(mSearchStr!!, true)
            ) {
                mSearchDataList.add(i)
            }
        }
        mSearchLiveData.postValue(mSearchDataList)
    }

    /**
     * 列表刷新
     */
    fun refreshActiveJobDetailList() {
        val checkTokenAndStutus = checkTokenAndStutus()
        if (!TextUtils.isEmpty(checkTokenAndStutus)) {
            mModel?.getActiveJobDetail(mJobId, checkTokenAndStutus)
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<ActivejobDetailResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(response: ActivejobDetailResponseBean) {
                        if (response.code.equals("200")) {
                            mWaiting = response.data.job.waiting
                            val listData = getActiveJobDetailList(response.data.members)
                            mActiveJobDetailLiveData.postValue(listData)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                            mActiveJobDetailLiveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // No loadSuccess here, matching the lack of a loading start in this chain.
                        mActiveJobDetailLiveData.postValue(null)
                    }

                })
        }
    }


    /**
     * 发送给雇主接口
     */
    fun sendToEmployer() {
        val checkTokenAndStutus = checkTokenAndStutus()
        if (!TextUtils.isEmpty(checkTokenAndStutus)) {
            // Sends the current selection as held in mSelectedDataList, so the selection must be
            // filled before this call.
            mModel?.sendToEmployer(mSelectedDataList, checkTokenAndStutus)
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<ActiveJobDetailSendResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(response: ActiveJobDetailSendResponseBean) {
                        loadSuccess()
                        if (response.code.equals("200")) {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                            mSendLiveData.postValue(mSelectedDataList)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                            mSendLiveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        mSendLiveData.postValue(null)
                    }

                })
        }
    }

    /**
     * update work status
     * sId
     * reason
     */
    fun updateStatus(position: Int, reason: String?) {
        val checkTokenAndStutus = checkTokenAndStutus()
        if (!TextUtils.isEmpty(checkTokenAndStutus)) {
            val item = mDatas[position]
            mModel?.updateStatus(item.sId, item.status, checkTokenAndStutus, reason)
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.unsubscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<UpdateStatusResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(response: UpdateStatusResponseBean) {
                        loadSuccess()
                        if (response.code.equals("200")) {
                            // Success is signalled with an empty string; the success toast follows
                            // the post.
                            mUpdateStatusLiveData.postValue("")
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), response.message)
                        }
                    }

                    // Only the loading state is cleared; observers of mUpdateStatusLiveData get no
                    // signal on a failed request.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                    }

                })
        }
    }

    /**
     * Marks one schedule row, identified by sId, as paid in cash, posting true on code 200 and
     * false on any other code or error.
     */
    fun setAsCashPaid(sId: String?) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel?.setAsCashPaid(sId, checkTokenAndStutus())
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(responseBean: BaseBean<Boolean>?) {
                        loadSuccess()
                        // The server message is toasted on both success and failure; a null
                        // response throws at the !!.
                        ToastUtils.makeText(CommUtils.getContext(), responseBean!!.message)
                        if (responseBean.code == 200) {
                            mSetCashPaidLiveData.postValue(true)
                        } else {
                            mSetCashPaidLiveData.postValue(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mSetCashPaidLiveData.postValue(false)
                    }

                })
        }
    }

    /**
     * Marks one schedule row, identified by sId, as no-show; the response is read as an ErrorBean
     * and handled like setAsCashPaid.
     */
    fun setNoShow(sId: String?) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel?.setNoShow(sId, checkTokenAndStutus())
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(responseBean: ErrorBean?) {
                        loadSuccess()
                        // Message is shown whatever the code; a null response throws at the !!.
                        ToastUtils.makeText(CommUtils.getContext(), responseBean!!.message)
                        if (responseBean.code == 200) {
                            mSetNoShowLiveData.postValue(true)
                        } else {
                            mSetNoShowLiveData.postValue(false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mSetNoShowLiveData.postValue(false)
                    }


                })
        }
    }

    /**
     * scheduleIds is passed through as one string together with the rate text, with no parsing or
     * checking here.
     */
    fun updateHourlyRate(scheduleIds: String, hourlyRateStr: String) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel?.updateHourlyRate(scheduleIds, hourlyRateStr, checkTokenAndStutus())
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onNext(t: BaseBean<Boolean>?) {
                        loadSuccess()
                        // On success no toast is shown; only a non-200 code shows the server
                        // message, and a null response throws at the !!.
                        if (t!!.code == 200) {
                            mUpdateHourlyRateLiveData.postValue(true)
                        } else {
                            mUpdateHourlyRateLiveData.postValue(false)
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                        // Network or parsing failures show the exception message and report false,
                        // the same value as a rejected update.
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
                        mUpdateHourlyRateLiveData.postValue(false)
                    }

                })
        }
    }
}
