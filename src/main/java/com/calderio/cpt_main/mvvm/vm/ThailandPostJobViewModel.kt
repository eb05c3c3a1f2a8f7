/*
 * Specializes the shared job-posting view model for Thailand: it returns a Thailand job model,
 * picks a three-level area (province, city, area), and submits new or edited jobs. The area tree
 * is fetched once into mMalayAreaList by checkThailandJobArea and then reused. pickThailandArea
 * turns that tree into the wheel picker's data and writes the chosen ids to mProvinceId, mCityId
 * and mAreaId, and the chosen objects to mMalayAreaLD. The submit and edit methods each return a
 * new LiveData that gets true or false once the server's answer arrives.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.calderio.cpt_main.bean.MalayAreaCallback
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.mvvm.model.PostJobModel
import com.calderio.cpt_main.mvvm.model.ThailandPostJobModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.bean.RecipientInfo
import io.reactivex.disposables.Disposable
import okhttp3.Call

class ThailandPostJobViewModel(activity: Activity) : PostJobViewModel(activity) {
    /**
     * Returns a new ThailandPostJobModel on each call.
     */
    override fun obtainPostJobModel(): PostJobModel {
        return ThailandPostJobModel()
    }

    /**
     * Needs mMalayAreaList to be filled, so it is only called from checkThailandJobArea after the
     * list has loaded. It builds the picker data in the same order as the tree, so that picker
     * positions index straight back into mMalayAreaList.
     */
    private fun pickThailandArea(activity: Activity) {
        val options1Items = ArrayList<String>()
        // options2Items[i] holds the city names of province i, and options3Items[i][j] holds the
        // area names of city j in province i. For example, if the first province has 3 cities,
        // options2Items[0] has 3 names and options3Items[0] has 3 lists.
        val options2Items = ArrayList<List<String>>()
        val options3Items = ArrayList<List<List<String>>>()
        mMalayAreaList.forEach { province->
            options1Items.add(province.name)

            options2Items.add(ArrayList<String>().apply {
                province.children.forEach {
                    add(it.name)
                }
            })

            options3Items.add(ArrayList<List<String>>().apply {
                province.children.forEach {city->
                    add(ArrayList<String>().apply {
                        city.children.forEach {
                            add(it.name)
                        }
                    })
                }
            })
        }

        //返回的分别是三个级别的选中位置
        var state1 = 0
        // The positions default to 0, so the wheels open on the first province, city and area
        // unless a previous choice is restored below.
        var state2 = 0
        var state3 = 0
        // A previous choice is restored only when all three ids are set, and these are set
        // together by the selection listener below. The ids are mapped back to positions by
        // searching the tree level by level, because the picker works with positions and not with
        // ids.
        if (!CheckUtil.isEmpty(mProvinceId) && !CheckUtil.isEmpty(mCityId) && !CheckUtil.isEmpty(mAreaId)) {
            val provincePos = mMalayAreaList.indexOfFirst { it.id == mProvinceId }
            val cityPos = mMalayAreaList[provincePos].children.indexOfFirst { it.id == mCityId }
            state3 = mMalayAreaList[provincePos].children[cityPos].children.indexOfFirst { it.id == mAreaId }
            state1 = provincePos
            state2 = cityPos
        }

        // The listener gets the three selected positions and reads the matching beans from the
        // same tree that built the name lists. It stores their ids so that the next opening
        // preselects them, and it sets mMalayAreaLD with the province, city and area objects.
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, option2, options3, v ->
                    val province = mMalayAreaList[options1]
                    val city = mMalayAreaList[options1].children[option2]
                    val area = mMalayAreaList[options1].children[option2].children[options3]
                    mProvinceId = province.id
                    mCityId = city.id
                    mAreaId = area.id
                    mMalayAreaLD.value = MalayAreaCallback(province, city, area)
                })
                .setTitleText("Select City")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(15)
                .setSelectOptions(state1,state2,state3)
                .setDecorView(activity.window.decorView.findViewById(android.R.id.content) as ViewGroup)
                .build()
        // The picker takes the three lists as linked levels, so each list must match the nesting
        // built above.
        pickerView.setPicker(options1Items, options2Items, options3Items)
        pickerView.show()
    }

    /**
     * On the first call it fetches the area tree and then opens the picker. Later calls reuse the
     * cached list. If the server returns an empty list, nothing is cached and no picker opens, so
     * the next call fetches again.
     */
    override fun checkThailandJobArea(activity: Activity) {
        if (CheckUtil.isEmpty(mMalayAreaList)) {
            mOthersModel.getMalayArea(checkTokenAndStutus())
                    .doOnSubscribe { loadStartLoading() }
                    .compose(RxResultCompat.transformData())
                    .subscribe(object : HandleErrorSubscriber<List<ProvinceBean>>(CommUtils.getContext()) {
                        // Collects the subscription in mDisposables, the view model's shared list
                        // of disposables.
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        // Loading ends before the result is checked, so an empty list also clears
                        // the loading state.
                        override fun onNext(t: List<ProvinceBean>) {
                            loadSuccess()
                            if (!CheckUtil.isEmpty(t)) {
                                // Runs only when the cached list was empty at call time, so it
                                // fills the list instead of adding to an existing one.
                                mMalayAreaList.addAll(t)
                                pickThailandArea(activity)
                            }
                        }

                        // Calls the parent handler first, then sets the loading state to error
                        // with the throwable's message.
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadError(t.message)
                        }

                    })
        } else {
            pickThailandArea(activity)
        }
    }

    /**
     * Turns on loading and passes every field unchanged to mPostJobModel.postThailandJob, along
     * with the token from checkTokenAndStutus. The caller must observe the returned LiveData
     * instance, because a new one is created on every call and is filled only when the callback
     * runs.
     */
    override fun postThailandJobSubmit(mRequestId: String,
                                       mEmployerId: String,
                                       jobTitle: String,
                                       contactName: String,
                                       contactPhone: String,
                                       hourRate: String,
                                       startTime: String,
                                       endTime: String,
                                       needNum: String,
                                       mJobImgUrl: String?,
                                       mJobImgPath: String?,
                                       address: String,
                                       requirement: String,
                                       jobFun: String,
                                       nationality: String,
                                       status: String,
                                       age: String,
                                       language: String,
                                       industryId: String,
                                       gender: String,
                                       recipientId: String,
                                       nodes: String,
                                       selectEmployer: List<RecipientInfo.Employer>,
                                       jobProvinceId: String,
                                       jobCityId: String,
                                       jobAreaId: String): MutableLiveData<Boolean> {

        val postSuccess = MutableLiveData<Boolean>()
        loadStartLoading()
        mPostJobModel.postThailandJob(checkTokenAndStutus(), 
                mRequestId, 
                mEmployerId, 
                jobTitle, 
                contactName, 
                contactPhone, 
                hourRate, 
                startTime, 
                endTime, 
                needNum, 
                mJobImgUrl, 
                mJobImgPath, 
                address, 
                requirement, 
                jobFun, 
                nationality,
                status,
                age, 
                language,
                industryId, 
                gender, 
                recipientId, 
                nodes, 
                selectEmployer,
                jobProvinceId, 
                jobCityId,
                jobAreaId,
                object : CallBackUtil.CallBackString() {
                    // On a network failure, the stack trace is printed, the loading state is set to
                    // error and postSuccess gets false.
                    override fun onFailure(call: Call?, e: Exception?) {
                        e?.printStackTrace()
                        loadError(e?.message)
                        // postValue can be called from any thread, so the result reaches observers
                        // whichever thread runs this callback.
                        postSuccess.postValue(false)
                    }

                    override fun onResponse(call: Call?, response: String?) {
                        val gson = BaseApplication.getGson()
                        // The whole response body is parsed as an ErrorBean, and only its code
                        // field decides success. For example, code 200 gives loadSuccess and true,
                        // while code 500 with a message shows that message in a toast, sets the
                        // error state and posts false.
                        val error = gson.fromJson(response!!, ErrorBean::class.java)
                        if (error.code == 200) {
                            loadSuccess()
                            postSuccess.postValue(true)
                        } else {
                            // Any server-side rejection shows the server's message to the user in
                            // a toast. Network failures in onFailure only set the error state.
                            ToastUtils.makeText(CommUtils.getContext(), error.message)
                            loadError(error.message)
                            postSuccess.postValue(false)
                        }
                    }
                })

        return postSuccess
    }

    /**
     * Mirrors postThailandJobSubmit, but adds jobId as the first field after the token and calls
     * editThailandJob. The result comes back in the same way, through a new LiveData for each
     * call.
     */
    override fun editThailandJobSubmit(jobId: String,
                                       mRequestId: String,
                                       mEmployerId: String,
                                       jobTitle: String,
                                       contactName: String,
                                       contactPhone: String,
                                       hourRate: String,
                                       startTime: String,
                                       endTime: String,
                                       needNum: String,
                                       mJobImgUrl: String?,
                                       mJobImgPath: String?,
                                       address: String,
                                       requirement: String,
                                       jobFun: String,
                                       nationality: String,
                                       status: String,
                                       age: String,
                                       language: String,
                                       industryId: String,
                                       gender: String,
                                       recipientId: String,
                                       nodes: String,
                                       selectEmployer: List<RecipientInfo.Employer>,
                                       jobProvinceId: String,
                                       jobCityId: String,
                                       jobAreaId: String): MutableLiveData<Boolean> {

        val editSuccess = MutableLiveData<Boolean>()
        loadStartLoading()
        mPostJobModel.editThailandJob(checkTokenAndStutus(), 
                jobId,
                mRequestId, 
                mEmployerId,
                jobTitle, 
                contactName, 
                contactPhone,
                hourRate,
                startTime, 
                endTime,
                needNum, 
                mJobImgUrl,
                mJobImgPath, 
                address, 
                requirement,
                jobFun,
                nationality,
                status,
                age,
                language,
                industryId,
                gender, 
                recipientId,
                nodes,
                selectEmployer,
                jobProvinceId,
                jobCityId,
                jobAreaId,
                object : CallBackUtil.CallBackString() {
                    // On a network failure, the stack trace is printed, the loading state is set to
                    // error and editSuccess gets false.
                    override fun onFailure(call: Call?, e: Exception?) {
                        e?.printStackTrace()
                        loadError(e?.message)
                        editSuccess.postValue(false)
                    }

                    override fun onResponse(call: Call?, response: String?) {
                        val gson = BaseApplication.getGson()
                        // Success is judged in the same way as for a new post: code 200 is
                        // success, and any other code gives a toast, the error state and false.
                        val error = gson.fromJson(response!!, ErrorBean::class.java)
                        if (error.code == 200) {
                            loadSuccess()
                            editSuccess.postValue(true)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), error.message)
                            loadError(error.message)
                            editSuccess.postValue(false)
                        }
                    }
                })

        // Returned right away, before the request finishes, so observers first see no value and
        // later see true or false.
        return editSuccess
    }
}
