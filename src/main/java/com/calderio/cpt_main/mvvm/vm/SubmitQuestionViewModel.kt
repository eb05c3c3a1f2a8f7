/*
 * Sends an answer text for the item whose id is in mQAId through QAModel and reports success
 * through mSubmitLiveData. mQAId must be set before submitAnswer is called. The request is skipped
 * when checkTokenAndStutus() returns an empty token.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.mvvm.model.QAModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SubmitQuestionViewModel : BaseViewModel() {

    var mQuestionStr: String = ""
    var mQAId: String = ""

    var mModel = QAModel()

    /**
     * 提交回答
     */
    var mSubmitLiveData = MutableLiveData<Boolean>()

    fun submitAnswer(answerStr: String) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.submitAnswer(mQAId, answerStr, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe { loadStartLoading() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<Boolean>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    // Failure is shown only as a toast; mSubmitLiveData gets no value, so its
                    // observers are not notified.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                    }

                    // true is posted whatever Boolean arrives; the value itself is not read.
                    override fun onNext(t: Boolean) {
                        loadSuccess()
                        mSubmitLiveData.postValue(true)
                    }
                })
        }
    }
}
