/*
 * Saves the staff record held in mStaffInfo through StaffModel.updateStaffInfo and reports the
 * outcome on mEditStaffDetailLiveData. The caller must fill mStaffInfo before calling
 * updateStaffInfo, because every field is read from it. An empty token from checkTokenAndStutus()
 * ends the call with no request. A response code of "200" posts the same mStaffInfo object back;
 * any other code or an error posts null.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.EditStaffDetailResponseBean
import com.calderio.cpt_main.bean.response.StaffDetailResponseData
import com.calderio.cpt_main.mvvm.model.StaffModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditStaffDetailViewModel : BaseViewModel() {

    //性别List
    var mGenderList = arrayListOf<String>()

    //请求回来的Staff信息
    var mStaffInfo: StaffDetailResponseData? = null

    //返回结果
    var mEditStaffDetailLiveData: MutableLiveData<StaffDetailResponseData>? = MutableLiveData()

    var mStaffModel: StaffModel? = null

    /**
     * Fills mGenderList in the order "Male", "Female", so index 0 is Male, and creates the model
     * used by updateStaffInfo.
     */
    init {
        mGenderList.add("Male")
        mGenderList.add("Female")
        mStaffModel = StaffModel()
    }

    fun updateStaffInfo() {
        // The token is read once here and reused for the request.
        val token = checkTokenAndStutus()

        if (TextUtils.isEmpty(token)) {
            return
        } else {

            mStaffModel?.let {
                // Every value is forced with !!, so mStaffInfo and its member_id, name, sex,
                // mobile, birthday and nric must all be non-null, or a NullPointerException is
                // thrown before any request is built.
                it.updateStaffInfo(mStaffInfo?.member_id!!, mStaffInfo?.name!!, mStaffInfo?.sex!!,
                    mStaffInfo?.mobile!!, mStaffInfo?.birthday!!, mStaffInfo?.nric!!, token
                )?.doOnSubscribe(Consumer { loadStartLoading() })
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.onTerminateDetach()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object :
                        HandleErrorSubscriber<EditStaffDetailResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(disposable: Disposable?) {
                            mDisposables.add(disposable)
                        }

                        override fun onNext(responseBean: EditStaffDetailResponseBean) {
                            loadSuccess()
                            // The code is compared as the string "200" here, unlike the numeric
                            // 200 check in DepositLogViewModel.
                            if (responseBean.code.equals("200")) {
                                ToastUtils.makeText(CommUtils.getContext(), "Success")
                                // The local mStaffInfo is posted, not data from the response, so
                                // the observer receives the values that were sent.
                                mEditStaffDetailLiveData?.postValue(mStaffInfo!!)
                            } else {
                                ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                                mEditStaffDetailLiveData?.postValue(null)
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // loadSuccess() ends the loading state on failure too; this override
                            // shows no toast of its own before posting null.
                            loadSuccess()
                            mEditStaffDetailLiveData?.postValue(null)
                        }

                    })
            }

        }

    }

}
