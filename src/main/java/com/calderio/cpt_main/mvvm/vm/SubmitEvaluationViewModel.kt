/*
 * Holds the input of an evaluation form and sends it in one request through EvaluationModel. The
 * screen fills the string fields, then calls submitEvaluation. That call is skipped without a
 * token, starts a loading state when the request is subscribed, and posts the outcome to
 * mSubmitLiveData.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.mvvm.model.EvaluationModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SubmitEvaluationViewModel : BaseViewModel() {
    /**
     * mMemberAvatar through mScoreCount are not sent by submitEvaluation; only mSId, mMemberId,
     * the four rate fields and mFeedbackStr reach the request.
     */
    var mMemberAvatar: String? = ""
    var mMemberName: String = ""
    var mAvgTotal: String? = "0"
    var mScoreCount: String = ""
    var mSId: String = ""
    var mMemberId: String = ""
    var mAttitudeRate: String = ""
    var mGroomingRate: String = ""
    var mPerformanceRate: String = ""
    var mExperienceRate: String = ""
    var mFeedbackStr: String = ""

    var mModel = EvaluationModel()

    /**
     * 提交评价
     */
    var mSubmitLiveData = MutableLiveData<Boolean>()

    fun submitEvaluation() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // Fields are read at call time, so every rate and the feedback must be set before
            // calling; they are passed as strings with no check here.
            mModel.submitEvaluation(mSId, mMemberId, mAttitudeRate, mGroomingRate, mPerformanceRate, mExperienceRate, mFeedbackStr, checkTokenAndStutus())
                .doOnSubscribe { loadStartLoading() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        mSubmitLiveData.postValue(false)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                    }

                    // The server message is shown on every response; true is posted only for code
                    // 200, and false for any other code or an error.
                    override fun onNext(t: ErrorBean) {
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        if (t.code == 200) {
                            mSubmitLiveData.postValue(true)
                        } else {
                            mSubmitLiveData.postValue(false)
                        }
                    }
                })
        }
    }

}
