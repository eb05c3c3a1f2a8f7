/*
 * Handles the accounts related to the current session and the server-side register id.
 * getRelationAccountList fills mRelationAccountLiveData. deleteRelationAccount removes the account
 * held in mRelationAccountData and reports the outcome through mDeleteRelationAccountLiveDta.
 * updateRegisterId returns its own LiveData for each call. Each request is sent only when
 * checkTokenAndStutus returns a non-empty token; it runs on an io thread, is observed on the main
 * thread and registers its subscription in mDisposables.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.BindAccountResponseData
import com.calderio.cpt_main.bean.response.RegisterIdResponseBean
import com.calderio.cpt_main.mvvm.model.AuthModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SettingViewModel : BaseViewModel() {
    /**
     * The account to delete. It must be set before deleteRelationAccount runs, because the request
     * reads its id at that moment and passes null when it is unset.
     */
    var mRelationAccountData: BindAccountResponseData? = null

    var mAuthModel: AuthModel = AuthModel()

    /**
     * Null signals a failed load, whether from an error or a non-200 code.
     */
    var mRelationAccountLiveData: MutableLiveData<List<BindAccountResponseData>?> =
        MutableLiveData()

    /**
     * True only when the delete response has code 200; false for errors and for any other code.
     */
    var mDeleteRelationAccountLiveDta: MutableLiveData<Boolean> = MutableLiveData()

    fun getRelationAccountList() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mAuthModel.getRelationAccountList(checkTokenAndStutus())
                .doOnSubscribe { loadStartLoading() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<BaseBean<List<BindAccountResponseData>>>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mRelationAccountLiveData.postValue(null)
                    }

                    override fun onNext(responseBean: BaseBean<List<BindAccountResponseData>>) {
                        loadSuccess()
                        if (responseBean.code == 200) {
                            mRelationAccountLiveData.postValue(responseBean.data)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mRelationAccountLiveData.postValue(null)
                        }
                    }
                })
        }
    }

    fun deleteRelationAccount() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            // The id is read through ?., so an unset mRelationAccountData sends a null id instead
            // of throwing here.
            mAuthModel.deleteRelationAccount(
                mRelationAccountData?.id,
                checkTokenAndStutus()
            )
                .doOnSubscribe { loadStartLoading() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mDeleteRelationAccountLiveDta.postValue(false)
                    }

                    override fun onNext(responseBean: ErrorBean) {
                        loadSuccess()
                        // The server message is shown in a toast for both outcomes, before the
                        // result is posted.
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        if (responseBean.code == 200) {
                            mDeleteRelationAccountLiveDta.postValue(true)
                        } else {
                            mDeleteRelationAccountLiveDta.postValue(false)
                        }
                    }
                })
        }
    }

    /**
     * Returns a new LiveData on every call, before the request finishes, so callers must observe
     * the returned instance. When the token is empty, that instance is returned without ever
     * receiving a value.
     */
    fun updateRegisterId(): MutableLiveData<Boolean> {
        val updateRegisterIdLiveData = MutableLiveData<Boolean>()
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            mAuthModel.updateRegisterId(
                "",
                token
            )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HandleErrorSubscriber<RegisterIdResponseBean>(CommUtils.getContext()) {
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        // Unlike the other methods, errors here show no toast and only post false.
                        super.onError(t)
                        updateRegisterIdLiveData.postValue(false)
                    }

                    override fun onNext(responseBean: RegisterIdResponseBean) {
                        // This response's code is a String, so it is compared with "200". For
                        // example, "200" posts true, while "500" logs the failure and posts false.
                        if (responseBean.code == "200") {
                            LogUtil.e("Update Register Id Success")
                            updateRegisterIdLiveData.postValue(true)
                        } else {
                            LogUtil.e("Update Register Id Failed")
                            updateRegisterIdLiveData.postValue(false)
                        }
                    }
                })
        }
        return updateRegisterIdLiveData
    }
}
