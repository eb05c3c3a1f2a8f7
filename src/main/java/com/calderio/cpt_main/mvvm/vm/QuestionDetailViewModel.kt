/*
 * Loads one question-and-answer entry by mQAId and submits an answer to it, publishing results as
 * LiveData. Both calls go through QAModel and compose RxResultCompat.transformData, with
 * subscribers typed to QAListBean and Boolean. Each request calls loadStartLoading on subscription
 * and loadSuccess in both onNext and onError. Both methods send mQAId, so it must be assigned
 * before either runs.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.QAListBean
import com.calderio.cpt_main.mvvm.model.QAModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QuestionDetailViewModel:BaseViewModel() {
    var mQAId:String = ""

    var mModel: QAModel = QAModel()
    /**
     * Holds the fetched entry, or null after a failed request.
     */
    var mDetailLiveData = MutableLiveData<QAListBean>()
    /**
     * Receives true after a successful submission.
     */
    var mSubmitLiveData = MutableLiveData<Boolean>()

    fun getQADetail(){
        // When checkTokenAndStutus returns an empty value, nothing is requested and no LiveData
        // changes.
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getQADetail(mQAId, checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe{
                        loadStartLoading()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<QAListBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                            mDetailLiveData.postValue(null)
                        }

                        override fun onNext(t: QAListBean) {
                            loadSuccess()
                            mDetailLiveData.postValue(t)
                        }

                    })
        }
    }

    /**
     * answerStr is passed to the model as given; no trimming or empty check happens here.
     */
    fun submitAnswer(answerStr:String){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.submitAnswer(mQAId,answerStr,checkTokenAndStutus())
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe{
                        loadStartLoading()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HandleErrorSubscriber<Boolean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        // On this path, failure is reported only through the toast;
                        // mSubmitLiveData is not posted.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            ToastUtils.makeText(CommUtils.getContext(), t.message)
                        }

                        override fun onNext(t: Boolean) {
                            loadSuccess()
                            mSubmitLiveData.postValue(true)
                        }

                    })
        }
    }
}
