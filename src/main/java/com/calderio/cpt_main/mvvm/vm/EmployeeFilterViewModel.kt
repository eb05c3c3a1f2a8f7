/*
 * Holds the option lists and selected positions for an employee filter form and loads recruiter
 * options from EmployerModel. Each selected position is an index into its matching list and starts
 * at 0, so the first entry is preselected. mRecruiterList and mRecruiterNameList are not filled in
 * this class. getRecruiterList sends a request only when checkTokenAndStutus() returns a non-empty
 * token. It posts the unwrapped list, or null on error, to mRecruiterListLiveData.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.EmployeeFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.model.EmployerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class EmployeeFilterViewModel : BaseViewModel() {

    /**
     * Defaults to the current date and time at construction; it is nullable, so it can be cleared.
     */
    var mRegisteredDate: Calendar? = Calendar.getInstance()
    var mGenderList = arrayListOf("Male", "Female")
    /**
     * Index into mGenderList: 0 is "Male", 1 is "Female".
     */
    var mSelectGenderPosition: Int = 0
    var mStatusList = arrayListOf(
        "Pending",
        "Upload",
        "Approve",
        "Rejected",
        "Inactive",
        "Pre Approve",
        "Pending Approve",
        "Training Complete",
        "Profile Rejected"
    )
    /**
     * Index into mStatusList, valid from 0 ("Pending") to 8 ("Profile Rejected").
     */
    var mSelectStatusPosition: Int = 0
    var mCPFList = arrayListOf("Contract", "Freelancers", "No Contract")
    /**
     * Index into mCPFList, valid from 0 ("Contract") to 2 ("No Contract").
     */
    var mSelectCPFPosition: Int = 0
    var mEmploymentStatusList = arrayListOf(
        "Singaporean",
        "SPR",
        "LTVP",
        "DP",
        "EP",
        "SP",
        "WP",
        "Student Pass",
        "Other"
    )
    /**
     * Index into mEmploymentStatusList, valid from 0 ("Singaporean") to 8 ("Other").
     */
    var mSelectEmploymentStatusPosition: Int = 0
    var mWorkRecordList = arrayListOf("All", "Yes", "No")
    /**
     * Index into mWorkRecordList; 0 is "All".
     */
    var mSelectWorkRecordPosition: Int = 0
    /**
     * Stays null until assigned from outside; nothing in this class builds it.
     */
    var mEmployeeFilterBean: EmployeeFilterBean? = null

    var mRecruiterList = arrayListOf<RecruiterListResponseBean>()
    var mRecruiterNameList = arrayListOf<String>()
    /**
     * Index into mRecruiterNameList, which starts empty, so position 0 names no recruiter until
     * the list is filled.
     */
    var mSelectRecruiterPosition: Int = 0

    var mModel = EmployerModel()

    var mRecruiterListLiveData = MutableLiveData<List<RecruiterListResponseBean>>()

    //获取Recruiter
    fun getRecruiterList() {

        // The guard is inverted compared with the other view models: the request runs only for a
        // non-empty token, and the token is fetched again for the call.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // transformData() unwraps the response, so onNext receives the bare recruiter list
            // rather than a wrapper with a code.
            mModel.getRecruiterList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(Consumer { loadStartLoading() })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<List<RecruiterListResponseBean>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The loading state is ended before the message is shown and null is
                        // posted.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mRecruiterListLiveData.postValue(null)
                    }

                    override fun onNext(t: List<RecruiterListResponseBean>) {
                        // No code check happens here, because any unwrapping or rejection is done
                        // upstream by transformData().
                        loadSuccess()
                        mRecruiterListLiveData.postValue(t)
                    }

                })

        } else {
            return
        }

    }

}
