/*
 * Loads one member's details and a first page of their jobs, and publishes each result through its
 * own LiveData. Both requests go through StaffModel, run on the IO scheduler and deliver on the
 * main thread, and each subscription is added to mDisposables from BaseViewModel. mMemberId must
 * be set before calling, because getStaffDetail does nothing while it is empty. Job rows pass
 * through handlerListData before they are posted, which sets the isShowDate flags.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.MemberJobResponseData
import com.calderio.cpt_main.bean.response.MemberJobResponseData.MemberJobListData
import com.calderio.cpt_main.bean.response.StaffDetailResponseBean
import com.calderio.cpt_main.bean.response.StaffDetailResponseData
import com.calderio.cpt_main.mvvm.model.StaffModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StaffDetailViewModel :BaseViewModel(){

    /**
     * Assigned in init and nowhere else, so the safe calls below find it set.
     */
    private var mStaffModel :StaffModel ?=null

    var mMemberId :String ?= null
    var mStaffDetailInfo :StaffDetailResponseData ?= null

    /**
     * getMemberJobList sends these as page and size, so with the defaults it requests page 1 of
     * size 5.
     */
    var mCurPage :Int = 1
    var mPageSize :Int = 5

    var mStaffDetailLiveData :MutableLiveData<StaffDetailResponseData> = MutableLiveData()
    var mJobListLiveData :MutableLiveData<List<MemberJobListData>> = MutableLiveData()

    init {
        mStaffModel = StaffModel()
    }

    fun getStaffDetail(){
        var tokenStr = checkTokenAndStutus()
        if(!TextUtils.isEmpty(tokenStr) && !TextUtils.isEmpty(mMemberId)){
            // mMemberId is non-null here because TextUtils.isEmpty counts null as empty.
            // loadStartLoading runs in doOnSubscribe, when the request starts.
            mStaffModel?.getStaffDetail(mMemberId!!,tokenStr)
                    ?.doOnSubscribe(Consumer {loadStartLoading() })
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.onTerminateDetach()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<StaffDetailResponseBean>(CommUtils.getContext()){
                        // Adds the subscription to the mDisposables list that every request of
                        // this view model shares.
                        override fun addDisposableToList(disposable: Disposable?) {
                            mDisposables.add(disposable)
                        }

                        // Calls loadSuccess after the inherited error handling, so it pairs with
                        // the loadStartLoading from doOnSubscribe even when the request fails.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                        }

                        override fun onNext(responseBean: StaffDetailResponseBean) {
                            // The code is compared as the string "200" here, unlike the Int
                            // comparison in getMemberJobList.
                            if(responseBean.code.equals("200")){
                                mStaffDetailLiveData.postValue(responseBean.data)
                            }else{
                                loadSuccess()
                                ToastUtils.makeText(CommUtils.getContext(),responseBean.message)
                            }

                        }
                    })

        }
    }


    /**
     * No loadStartLoading runs for this request, but loadSuccess is called on every outcome.
     * mMemberId is passed even when it is null or empty.
     */
    fun getMemberJobList(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            // Passes empty strings for the two filter arguments, which StaffJobListViewModel fills
            // from mSearchStr and mDateStr.
            mStaffModel?.getMemberJobList(mMemberId,mCurPage,mPageSize,"","",checkTokenAndStutus())
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<BaseBean<MemberJobResponseData>>(CommUtils.getContext()){
                        override fun addDisposableToList(disposable: Disposable?) {
                            mDisposables.add(disposable)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(),t.message)
                        }

                        override fun onNext(responseBean: BaseBean<MemberJobResponseData>) {
                            loadSuccess()
                            if(responseBean.code == 200){
                                mJobListLiveData.postValue(handlerListData(responseBean.data.list))
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),responseBean.message)
                                // A non-200 code posts null, so observers of mJobListLiveData must
                                // handle a null list.
                                mJobListLiveData.postValue(null)
                            }
                        }
                    })


        }
    }

    //Show the date only on the first item of each run of equal dates
    private fun handlerListData(list: List<MemberJobListData>): List<MemberJobListData> {
        // Changes the items in place and returns the same list. Each date is compared only with
        // the date before it, so for dates [A, A, B, A] the flags come out true, false, true,
        // true, and a repeated date that is not adjacent shows again.
        if(list != null && list.size>0){
            for(i in 0 until list.size){
                if(i == 0){
                    list[i].isShowDate = true
                }else{
                    if(list[i].date.equals(list[i-1].date)){
                        list[i].isShowDate = false
                    }else{
                        list[i].isShowDate = true
                    }
                }

            }
        }
        return list
    }
}
