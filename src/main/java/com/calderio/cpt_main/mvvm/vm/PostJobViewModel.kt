/*
 * Backs the screen for posting and editing a job. It keeps the form's chosen values in public
 * fields, loads lookup data (requests, recipients, nationalities, the area tree, employers and
 * industries) and sends the post or edit request. Each network method first calls
 * checkTokenAndStutus and does nothing when the token is empty. Otherwise it returns a new
 * LiveData at once and fills it later from a subscriber that adds its Disposable to mDisposables
 * and reports progress through loadStartLoading, loadSuccess and loadError. postJobSubmit and
 * editJobSubmit also read the area ids, area text, rest hours and wage flag from fields, so those
 * fields must be set before submitting. The Thailand methods are open hooks that do nothing here,
 * and subclasses can override them together with obtainPostJobModel.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.engine.ImageSelectEngine
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.ThreadPoolUtils
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.PostJobPopupAdapter
import com.calderio.cpt_main.adapter.PostRequestsPopupAdapter
import com.calderio.cpt_main.bean.MalayAreaCallback
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.EmployerResponse
import com.calderio.cpt_main.bean.response.PostReqest
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.bean.response.ZipLocation
import com.calderio.cpt_main.mvvm.model.OthersModel
import com.calderio.cpt_main.mvvm.model.PostJobModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.bean.IndustryInfo
import com.calderio.cs_cptserver.bean.RecipientInfo
import com.calderio.cs_cptserver.db.EmployerDBHelper
import com.calderio.cs_cptserver.db.IndustryDBHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call

/**
 * 従业者 -  提交岗位信息 - 逻辑处理
 *
 */
open class PostJobViewModel(activity: Activity) : BaseViewModel(activity) {
    //isHide:是否隐藏,默认不隐藏
    var isHide = false

    //是否需要伤寒疫苗
    var isNeedTyphoidVaccine = false

    //是否需要食品卡
    var isNeedFoodCard = false

    //是否提供服
    var isProvideClothing = false
    var mJobId: String? = null

    //gallery 选中的图片路径
    var mJobImgPath: String? = null

    //请求得到的 图片地址
    //服务器返回的图片路径
    var mJobImgUrl: String? = null
    var mPopupRequestAdapter: PostRequestsPopupAdapter? = null
    var mPopupInnerAdapter: PostJobPopupAdapter? = null

    var mRequestDetail: RequestDetail? = null
    /**
     * Serves the lookup calls in this class: nationality list, recipient list, area tree, all
     * employers, all industries and zip-code location.
     */
    protected val mOthersModel: OthersModel = OthersModel()
    /**
     * Lazy, so obtainPostJobModel runs on first use and not while this base constructor runs; an
     * override in a subclass can therefore use the subclass's own initialised fields.
     */
    protected val mPostJobModel: PostJobModel by lazy { obtainPostJobModel() }

    /**
     * checkRecipientData fills this with the server list on code 200 and posts null on any other
     * code, so observers must accept null.
     */
    var mRecipientMutableLiveData: MutableLiveData<List<RecipientInfo>> = MutableLiveData()

    var mRecipientList = ArrayList<RecipientInfo>()

    //勾选的雇主 收件人
    var mSelectEmployerIdList = ArrayList<String?>()

    //选择地区
    var mMalayAreaLD: MutableLiveData<MalayAreaCallback> = MutableLiveData()

    /**
     * Sent to the server by both submit methods as "1" when true and "0" when false.
     */
    var isRestTimeHasWages = false
    var mRecipientInfo = RecipientInfo()
    var mRecipientId: String = ""
    var mRecruiterId: String = ""

    var mNationalityData: String = ""
    var mUnitType: String = ""

    var mRateType: String = ""

    var mIndustryId: String = ""
    var mIndustryData: String = ""

    /**
     * Passed unchanged to postJob and editJob alongside the form parameters.
     */
    var restTimeHour: String = ""
    var mGenderData: String = ""
    var mAge: String = ""
    var mEmploymentStatus: String = ""
    var mLanguage: String = ""

