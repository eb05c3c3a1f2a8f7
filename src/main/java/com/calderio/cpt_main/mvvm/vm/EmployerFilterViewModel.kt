/*
 * Holds the state of an employer filter form and loads the recruiter choices it offers. The
 * selected positions, creation date and filter bean are plain fields that the screen reads and
 * writes, and this class does not read them itself. getRecruiterList checks the token and shows a
 * loading state. It then fetches on the io scheduler and posts the list, or null on failure, to
 * mRecruiterListLiveData on the main thread.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.EmployerFilterBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.model.EmployerModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class EmployerFilterViewModel : BaseViewModel() {
    var mEmployerFilterBean: EmployerFilterBean? = null
    var mSelectContractWithPosition = 0
    var mSelectStatusPosition = 0
    var mSelectRecruiterPosition = 0
    var mCreateDateStr = ""
    /**
     * Defaults to the current moment while mCreateDateStr starts empty, so the two differ until
     * the screen sets both.
     */
    var mCreateDate: Calendar? = Calendar.getInstance()

    var mContractWithList = arrayListOf("HY", "YYLIFE")
    var mStatusList = arrayListOf("Inactive", "Active")
    var mRecruiterList = ArrayList<RecruiterListResponseBean>()
    /**
     * Neither recruiter list is filled here; the response goes only to mRecruiterListLiveData,
     * leaving these lists to the observer.
     */
    var mRecruiterNameList = arrayListOf<String>()

    var mModel = EmployerModel()
    var mRecruiterListLiveData = MutableLiveData<List<RecruiterListResponseBean>>()

    fun getRecruiterList() {
        val token = checkTokenAndStutus()

        // With an empty token the method returns silently and the LiveData is not updated.
        if (!TextUtils.isEmpty(token)) {

            mModel.getRecruiterList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe {
                    loadStartLoading()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<List<RecruiterListResponseBean>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Calling loadSuccess on error closes the loading state; the failure shows
                        // only through the toast and the null post.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), e.message)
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
