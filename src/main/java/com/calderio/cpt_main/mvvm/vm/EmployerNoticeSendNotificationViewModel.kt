/*
 * Gathers the recipients and filters for an employer notice, fetches the employer's jobs that are
 * not full, and sends the notice. The screen fills the public fields (admin id, select-all flag,
 * member ids, work date, search text) before calling sendNotification. That method forwards those
 * fields to EmployerModel together with the content and job ids. Both requests run on the io
 * scheduler and deliver on the main thread. Results reach the screen only through the two LiveData
 * fields: data or null for the job list, and true or false for sending.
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
import com.calderio.cpt_main.mvvm.model.EmployerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EmployerNoticeSendNotificationViewModel : BaseViewModel() {
    // 是否点击了全选按钮
    var isSelectAll = false
    // 雇主管理员 id
    var mEmployerAdminId = ""
    // 选中的staff id
    var mMemberIds = ""
    // 工作日期
    var mWorkDate = ""
    // 搜索条件
    var mSearchStr = ""
    // 选择的job列表
    var mSelectJobList = ArrayList<EmployerNotFullJobResponseData.EmployerNotFullBean>()

    var mModel = EmployerModel()
    /**
     * Receives the job data on code 200 and null on any other code or on error, so observers must
     * treat null as a failed load.
     */
    var mEmployerNotFullLiveData = MutableLiveData<EmployerNotFullJobResponseData?>()
    var mSendNoticeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun getEmployerNotFullJob() {
        // Stops before any request when checkTokenAndStutus() returns an empty string; then no
        // loading state starts and nothing is posted, so observers get no reply at all.
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        mModel.getEmployerNotFullJob(mEmployerAdminId, checkTokenAndStutus()).doOnSubscribe {
            // Runs when the subscription starts, so the loading state shows before the request
            // goes out; loadSuccess in both onNext and onError ends it on either path.
            loadStartLoading()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<EmployerNotFullJobResponseData>>(CommUtils.getContext()){
                    override fun onNext(responseBean: BaseBean<EmployerNotFullJobResponseData>) {
                        loadSuccess()
                        if (responseBean.code == 200) {
                            mEmployerNotFullLiveData.postValue(responseBean.data)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mEmployerNotFullLiveData.postValue(null)
                        }
                    }

                    // Registers each subscription in mDisposables from BaseViewModel, so the view
                    // model holds every in-flight request.
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    // super.onError runs the base subscriber's own handling first; the loading
                    // state is then cleared and null posted, so the screen is not left waiting.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mEmployerNotFullLiveData.postValue(null)
                    }
                })
    }

    /**
     * 发送通知
     */
    fun sendNotification(notificationContent: String, jobIds: String) {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        mModel.sendNotification(mEmployerAdminId, isSelectAll, mMemberIds, mWorkDate, mSearchStr, jobIds, notificationContent, checkTokenAndStutus()).doOnSubscribe {
            loadStartLoading()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<Boolean>>(CommUtils.getContext()) {
                    override fun onNext(responseBean: BaseBean<Boolean>) {
                        // The server message is toasted for every reply, success included, before
                        // the loading state is cleared and the result flag is posted.
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        loadSuccess()
                        if (responseBean.code == 200) {
                            mSendNoticeLiveData.postValue(true)
                        } else {
                            mSendNoticeLiveData.postValue(false)
                        }
                    }

                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    // On a network or parsing failure the screen still gets false, so it can treat
                    // a thrown error the same as a non-200 reply.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mSendNoticeLiveData.postValue(false)
                    }
                })
    }

}