    //打工地址 经纬度
    var mLong: String = ""
    var mLat: String = ""
    /**
     * Province and city ids written by the area picker's select listener; both submit methods send
     * them, and the picker uses them for its start position when mJobArea has no comma.
     */
    var mJobAreaMainId: String = ""
    var mJobAreaChildId: String = ""
    /**
     * Area text in "province,city" form; when it holds a comma the picker finds its start position
     * by name instead of by id, and both submit methods send it as is.
     */
    var mJobArea: String = ""

    var mStartTime: String = ""
    var mEndTime: String = ""
    var mEmployerId: String = ""
    var mRequestId: String = ""
    /**
     * Receives the compressed path of the first image picked in chooseAlbum or taken in
     * chooseCarame.
     */
    var mJobImgPathLiveData = MutableLiveData<String>()

    /**
     * Filled once by checkMalayJobArea; while it is non-empty, later calls open the picker
     * straight away without a request.
     */
    var mMalayAreaList: ArrayList<ProvinceBean> = ArrayList()
    /**
     * Seeded from the nationality string array on a background thread in init; requestNationalList
     * later appends the server's names to it.
     */
    var nationalitys = ArrayList<String>()
    var mBillingMethodList = ArrayList<String>()
    var mRateTypeList = ArrayList<String>()

    val industryNames = ArrayList<String>()
    val industries = ArrayList<IndustryInfo>()

    val recipients = ArrayList<String>()
    val requests = ArrayList<PostReqest>()

    /**
     * 根据当前选中的雇主取得单据列表
     */
    fun getRequestListByEmployerId(): MutableLiveData<List<PostReqest>> {
        // A new LiveData is made on each call, so the caller must observe the instance this call
        // returns.
        val mutableLiveData: MutableLiveData<List<PostReqest>> = MutableLiveData()
        // With an empty token no request is made, and the returned LiveData never receives a
        // value.
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            // Uses the mEmployerId field and not a parameter, so the screen must set that field
            // before calling.
            val result = mPostJobModel.getRequestsByEmployerId(token, mEmployerId)
            // If the model returns null, the safe calls skip the subscription and the LiveData
            // stays empty.
            result?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<BaseBean<List<PostReqest>>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        // Kept in mDisposables together with this view model's other
                        // subscriptions.
                        mDisposables.add(d)
                    }

