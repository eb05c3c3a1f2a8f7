/*
 * Loads the members of one past job from HistoryModel, turns each response member into a numbered
 * HistoryDetailBean, and hands the results to the UI through LiveData fields. Row actions go
 * through ActiveJobDetailModel: marking cash paid, marking no-show, updating work status and
 * fetching a member's turn-up rate. Each request first gets a token from checkTokenAndStutus and
 * returns silently if it is empty. It then runs on the io scheduler, delivers on the main thread
 * and adds its Disposable to mDisposables from BaseViewModel. Search is purely local: it filters
 * mAllDatas by name or NRIC without any network call.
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
import com.calderio.cpt_main.bean.HistoryDetailBean
import com.calderio.cpt_main.bean.response.HistoryDetailResponseBean
import com.calderio.cpt_main.bean.response.HistoryDetailResponseJobData
import com.calderio.cpt_main.bean.response.HistoryDetailResponseMembers
import com.calderio.cpt_main.bean.response.MemberTurnRateResponseData
import com.calderio.cpt_main.bean.response.UpdateStatusResponseBean
import com.calderio.cpt_main.mvvm.model.ActiveJobDetailModel
import com.calderio.cpt_main.mvvm.model.HistoryModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HistoryDetailViewModel : BaseViewModel() {

    /**
     * updateStatus reads a row from this list by adapter position, so it must hold the same rows
     * in the same order as the list the position came from; nothing in this class fills it.
     */
    var mDatas: ArrayList<HistoryDetailBean> = ArrayList()
    /**
     * Cleared and refilled in place by every getSearchList call, and this same instance is posted
     * each time rather than a new list.
     */
    var mSearchDatas: ArrayList<HistoryDetailBean> = ArrayList()
    /**
     * The source that getSearchList filters; nothing in this class fills it, so the caller must
     * set it before searching.
     */
    var mAllDatas: ArrayList<HistoryDetailBean> = ArrayList()

    //有无搜索的标记
    var isSearching: Boolean = false

    /**
     * Sent as the job key by both getHistoryList and refreshHistoryList.
     */
    var mJobId: String? = null
    /**
     * Set from the response before the members are mapped, because getHistoryDetailBeans copies
     * job_unit from it into every row.
     */
    var mJobData: HistoryDetailResponseJobData? = null

    //搜索关键字
    var mSearchKey: String? = null

    var mHistoryModel: HistoryModel? = HistoryModel()

    /**
     * Receives the mapped list on success and null on a failed request; a non-200 response code
     * posts nothing and only shows a toast.
     */
    var mHistoryDetailLiveData = MutableLiveData<ArrayList<HistoryDetailBean>?>()
    var mSearchListLiveData = MutableLiveData<ArrayList<HistoryDetailBean>?>()
    var mSetNoShowLiveData = MutableLiveData<Boolean>()
    var mTurnUpRateLiveData = MutableLiveData<MemberTurnRateResponseData?>()
    var mActiveModel : ActiveJobDetailModel = ActiveJobDetailModel()
    /**
     * Only an empty string is ever posted, as a success signal with no payload.
     */
    var mUpdateStatusLiveData : MutableLiveData<String> = MutableLiveData()
    var mSetCashPaidLiveData = MutableLiveData<Boolean>()

    /**
     * The loading indicator starts in doOnSubscribe and is ended by loadSuccess in both onNext and
     * onError, so it never stays on after the request finishes.
     */
    fun getHistoryList() {
        var token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mHistoryModel?.getHistoryDetailList(mJobId, token)?.doOnSubscribe {
            loadStartLoading()
        }?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )?.subscribe(object :
            com.android.basiclib.rx.HandleErrorSubscriber<HistoryDetailResponseBean>(CommUtils.getContext()) {
            override fun addDisposableToList(d: Disposable?) {
                mDisposables.add(d)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                loadSuccess()
                mHistoryDetailLiveData.postValue(null)
            }

            override fun onNext(t: HistoryDetailResponseBean) {
                loadSuccess()
                // The code is compared as the string "200" here, while the BaseBean and ErrorBean
                // responses below compare an int 200.
                if (t.code.equals("200")) {
                    // Must come before the mapping call, or rows would get the job unit of the
                    // previous response, or null on the first load.
                    mJobData = t.data.job
                    var list = getHistoryDetailBeans(t.data.members)
                    mHistoryDetailLiveData.postValue(list)
                } else {
                    ToastUtils.makeText(CommUtils.getContext(), t.message)
                }
            }
        })
    }

    /**
     * Produces one bean per member in response order. Every entry must have a non-null member and
     * attendance, because both are read with !!. An empty members list gives an empty list, which
     * is still posted as a success.
     */
    private fun getHistoryDetailBeans(data: List<HistoryDetailResponseMembers>): ArrayList<HistoryDetailBean> {
        var list = ArrayList<HistoryDetailBean>()
        for (i in data.indices) {
            var bean = HistoryDetailBean()
            var dataBean = data[i]
            bean.sId = dataBean.s_id
            bean.memberName = dataBean.member?.member_name
            bean.memberNric = dataBean.member?.member_nric
            bean.memberAvatar = dataBean.member?.member_avatar
            bean.memberId = dataBean.member!!.member_id
            // num is the 1-based position in the response, so the third member gets num 3; it is
            // not taken from any server field.
            bean.num = (i + 1)
            bean.hourlyRate = dataBean.hourly_rate
            bean.total = dataBean.total
            bean.remark = dataBean.remark
            bean.checkInTime = dataBean.checkin_time
            bean.checkOutTime = dataBean.checkout_time
            bean.hours = dataBean.hours
            bean.phone = dataBean.member.member_mobile
            bean.child = dataBean.child
            bean.noShowRemark = dataBean.no_show_remark
            bean.workConfirm = dataBean.work_confirm
            bean.workConfirm6 = dataBean.attendance!!.work_confirm_6
            bean.workConfirm3 = dataBean.attendance!!.work_confirm_3
            bean.workConfirm1 = dataBean.attendance!!.work_confirm_1
            bean.turnUpRate = dataBean.turn_up_rate
            bean.workStatus = dataBean.work_status
            bean.isShowNoShowButton = dataBean.is_can_no_show
            bean.isShowCashPaidButton = dataBean.is_can_cash_paid
            bean.processor = dataBean.processor
            bean.processDate = dataBean.process_date
            bean.reviews = dataBean.reviews
            bean.avgTotal = dataBean.avg_total
            bean.scoreCount = dataBean.score_count
            // Every row carries the same job unit, taken from the job data assigned just before
            // this mapping in onNext.
            bean.jobUnit = mJobData?.job_unit
            list.add(bean)
        }
        return list
    }

    /**
     * checkTokenAndStutus is called twice, once for the guard and once for the request. onError
     * and a non-200 code both post null, so an observer cannot tell a failed request from a
     * rejected one by the value alone.
     */
    fun getMemberTurnUpRate(memberId: String?) {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        mActiveModel?.getMemberTurnUpRate(memberId, checkTokenAndStutus())?.doOnSubscribe {
            loadStartLoading()
        }?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object :
                HandleErrorSubscriber<BaseBean<MemberTurnRateResponseData>>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                    loadSuccess()
                    mTurnUpRateLiveData.postValue(null)
                }

                override fun onNext(t: BaseBean<MemberTurnRateResponseData>) {
                    loadSuccess()
                    if (t.code == 200) {
                        mTurnUpRateLiveData.postValue(t.data)
                    } else {
                        mTurnUpRateLiveData.postValue(null)
                    }
                }
            })
    }

    /**
     * A bean matches when its memberName or memberNric contains mSearchKey, ignoring case. For
     * example, the key "tan" matches the name "Tan Wei" whatever its NRIC is. mSearchKey must be
     * non-null, and memberName must be non-null for every bean. memberNric is read only when the
     * name does not match.
     */
    fun getSearchList() {
        mSearchDatas?.clear()
        for (bean in mAllDatas!!) {
            if (bean.memberName!!.contains(
                    mSearchKey!!,
                    true
                ) || bean.memberNric!!.contains(mSearchKey!!, true)
            ) {
                mSearchDatas!!.add(bean)
            }
        }
        // Posted even when nothing matched, so observers receive an empty list rather than no
        // update.
        mSearchListLiveData!!.postValue(mSearchDatas)
    }

    /**
     * Runs the same request and mapping as getHistoryList but without doOnSubscribe, so no loading
     * indicator is started. onNext still calls loadSuccess, and onError does not.
     */
    fun refreshHistoryList() {
        var token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mHistoryModel?.getHistoryDetailList(mJobId, token)?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )?.subscribe(object :
            com.android.basiclib.rx.HandleErrorSubscriber<HistoryDetailResponseBean>(CommUtils.getContext()) {
            override fun addDisposableToList(d: Disposable?) {
                mDisposables.add(d)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mHistoryDetailLiveData.postValue(null)
            }

            override fun onNext(t: HistoryDetailResponseBean) {
                loadSuccess()
                if (t.code.equals("200")) {
                    mJobData = t.data.job
                    var list = getHistoryDetailBeans(t.data.members)
                    mHistoryDetailLiveData.postValue(list)
                } else {
                    ToastUtils.makeText(CommUtils.getContext(), t.message)
                }
            }
        })
    }

    /**
     * The server message is toasted whatever the code. Only code 200 posts true, while every other
     * code and any error post false.
     */
    fun setAsCashPaid(sId : String?) {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        // The trailing !! turns the chain non-null, so the operators after it use plain calls
        // instead of safe calls.
        mActiveModel?.setAsCashPaid(sId,checkTokenAndStutus())!!
            .doOnSubscribe {
            loadStartLoading()
        }.subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(CommUtils.getContext())
            {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),e.message)
                    mSetCashPaidLiveData.postValue(false)
                }

                override fun onNext(t: BaseBean<Boolean>) {
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    if (t.code == 200){
                        mSetCashPaidLiveData.postValue(true)
                    }else{
                        mSetCashPaidLiveData.postValue(false)
                    }
                }
            })
    }

    /**
     * Follows the same pattern as setAsCashPaid, but the reply is an ErrorBean and the outcome
     * goes to mSetNoShowLiveData.
     */
    fun setNoShow(sId : String?){
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        mActiveModel?.setNoShow(sId,checkTokenAndStutus())?.doOnSubscribe {
            loadStartLoading()
        }?.subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(object : com.android.basiclib.rx.HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()){
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),e.message)
                    mSetNoShowLiveData.postValue(false)
                }

                override fun onNext(t: ErrorBean) {
                    loadSuccess()
                    ToastUtils.makeText(CommUtils.getContext(),t.message)
                    if (t.code == 200){
                        mSetNoShowLiveData.postValue(true)
                    }else{
                        mSetNoShowLiveData.postValue(false)
                    }
                }
            })
    }

    /**
     * Sends the row's sId and its current workStatus together with the reason. position must be a
     * valid index into mDatas, which is read before any request starts.
     */
    fun updateStatus(position: Int, reason: String?){
        var token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        var bean = mDatas!![position]
        mActiveModel?.updateStatus(bean.sId,bean.workStatus,token,reason)?.doOnSubscribe{
            loadStartLoading()
        }?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<UpdateStatusResponseBean>(CommUtils.getContext()){
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                // A failure only ends the loading indicator: no LiveData is posted, so observers
                // of mUpdateStatusLiveData hear nothing.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadSuccess()
                }

                override fun onNext(t: UpdateStatusResponseBean) {
                    loadSuccess()
                    if (t.code.equals("200")){
                        // The empty string is only a trigger, and observers are expected to reload
                        // or redraw on any value.
                        mUpdateStatusLiveData.postValue("")
                        ToastUtils.makeText(CommUtils.getContext(),t.message)
                    }else{
                        ToastUtils.makeText(CommUtils.getContext(),t.message)
                    }
                }
            })
    }

}
