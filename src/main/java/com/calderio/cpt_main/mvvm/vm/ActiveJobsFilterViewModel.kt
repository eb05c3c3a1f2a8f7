/*
 * Holds the state of a job filter (three option lists, a selected position for each, and a
 * start/end time pair) and loads the recruiter list for it. getRecruiterList fetches recruiters
 * through EmployerModel on an IO thread and hands the result to mRecruiterListLiveData on the main
 * thread. A loading state begins when the request subscribes and ends in both the success and the
 * error callbacks.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.ActiveJobFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.model.EmployerModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class ActiveJobsFilterViewModel : BaseViewModel() {
    var mActiveJobsFilterBean: ActiveJobFilterBean? = null
    var mSelectContractWithPosition = 0
    var mSelectJobStatusPosition = 0
    var mSelectRecruiterPosition = 0


    /**
     * Both bounds start at the moment this view model is created. They are nullable, so either one
     * can be set to null.
     */
    var mStartTime: Calendar? = Calendar.getInstance()
    var mEndTime: Calendar? = Calendar.getInstance()
    var mContractWithList = arrayListOf<String>("YYCircle Platform", "HY", "YYLIFE")
    var mJobStatusList: ArrayList<String> = arrayListOf(
        "Pending",
        "Expired",
        "Cancelled",
        "Active",
        "Inactive"
    )

    /**
     * getRecruiterList never fills these two lists. It only posts its result to
     * mRecruiterListLiveData.
     */
    var mRecruiterList: ArrayList<RecruiterListResponseBean> = arrayListOf()
    var mRecruiterNameList: ArrayList<String> = arrayListOf()
    var mModel: EmployerModel = EmployerModel()
    /**
     * Receives the recruiter list on success and null on any error, so observers must handle null.
     */
    var mRecruiterListLiveData: MutableLiveData<List<RecruiterListResponseBean>> = MutableLiveData()


    fun getRecruiterList() {
        val token = checkTokenAndStutus()
        // With an empty token nothing is requested and no loading state starts.
        if (!TextUtils.isEmpty(token)) {
            mModel.getRecruiterList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(Consumer { loadStartLoading() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<List<RecruiterListResponseBean>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        // Keeps the subscription in the mDisposables collection inherited from
                        // BaseViewModel.
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Ends the loading state begun in doOnSubscribe, shows the error text,
                        // then posts null.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mRecruiterListLiveData.postValue(null)
                    }

                    override fun onNext(t: List<RecruiterListResponseBean>) {
                        loadSuccess()
                        mRecruiterListLiveData.postValue(t)
                    }

                })
        }
    }


}
