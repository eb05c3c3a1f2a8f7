/*
 * Loads the jobs that are not yet full for the employer id in mEmployerAdminId and publishes them
 * through mEmployerNotFullLiveData. Two entry points send the same request on an io thread and
 * observe the results on the main thread. getEmployerNotFullJob also drives the base class loading
 * state, while refreshEmployerNotFullJob does not. Both skip the request entirely when the session
 * token is empty. Both post the job list for code 200, and for any other code or an error they
 * show a toast and post null.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData.EmployerNotFullBean
import com.calderio.cpt_main.mvvm.model.EmployerModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class SelectJobTimeViewModel : BaseViewModel() {
    /**
     * Both load methods read this at request time, so it must be assigned before either of them is
     * called.
     */
    var mEmployerAdminId: String = ""
    var mDatas: ArrayList<EmployerNotFullBean> = ArrayList()
    var mSelectedDatas: ArrayList<EmployerNotFullBean> = ArrayList()

    var mModel: EmployerModel = EmployerModel()


    /**
     * Carries null for both transport errors and non-200 responses, so a null value means the load
     * failed rather than that no jobs exist.
     */
    var mEmployerNotFullLiveData: MutableLiveData<List<EmployerNotFullBean>?> = MutableLiveData()

    fun getEmployerNotFullJob() {
        // checkTokenAndStutus is called twice, once for this guard and once for the request
        // argument. An empty token returns without posting, which leaves observers at their
        // previous value.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getEmployerNotFullJob(mEmployerAdminId, checkTokenAndStutus())
                .doOnSubscribe { loadStartLoading() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<BaseBean<EmployerNotFullJobResponseData>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The loading state is ended in both onError and onNext, so it is closed
                        // whichever way the request ends.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mEmployerNotFullLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: BaseBean<EmployerNotFullJobResponseData>) {
                        loadSuccess()
                        // Example: code 200 posts data.jobs, while code 401 or 500 shows the
                        // server message in a toast and posts null.
                        if (responseBean.code == 200) {
                            mEmployerNotFullLiveData.postValue(responseBean.data.jobs)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mEmployerNotFullLiveData.postValue(null)
                        }
                    }
                })
        }
    }

    /**
     * Same request and result handling as getEmployerNotFullJob but without loadStartLoading and
     * loadSuccess, so no loading state is shown.
     */
    fun refreshEmployerNotFullJob() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getEmployerNotFullJob(mEmployerAdminId, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<BaseBean<EmployerNotFullJobResponseData>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mEmployerNotFullLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: BaseBean<EmployerNotFullJobResponseData>) {
                        if (responseBean.code == 200) {
                            mEmployerNotFullLiveData.postValue(responseBean.data.jobs)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mEmployerNotFullLiveData.postValue(null)
                        }
                    }
                })
        }
    }
}