                    override fun onNext(bean: BaseBean<List<PostReqest>>) {
                        // Only code 200 counts as success; any other code posts null, so observers
                        // get null both for a server-side refusal and for a failed call.
                        if (bean.code == 200) {
                            loadSuccess()
                            mutableLiveData.postValue(bean.data)
                        } else {
                            loadError(bean.message)
                            mutableLiveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The base subscriber handles the error first, and then null is posted so
                        // that observers still get an answer.
                        super.onError(e)
                        mutableLiveData.postValue(null)
                    }
                })
        }
        return mutableLiveData
    }

    /**
     * 本地数据库中的行业
     * @return
     */
    fun getLocalIndustry(): List<IndustryInfo> {
        // Reads every row synchronously on the calling thread; the rows come from the table that
        // checkIndustryData refreshes.
        return IndustryDBHelper.getInstance().getAllData()
    }

    /**
     * Factory for mPostJobModel, called once on first access; it is open so a subclass can supply
     * its own model.
     */
    open fun obtainPostJobModel(): PostJobModel {
        return PostJobModel()
    }

    init {
        // Filled on a cached pool thread, so these lists can still be empty just after
        // construction.
        ThreadPoolUtils.getCachedThreadPool().execute {
            // Clearing first leaves exactly two entries in each list, even if this block were ever
            // to run again.
            mBillingMethodList.clear()
            mBillingMethodList.add("Per Hour")
            mBillingMethodList.add("Per Room")
            mRateTypeList.clear()
            mRateTypeList.add("Normal")
            mRateTypeList.add("Special")
            nationalitys.clear()
            // The resource array is converted to a List before it is appended.
            nationalitys.addAll(
                CommUtils.getStringArray(R.array.nationality_array)
                    .toList()
            )
        }
    }

    var mProvinceId: String = ""
    var mCityId: String = ""
    var mAreaId: String = ""

    /**
     * 城市选择器
     */
    private fun pickMalayArea(activity: Activity) {
        // options1Items holds province names, and options2Items holds one list of city names for
        // each province at the same index; this is the two-level shape that setPicker expects.
        val options1Items = ArrayList<String>()
        val options2Items = ArrayList<ArrayList<String>>()

        for (province in mMalayAreaList) {
            val provinceName = province.name
            options1Items.add(provinceName)
            val childList = province.children
            val options2List: MutableList<String?> = ArrayList()
            for (city in childList) {
                options2List.add(city.name)
            }
            // Cast so the nullable city-name list fits the picker's ArrayList<String> type.
            options2Items.add(options2List as ArrayList<String>)
        }

        // 选中地址已经存在，需要计算当前是选中地区对应的省份和城市的位置
        var options1 = 0
        // Both positions start at 0, so the first province and its first city are shown when
        // nothing has been chosen yet.
        var options2 = 0
        // Example: with mJobArea "P,C", the split gives province "P" and city "C", and each is
        // found by name in mMalayAreaList and in that province's children.
        if (!CheckUtil.isEmpty(mJobArea) && mJobArea.contains(",")) {
            // Only the first two parts are read, so any text after a second comma is ignored.
            val split = mJobArea.split(",").toTypedArray()
            val province = split[0]
            val city = split[1]

            //选中省份的位置
            options1 = mMalayAreaList.indexOfFirst { it.name == province }
            // The city is searched only inside the province found just above.
            options2 =
                mMalayAreaList[options1].children.indexOfFirst { it.name == city }
        } else {
            // Without area text, the stored ids set the position instead; if only the child id is
            // set, the city is searched in province 0.
            if (!CheckUtil.isEmpty(mJobAreaMainId)) {
                options1 =
                    mMalayAreaList.indexOfFirst { it.id == mJobAreaMainId }
            }
            if (!CheckUtil.isEmpty(mJobAreaChildId)) {
                options2 =
                    mMalayAreaList[options1].children.indexOfFirst { it.id == mJobAreaChildId }
            }
        }
        // The select listener is the only place in this class that writes mJobAreaMainId and
        // mJobAreaChildId.
        val pvOptions = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val provinceBean = mMalayAreaList[options1] as ProvinceBean
                val city = provinceBean.children[options2]
                // Storing the ids means the next opening starts on this choice and the submit
                // methods send it.
                mJobAreaMainId = provinceBean.id
                mJobAreaChildId = city.id
                // Uses setValue, not postValue, because the picker calls back on the main thread.
                mMalayAreaLD.value = MalayAreaCallback(provinceBean, city)
            }
        })
            .setTitleText("Select City")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(15)
            .setSelectOptions(options1, options2)
            .build<String>()

        // The data is attached after build() and before show(); the picker has no items until this
        // call.
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }

    /**
     * The returned LiveData only ever receives true, and only when the server sends a non-empty
     * list; an empty list or a failure leaves it without a value.
     */
    fun requestNationalList(): LiveData<Boolean> {
        val needRefresh: MutableLiveData<Boolean> = MutableLiveData()
        // The token is passed on unchecked here, unlike the other request methods that skip the
        // call when it is empty.
        mOthersModel.getNationalList(checkTokenAndStutus())
            .doOnSubscribe { loadStartLoading() }
            .compose(RxResultCompat.transformData<List<String>>())
            .subscribe(object : HandleErrorSubscriber<List<String>>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadError(e.message)
                }


                override fun onNext(value: List<String>) {
                    loadSuccess()
                    if (!CheckUtil.isEmpty(value)) {
                        // Appends to whatever init already loaded from resources rather than
                        // replacing it.
                        nationalitys.addAll(value)
                        needRefresh.setValue(true)
                    }
                }
            })
        return needRefresh
    }

    /**
     * Returns nothing; the result arrives through mRecipientMutableLiveData, which the screen must
     * observe.
     */
    fun checkRecipientData() {
        val token = checkTokenAndStutus()
        if (!TextUtils.isEmpty(token)) {
            val observable = mOthersModel.getRecipientList(token)
            // Loading starts when the subscription begins; the request runs on the io scheduler
            // and its results are delivered on the main thread.
            observable?.doOnSubscribe { loadStartLoading() }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<List<RecipientInfo>>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // After the base handling, loadError ends the loading state using the
                        // exception's message.
                        loadError(e.message)
                    }

                    override fun onNext(bean: BaseBean<List<RecipientInfo>>) {
                        loadSuccess()
                        // Loading is ended before the code is checked, so a non-200 reply ends it
                        // as a success and shows its message only as a toast.
                        if (bean.code == 200) {
                            mRecipientMutableLiveData.postValue(bean.data)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), bean.message)
                            mRecipientMutableLiveData.postValue(null)
                        }
                    }
                })
        }
    }

    /**
     * Loads the area tree once and then opens the two-level picker; later calls reuse the cached
     * list.
     */
    fun checkMalayJobArea(activity: Activity) {
        if (!CheckUtil.isEmpty(mMalayAreaList)) {
            pickMalayArea(activity)
        } else {
            // The returned Observable is used without a null check, unlike the other model calls
            // in this class.
            val observable = mOthersModel.getMalayArea(checkTokenAndStutus())
            observable.doOnSubscribe { loadStartLoading() }
                .compose(RxResultCompat.transformData<List<ProvinceBean>>())
                .subscribe(object : HandleErrorSubscriber<List<ProvinceBean>?>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }


                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadError(e.message)
                    }

                    override fun onNext(value: List<ProvinceBean>?) {
                        loadSuccess()
                        if (!CheckUtil.isEmpty(value)) {
                            // The picker opens only when the server sent at least one province; an
                            // empty reply leaves the cache empty, so the next call fetches again.
                            mMalayAreaList.addAll(value!!)
                            pickMalayArea(activity)
                        }
                    }
                })
        }


    }

    /**
     * Empty open hook; a subclass can override it to offer its own area picker.
     */
    open fun checkThailandJobArea(activity: Activity) {
    }

    /**
     * Reloads the employer table when it is empty or when BaseApplication.isPostEmployerLoaded is
     * still false. Example: a table with rows and the flag true is stopped by the first filter and
     * nothing is sent; rows with the flag false go on to a delete and a reload. An empty token is
     * stopped by the second filter.
     */
    fun checkEmployerData() {
        //判断db 是否有数据再更新，有则允许表示会员没有变动
        Observable.just(EmployerDBHelper.getInstance().hasData())
            ?.filter { it == false || !BaseApplication.isPostEmployerLoaded }
            ?.map {
                checkTokenAndStutus()
            }
            ?.filter {
                !CheckUtil.isEmpty(it)
            }
            ?.flatMap {
                // The old rows are deleted before the request finishes, so if it fails the table
                // stays empty and the next call fetches again, because hasData is then false.
                EmployerDBHelper.getInstance().deleteAllData()
                mOthersModel.getAllEmployers(it)
            }
            ?.compose(RxResultCompat.transformData())
            ?.subscribe(object : HandleErrorSubscriber<EmployerResponse>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }


                override fun onNext(value: EmployerResponse) {
                    val all = EmployerDBHelper.getInstance()
                    // Only the list inside the response is stored.
                    all.saveAllData(value.list)
                    LogUtil.w("保存Employer db 成功")
                    // Set only after a successful save, so later calls skip the reload while the
                    // flag stays true.
                    BaseApplication.isPostEmployerLoaded = true
                }
            })
    }

    /**
     * Same flow as checkEmployerData, for the industry table and
     * BaseApplication.isPostIndustryLoaded; here the response itself is the list to store.
     */
    fun checkIndustryData() {
        //判断db 是否有数据再更新，有则允许表示会员没有变动
        Observable.just(IndustryDBHelper.getInstance().hasData())
            ?.filter { it == false || !BaseApplication.isPostIndustryLoaded }
            ?.map {
                checkTokenAndStutus()
            }
            ?.filter {
                !CheckUtil.isEmpty(it)
            }
            ?.flatMap {
                // As with employers, the table is emptied before the new industries arrive.
                IndustryDBHelper.getInstance().deleteAllData()
                mOthersModel.getAllIndustry(it)
            }
            ?.compose(RxResultCompat.transformData())
            ?.subscribe(object : HandleErrorSubscriber<List<IndustryInfo>>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }


                override fun onNext(value: List<IndustryInfo>) {
                    val all = IndustryDBHelper.getInstance()
                    // The saved rows are what getLocalIndustry reads later.
                    all.saveAllData(value)
                    LogUtil.w("Industry db 成功")
                    // Marks the industries as loaded, so later calls stop at the first filter
                    // while the table has data.
                    BaseApplication.isPostIndustryLoaded = true
                }
            })
    }

    /**
     * Opens the gallery through ImageSelectEngine; the picked image's compressed path is reported
     * through mJobImgPathLiveData and not returned.
     */
    fun chooseAlbum() {
        ImageSelectEngine.get()
            .openImageSelect(mActivity, null, 1, false, false, true, true,250,145,
                object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: MutableList<LocalMedia?>) {
                        LogUtil.w("call back :" + result[0]?.compressPath)
                        if (!CheckUtil.isEmpty(result)) {
                            // Only the first item is used, and its compressed path may be null.
                            mJobImgPathLiveData.value = result[0]?.compressPath
                        }
                    }

                    // Cancelling leaves mJobImgPathLiveData unchanged.
                    override fun onCancel() {}
                })
    }


    /**
     * Asks for the runtime CAMERA permission through AndPermission; the camera opens only after
     * the permission is granted, and a denial shows a toast.
     */
    fun chooseCarame() {

        AndPermission.with(mActivity)
            .runtime()
            .permission("android.permission.CAMERA")
            .onGranted(object : Action<List<String?>?> {
                override fun onAction(permissions: List<String?>?) {
                    ImageSelectEngine.get()
                        .openCamera(mActivity, null, true, true, 250,145,object :
                            OnResultCallbackListener<LocalMedia?> {
                            override fun onResult(result: MutableList<LocalMedia?>) {
                                LogUtil.w("call back :" + result[0]?.compressPath)
                                if (!CheckUtil.isEmpty(result)) {
                                    // Same handling as the gallery: the first result's compressed
                                    // path goes to mJobImgPathLiveData.
                                    mJobImgPathLiveData.value = result[0]?.compressPath
                                }
                            }

                            override fun onCancel() {}
                        })
                }
            })
            .onDenied {
                // No retry is offered; the user has to call this again.
                ToastUtils.makeText(CommUtils.getContext(), "Lack of permission to open multimedia")
            }
            .start()

    }
    /**
     * 在这一步进行判断把岗位id 数据等通过用户id通过接口发送到服务器
     * 业者新规岗位信息
     *
     * @return
     */
    fun postJobSubmit(
        mRequestId: String,
        recruiterId: String,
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
        zipCode: String,
        lat: String,
        lng: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        isNeedFoodCard: Boolean,
        isProvideClothing: Boolean,
        isNeedTyphoid: Boolean,
        status: String,
        age: String,
        language: String,
        industryId: String,
        gender: String,
        recipientId: String,
        nodes: String,
        selectEmployer: List<RecipientInfo.Employer>,
        unitType:String,
        rateType:String,
        isHide:Boolean=false
    ): MutableLiveData<Boolean> {
        // The LiveData gets true only on a 200 reply and false on any other code; a network
        // failure also posts false.
        val result = MutableLiveData<Boolean>()
        // With an empty token nothing is sent, loading never starts, and the returned LiveData
        // gets no value.
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            // Loading starts before the request, and every callback path ends it with loadSuccess
            // or loadError.
            loadStartLoading()
            // Besides the parameters, this call sends field values: mJobAreaMainId,
            // mJobAreaChildId, mJobArea, restTimeHour and the wage flag. Arguments are matched by
            // position, so their order has to follow PostJobModel.postJob's parameter list, which
            // takes unitType before mJobArea.
            mPostJobModel.postJob(
                token,
                mRequestId,
                recruiterId,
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
                zipCode,
                lat,
                lng,
                requirement,
                jobFun,
                nationality,
                isNeedFoodCard,
                isProvideClothing,
                isNeedTyphoid,
                status,
                age,
                language,
                industryId,
                gender,
                recipientId,
                nodes,
                selectEmployer,
                mJobAreaMainId,
                mJobAreaChildId,
                unitType,
                mJobArea,
                rateType,
                restTimeHour,
                if (isRestTimeHasWages) "1" else "0",
                isHide,
                object : CallBackUtil.CallBackString() {
                    // A transport failure prints the stack trace, ends the loading state with
                    // loadError and posts false on result.
                    override fun onFailure(call: Call?, e: Exception?) {
                        if (e != null) {
                            e.printStackTrace()
                        }
                        loadError(e?.message)
                        result.postValue(false)
                    }

                    // The reply is read as an ErrorBean, and only its code and message are used; a
                    // null response throws at the !! operator.
                    override fun onResponse(call: Call?, response: String?) {
                        val errorBean = BaseApplication.getGson()
                            .fromJson(response!!, ErrorBean::class.java)
                        if (errorBean.code == 200) {
                            loadSuccess()
                            result.postValue(true)
                        } else {
                            // A non-200 reply is shown as a toast and also passed to loadError.
                            ToastUtils.makeText(CommUtils.getContext(), errorBean.message)
                            loadError(errorBean.message)
                            result.postValue(false)
                        }
                    }
                })
        }
        return result
    }
     /**
      * Open hook whose empty LiveData never receives a value here; a subclass is expected to
      * override it with a real request.
      */
     open fun postThailandJobSubmit(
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
        jobProvinceId:String,
        jobCityId: String,
        jobAreaId: String
    ): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
    /**
     * Edits an existing job with the same rules as postJobSubmit: the token gates the call,
     * loading is started, field values are added, and the result is true only on code 200. The job
     * id is sent first, and PostJobModel.editJob takes mJobArea before unitType and rateType,
     * which is a different order from postJob.
     */
    fun editJobSubmit(
        jobId:String,
        recruiterId: String,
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
        zipCode: String,
        lat: String,
        lng: String,
        requirement: String,
        jobFun: String,
        nationality: String,
        isNeedFoodCard: Boolean,
        isProvideClothing: Boolean,
        isNeedTyphoid: Boolean,
        status: String,
        age: String,
        language: String,
        industryId: String,
        gender: String,
        recipientId: String,
        nodes: String,
        selectEmployer: List<RecipientInfo.Employer>,
        unitType:String,
        rateType:String,
        isHide:Boolean=false
    ): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // An empty token leaves the returned LiveData without a value, as in postJobSubmit.
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            loadStartLoading()
            // The field values mJobAreaMainId, mJobAreaChildId, mJobArea, restTimeHour and the
            // wage flag are sent here as well, so the screen must set them before editing.
            mPostJobModel.editJob(
                token,
                jobId,
                recruiterId,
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
                zipCode,
                lat,
                lng,
                requirement,
                jobFun,
                nationality,
                isNeedFoodCard,
                isProvideClothing,
                isNeedTyphoid,
                status,
                age,
                language,
                industryId,
                gender,
                recipientId,
                nodes,
                selectEmployer,
                mJobAreaMainId,
                mJobAreaChildId,
                mJobArea,
                unitType,
                rateType,
                restTimeHour,
                if (isRestTimeHasWages) "1" else "0",
                isHide,
                object : CallBackUtil.CallBackString() {
                    // As in postJobSubmit, a failure ends the loading state and posts false on
                    // result.
                    override fun onFailure(call: Call?, e: Exception?) {
                        if (e != null) {
                            e.printStackTrace()
                        }
                        loadError(e?.message)
                        result.postValue(false)
                    }

                    // The reply is parsed as an ErrorBean the same way as when posting; a null
                    // response throws at the !! operator.
                    override fun onResponse(call: Call?, response: String?) {
                        val errorBean = BaseApplication.getGson()
                            .fromJson(response!!, ErrorBean::class.java)
                        if (errorBean.code == 200) {
                            loadSuccess()
                            result.postValue(true)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), errorBean.message)
                            loadError(errorBean.message)
                            result.postValue(false)
                        }
                    }
                })
        }
        return result
    }
    /**
     * Open hook with no request; the returned LiveData never receives a value unless a subclass
     * overrides this method.
     */
    open fun editThailandJobSubmit(
        jobId:String,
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
        jobProvinceId:String,
        jobCityId: String,
        jobAreaId: String
    ): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
    /**
     * 取得,待编集的岗位信息
     *
     * @param jobId
     * @return
     */
    fun getCopyJobDetail(jobId: String): MutableLiveData<CopyPostDetail> {
        // Fetches one job's details for copying or editing; the returned LiveData gets the data on
        // code 200 and null otherwise.
        val mutableLiveData: MutableLiveData<CopyPostDetail> = MutableLiveData()
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            // A null Observable from the model leaves the LiveData without a value.
            val observable = mPostJobModel.getCopyDetail(token, jobId)
            observable?.doOnSubscribe { loadStartLoading() }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<CopyPostDetail>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    // Unlike most subscribers here, this one handles the error itself without
                    // calling super.onError, then ends loading with an error and posts null.
                    override fun onError(e: Throwable) {
                        loadError(e.message)
                        mutableLiveData.postValue(null)
                    }

                    // Loading ends on both branches, so observers can treat null as "no data to
                    // fill in".
                    override fun onNext(bean: BaseBean<CopyPostDetail>) {
                        if (bean.code == 200) {
                            loadSuccess()
                            mutableLiveData.postValue(bean.data)
                        } else {
                            loadError(bean.message)
                            mutableLiveData.postValue(null)
                        }
                    }
                })
        }
        return mutableLiveData
    }

    /**
     * 取得该雇主与岗位名称对应的最近的岗位的单据
     *
     * @param employerId
     * @param jobTitle
     * @return
     */
    fun requestLatelyJobDetail(
        employerId: String,
        jobTitle: String
    ): MutableLiveData<CopyPostDetail> {
        // Looks up the most recent job for this employer with the same title; it follows the same
        // null and error rules as getCopyJobDetail.
        val mutableLiveData: MutableLiveData<CopyPostDetail> = MutableLiveData()
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            // Both values go to the model unchecked; only the token is tested before the request.
            val observable = mPostJobModel.getLatelyDetail(token, employerId, jobTitle)
            observable?.doOnSubscribe { loadStartLoading() }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    HandleErrorSubscriber<BaseBean<CopyPostDetail>>(CommUtils.getContext()) {
                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        loadError(e.message)
                        mutableLiveData.postValue(null)
                    }

                    override fun onNext(bean: BaseBean<CopyPostDetail>) {
                        if (bean.code == 200) {
                            loadSuccess()
                            mutableLiveData.postValue(bean.data)
                        } else {
                            loadError(bean.message)
                            mutableLiveData.postValue(null)
                        }
                    }
                })
        }
        return mutableLiveData
    }

    //根据邮政编码取得地址详情
    fun getZipLocation(zipCode: String): MutableLiveData<ZipLocation> {
        // Looks up address details for a zip code; the LiveData gets a value only when the request
        // succeeds.
        val mutableLiveData = MutableLiveData<ZipLocation>()
        val token = checkTokenAndStutus()
        if (!CheckUtil.isEmpty(token)) {
            val observable = mOthersModel.getZipLocation(token, zipCode)
            observable
                ?.doOnSubscribe { loadStartLoading() }
                ?.compose(RxResultCompat.transformData<ZipLocation>())
                ?.subscribe(object : HandleErrorSubscriber<ZipLocation>(CommUtils.getContext()) {
                    // A failed lookup still ends loading with loadSuccess, after the base
                    // subscriber's own handling, and posts nothing, so observers receive no value
                    // at all.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadSuccess()
                    }


                    override fun addDisposableToList(d: Disposable?) {
                        mDisposables.add(d)
                    }


                    // The compose step has already unwrapped the response, so the ZipLocation is
                    // posted as it arrives.
                    override fun onNext(bean: ZipLocation) {
                        loadSuccess()
                        mutableLiveData.postValue(bean)
                    }
                })
        }
        return mutableLiveData
    }


}
