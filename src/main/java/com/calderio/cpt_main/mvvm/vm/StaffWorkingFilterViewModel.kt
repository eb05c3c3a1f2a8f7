/*
 * Holds the state of a staff work-history filter screen and loads its recruiter options. The
 * selection positions, date range and option lists are plain mutable fields that callers read and
 * write directly. getRecruiterList runs the request on an IO thread and shows loading while it
 * runs. It then publishes the recruiter list, or null on failure, to mRecruiterListLiveData on the
 * main thread.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.StaffWorkingHistoryNoticeFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.model.EmployerModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar

class StaffWorkingFilterViewModel : BaseViewModel() {
    var mFilterBean: StaffWorkingHistoryNoticeFilterBean? = null
    var mSelectGenderPosition: Int = 0
    var mSelectRecruiterPosition: Int = 0
    var mSelectWorkHistoryPosition: Int = 0

    /**
     * Both ends default to the moment the view model is created, so the initial range starts and
     * ends on the same date.
     */
    var mStartDate: Calendar? = Calendar.getInstance()
    var mEndDate: Calendar? = Calendar.getInstance()

    var mGenderList: ArrayList<String> = arrayListOf(
            "Male",
            "Female"
    )

    var mWorkHistoryList: ArrayList<String> = arrayListOf(
            "All",
            "Yes",
            "No"
    )

    var mRecruiterList: ArrayList<RecruiterListResponseBean> = ArrayList()
    var mRecruiterNameList: ArrayList<String> = ArrayList()

    var mModel = EmployerModel()

    var mRecruiterListLiveData: MutableLiveData<List<RecruiterListResponseBean>> = MutableLiveData()


    fun getRecruiterList() {
        // Without a non-empty token nothing happens: no loading is shown and the LiveData keeps
        // its previous value.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getRecruiterList(checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe {
                        loadStartLoading()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<List<RecruiterListResponseBean>>(CommUtils.getContext()) {
                        // Registering the subscription in the base class's mDisposables lets it be
                        // disposed along with the view model's other subscriptions.
                        override fun addDisposableToList(disposable: Disposable?) {
                            mDisposables.add(disposable)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // loadSuccess also runs on failure, so the loading state always ends
                            // before the error toast appears.
                            loadSuccess()

                            ToastUtils.makeText(CommUtils.getContext(), t.message)

                            // A null value tells observers that loading failed
                            mRecruiterListLiveData.postValue(null)
                        }

                        override fun onNext(t: List<RecruiterListResponseBean>) {
                            loadSuccess()

                            // Observers get the list exactly as returned.
                            mRecruiterListLiveData.postValue(t)
                        }

                    })
        }
    }

}
