/*
 * Sends two auth requests through AuthModel for the one-time-code screen and reports each outcome
 * as a Boolean on a LiveData. Each request runs on the io scheduler and delivers on the main
 * thread. Loading starts when the request is subscribed and loadSuccess ends it on either outcome.
 * The subscription's Disposable is added to mDisposables. Only a response whose code is 200 counts
 * as success; any other code or a thrown error posts false.
 */
package com.calderio.cpt_main.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BaseViewModel;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cpt_main.mvvm.model.AuthModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VerifyOTPViewModel extends BaseViewModel {

    private AuthModel mModel;

    /**
     * Result of code verification: true only for code 200. The activity moves on to the
     * password-reset screen when it sees true.
     */
    public MutableLiveData<Boolean> mVerifyOTPLiveData = new MutableLiveData<Boolean>();
    /**
     * Result of re-sending the code: true for code 200, false for any other code or an error.
     */
    public MutableLiveData<Boolean> mResendOTPLiveData = new MutableLiveData<Boolean>();

    public VerifyOTPViewModel() {
        mModel = new AuthModel();
    }

    /**
     * Asks the server to send the code to emailStr again. The server's message is toasted whatever
     * the code, so the user sees it on success and on failure.
     */
    public void forgotPasswordSendEmail(String emailStr) {
        mModel.forgotPasswordSendEmail(emailStr).doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The base handler runs first; loadSuccess then ends the loading state
                        // begun in doOnSubscribe even though the call failed.
                        super.onError(e);
                        loadSuccess();
                        ToastUtils.makeText(CommUtils.getContext(), e.getMessage());
                        mResendOTPLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull ErrorBean errorBean) {
                        loadSuccess();
                        ToastUtils.makeText(CommUtils.getContext(), errorBean.getMessage());
                        if (errorBean.getCode() == 200) {
                            mResendOTPLiveData.postValue(true);
                        } else {
                            mResendOTPLiveData.postValue(false);
                        }
                    }
                });
    }

    /**
     * Checks codeStr against emailStr. Unlike the resend call, the server's message is toasted
     * only when the code is not 200.
     */
    public void verifyEmailOTP(String emailStr, String codeStr) {
        mModel.verifyEmailOTP(emailStr, codeStr).doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        loadSuccess();
                        ToastUtils.makeText(CommUtils.getContext(), e.getMessage());
                        mVerifyOTPLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull ErrorBean errorBean) {
                        loadSuccess();
                        if (errorBean.getCode() == 200) {
                            mVerifyOTPLiveData.postValue(true);
                        } else {
                            mVerifyOTPLiveData.postValue(false);
                            ToastUtils.makeText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
    }

}
