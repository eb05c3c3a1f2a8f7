/*
 * Fetches a paged, filterable job list for one member through StaffModel. Three methods send the
 * same request, built from the current mMemberId, mCurPage, mPageSize, mSearchStr and mDateStr.
 * They differ only in their loading calls and in which LiveData gets the result. getMemberJobList
 * and refreshMemberJobList post to mJobListLiveData, while loadMemberJobList posts to
 * mLoadJobListLiveData, which keeps its results apart. Callers set the paging and filter fields
 * before each call, since no method here changes mCurPage. Errors and non-200 codes show a toast
 * and post null.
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
import com.calderio.cpt_main.mvvm.model.StaffModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StaffJobListViewModel : BaseViewModel(){

    var mMemberId :String ?= null
    /**
     * Page number and page size for every request. The defaults request page 1 of size 10.
     */
    var mCurPage :Int = 1
    var mPageSize :Int = 10
    /**
     * Sent as the fourth and fifth arguments of getMemberJobList. Both default to empty strings.
     */
    var mSearchStr :String = ""
    var mDateStr :String = ""
    var mDatas :ArrayList<MemberJobListData> = ArrayList()

    var isSearching :Boolean = false ;

    var mStaffModel :StaffModel = StaffModel()

    var mJobListLiveData :MutableLiveData<List<MemberJobListData>> = MutableLiveData()
    /**
     * Receives only loadMemberJobList results, so its observer sees those pages apart from the
     * ones posted to mJobListLiveData.
     */
    var mLoadJobListLiveData :MutableLiveData<List<MemberJobListData>> = MutableLiveData()


    /**
     * The only variant with loading calls: loadStartLoading on subscribe, and loadSuccess on every
     * outcome.
     */
    fun getMemberJobList(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            // checkTokenAndStutus is called a second time to get the token string sent with the
            // request.
            mStaffModel?.getMemberJobList(mMemberId,mCurPage,mPageSize,mSearchStr,mDateStr,checkTokenAndStutus())
                    ?.doOnSubscribe(Consumer {
                        loadStartLoading()
                    })
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<BaseBean<MemberJobResponseData>>(CommUtils.getContext()){
                        override fun addDisposableToList(disposable: Disposable?) {
                            mDisposables.add(disposable)
                        }

                        // loadSuccess runs before null is posted, so the loading call from
                        // doOnSubscribe is paired even when the request fails.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(),t.message)
                            mJobListLiveData.postValue(null)
                        }

                        override fun onNext(responseBean: BaseBean<MemberJobResponseData>) {
                            loadSuccess()
                            if(responseBean.code == 200){
                                mJobListLiveData.postValue(responseBean.data.list)
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),responseBean.message)
                                mJobListLiveData.postValue(null)
                            }

                        }
                    })
        }
    }

    /**
     * Sends the same request but without loading calls. For example, setting mCurPage to 2 and
     * calling this requests page 2 of size 10 and posts the rows to mLoadJobListLiveData.
     */
    fun loadMemberJobList(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mStaffModel?.getMemberJobList(mMemberId,mCurPage,mPageSize,mSearchStr,mDateStr,checkTokenAndStutus())
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<BaseBean<MemberJobResponseData>>(CommUtils.getContext()){
                        override fun addDisposableToList(disposable: Disposable?) {
                            mDisposables.add(disposable)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            ToastUtils.makeText(CommUtils.getContext(),t.message)
                            // Failure posts null here too, so observers of mLoadJobListLiveData
                            // must handle a null list.
                            mLoadJobListLiveData.postValue(null)
                        }

                        override fun onNext(responseBean: BaseBean<MemberJobResponseData>) {
                            if(responseBean.code == 200){
                                mLoadJobListLiveData.postValue(responseBean.data.list)
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),responseBean.message)
                                mLoadJobListLiveData.postValue(null)
                            }
                        }
                    })
        }
    }

    /**
     * Same request and target LiveData as getMemberJobList, but without loadStartLoading or
     * loadSuccess.
     */
    fun refreshMemberJobList(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
           mStaffModel?.getMemberJobList(mMemberId,mCurPage,mPageSize,mSearchStr,mDateStr,checkTokenAndStutus())
                   ?.subscribeOn(Schedulers.io())
                   ?.observeOn(AndroidSchedulers.mainThread())
                   ?.subscribe(object : HandleErrorSubscriber<BaseBean<MemberJobResponseData>>(CommUtils.getContext()){
                       override fun addDisposableToList(disposable: Disposable?) {
                           mDisposables.add(disposable)
                       }

                       override fun onError(t: Throwable) {
                           super.onError(t)
                           ToastUtils.makeText(CommUtils.getContext(),t.message)
                           mJobListLiveData.postValue(null)
                       }

                       override fun onNext(responseBean: BaseBean<MemberJobResponseData>) {
                           // On code 200 the rows are posted unchanged, with no date grouping as
                           // in StaffDetailViewModel.
                           if(responseBean.code == 200){
                               mJobListLiveData.postValue(responseBean.data.list)
                           }else{
                               ToastUtils.makeText(CommUtils.getContext(),responseBean.message)
                               mJobListLiveData.postValue(null)
                           }
                       }
                   })
        }
    }




}
