/*
 * Holds the form state for creating or editing an employer, sends it through EmployerModel and
 * reports each outcome to observers through LiveData. A logo picked from the gallery or camera is
 * published in mLogoImgPathLiveData. lubanCompress compresses a given path and stores the result
 * in mLogoImgPath, which createEmployer and editEmployer send along with the other m-prefixed
 * fields. getEmployerDetail loads the employer named by mEmployerId into mEmployerDetailLiveData.
 * All three network calls run only when checkTokenAndStutus() returns a non-empty string, and that
 * same string is also passed to the model call.
 */
package com.calderio.cpt_main.mvvm.vm

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.engine.ImageSelectEngine
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.BitmapUtils
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.google.gson.Gson
import com.calderio.cpt_main.bean.response.EmployerDetailResponseData
import com.calderio.cpt_main.mvvm.model.EmployerModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yanzhenjie.permission.AndPermission

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

import okhttp3.Call

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The Activity goes to BaseViewModel, and the image picker, permission request and compressor all
 * receive it as mActivity.
 */
class CreateEmployerViewModel(activity: Activity) : BaseViewModel(activity){

    var isEditEmployer=false//是否是编辑
    /**
     * Within this class only lubanCompress assigns this field, so picking an image alone does not
     * change what createEmployer or editEmployer send.
     */
    var mLogoImgPath:String?=null//图片地址
    var mSelectContractWithPosition=0//合作商位置
    var mLogoImgPathLiveData = MutableLiveData<String>() //选中图片返回图片地址
    var mEmployerId=""//公司ID
    var mCompanyName=""//公司名称
    var mEmailAddress=""//邮箱
    var mRecruiterId=""//招聘人ID
    var mZipCode=""//邮编
    var mAddress=""//地址
    var mUenNo=""//UEN号
    /**
     * Sent as a boolean next to mGstNum. It starts as true, so a form that never sets it reports a
     * GST number.
     */
    var hasGst =true//是否有GST号
    var mGstNum=""//GST号
    var mBankAccount=""//银行账号
    var mCompanyDes=""//公司描述
    var mPassword=""//密码
    var mContactPerson=""//联系人
    var mContactNum=""//联系电话
    var mOperationPassword=""//密码
    var mReviewsPassword=""//密码
    var mBankId=""//银行名称
    /**
     * Sent to both create and edit as the string "0" unless the caller replaces it.
     */
    var mParentId="0"//父级ID
    var mIndustry=""//行业
    var mContractWith=""//合作商
    var mModel= EmployerModel()

    var mSubmitLiveData = MutableLiveData<Boolean>()//创建雇主是否成功
    var mEditLiveData = MutableLiveData<Boolean>()//修改雇主是否成功
    var mEmployerDetailLiveData = MutableLiveData<EmployerDetailResponseData>()//雇主详情
    /**
     * Holds three fixed contract options in this order. Code that uses mSelectContractWithPosition
     * as an index has to stay within 0..2.
     */
    var mContractList=ArrayList<String>(listOf("YYCircle Platform","HY","YYLIFE"))

    /**
     * 图库选择图片
     */
    fun chooseAlbum() {
        ImageSelectEngine.get()
            .openImageSelect(mActivity,null, 1, false, false, true, true, 96, 70, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Only the first selected item is used. An empty result leaves the LiveData
                    // unchanged.
                    if (!CheckUtil.isEmpty(result)) {
                        // setValue delivers to observers immediately, and LiveData requires it to
                        // be called on the main thread.
                        mLogoImgPathLiveData.setValue(result.get(0)?.path)
                    }
                }
                override fun onCancel() {}
            })
    }

    /**
     * 拍照选择图片
     */
    fun chooseCarame() {
        // The camera opens only after the runtime CAMERA permission is granted. A denial shows a
        // toast and opens no picker.
        AndPermission.with(mActivity)
            .runtime()
            .permission("android.permission.CAMERA")
            .onGranted { data ->
                ImageSelectEngine.get()
                    .openCamera(mActivity,null,true,true,96,70, object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            if (!CheckUtil.isEmpty(result)) {
                                mLogoImgPathLiveData.setValue(result.get(0)?.path)
                            }
                        }
                        override fun onCancel() {}
                    })
            }
            .onDenied { ToastUtils.makeText(mActivity,"Lack of permission to open multimedia") }
            .start()
    }

    /**
     * 创建雇主
     */
   fun createEmployer() {
       // checkTokenAndStutus() is called here and again as an argument. When it returns empty, no
       // request is made and mSubmitLiveData receives no value at all.
       if (!TextUtils.isEmpty(checkTokenAndStutus())){
           // The argument order differs from editEmployer, where the ids come before the logo
           // path, so it must match EmployerModel.createEmployer exactly.
           mModel.createEmployer(mLogoImgPath,mRecruiterId,mCompanyName,mEmailAddress,mZipCode,mAddress,
               mUenNo,hasGst, mGstNum,mBankId, mBankAccount,mCompanyDes, mPassword,mContactPerson,mContactNum,
               mParentId, mOperationPassword, mReviewsPassword, mIndustry, mContractWith,
               checkTokenAndStutus(),
               object : CallBackUtil.CallBackString() {
                   override fun onResponse(call: Call?, response: String?) {
                       val gson: Gson = BaseApplication.getGson()
                       val bean: ErrorBean = gson.fromJson(response!!, ErrorBean::class.java)
                       // Only code 200 counts as success. Any other code posts false, and both
                       // branches show the server's message.
                       if (bean.code == 200) {
                           // postValue can be called from any thread, so this works on whichever
                           // thread the callback runs.
                           mSubmitLiveData.postValue(true)
                           ToastUtils.makeText(CommUtils.getContext(), bean.message)
                       } else {
                           mSubmitLiveData.postValue(false)
                           ToastUtils.makeText(CommUtils.getContext(), bean.message)
                       }
                   }

                   // A network failure posts false to mSubmitLiveData and shows the error message.
                   override fun onFailure(call: Call?, e: Exception?) {
                       mSubmitLiveData.postValue(false)
                       ToastUtils.makeText(CommUtils.getContext(), e?.message ?: "Network error")
                   }
               })
       }
    }
    /**
     * 修改雇主
     */
    fun editEmployer() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())){
            // mEmployerId and mRecruiterId come before mLogoImgPath here, unlike createEmployer.
            mModel.editEmployer(mEmployerId,mRecruiterId,mLogoImgPath,mCompanyName,mEmailAddress,mZipCode,mAddress,
                mUenNo,hasGst, mGstNum, mBankId,mBankAccount,mCompanyDes, mPassword,mContactPerson,mContactNum,
                mParentId, mOperationPassword, mReviewsPassword, mIndustry, mContractWith,
                checkTokenAndStutus(),
                object : CallBackUtil.CallBackString() {
                    override fun onResponse(call: Call?, response: String?) {
                        val gson: Gson = BaseApplication.getGson()
                        val bean: ErrorBean = gson.fromJson(response!!, ErrorBean::class.java)
                        // As in createEmployer, any code other than 200 is treated as failure.
                        if (bean.code == 200) {
                            mEditLiveData.postValue(true)
                            ToastUtils.makeText(CommUtils.getContext(), bean.message)
                        } else {
                            mEditLiveData.postValue(false)
                            ToastUtils.makeText(CommUtils.getContext(), bean.message)
                        }
                    }
                    // As in createEmployer, a network failure posts false to mEditLiveData.
                    override fun onFailure(call: Call?, e: Exception?) {
                        mEditLiveData.postValue(false)
                        ToastUtils.makeText(CommUtils.getContext(), e?.message ?: "Network error")
                    }
                })
        }
    }

    /**
     * 获取雇主详情
     */
    fun getEmployerDetail() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())){
            // transformData unwraps the response before subscribing. The request then runs on the
            // io scheduler, and results are delivered on the main thread.
            mModel.getEmployerDetail(checkTokenAndStutus(),mEmployerId)
                ?.compose(RxResultCompat.transformData())
                ?.doOnSubscribe { loadStartLoading() }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : HandleErrorSubscriber<EmployerDetailResponseData>(CommUtils.getContext()) {
                    
                    override fun addDisposableToList(disposable: Disposable?) {
                        // The subscription is added to the shared mDisposables list held by
                        // BaseViewModel.
                        mDisposables.add(disposable)
                    }

                    // Base error handling runs first, then the loading state is cleared. No value
                    // is posted, so observers of the detail LiveData see nothing on failure.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        loadSuccess()
                    }
                    
                    // The loading state is cleared before the detail is posted to observers.
                    override fun onNext(t: EmployerDetailResponseData) {
                        loadSuccess()
                        mEmployerDetailLiveData.postValue(t)
                    }
                })
        }
    }

    /**
     * Luban 进行压缩
     */
    fun lubanCompress(b:String) {
       // ignoreBy(10) tells Luban to leave files under 10 KB uncompressed. The filter lowercases
       // the path, so "logo.GIF" becomes "logo.gif", matches ".gif" and is excluded, as is an
       // empty path.
       Luban.with(mActivity).load(b).ignoreBy(10)
            .setTargetDir(BitmapUtils.getInstance(mActivity).sdpath)
            .filter(CompressionPredicate { !(TextUtils.isEmpty(b) || b.lowercase(Locale.getDefault()).endsWith(".gif")) })
            .setCompressListener(object : OnCompressListener {
                override fun onStart() { LogUtil.w("开始Luban压缩") }
                // On success the compressed file's absolute path is stored in both mLogoImgPath
                // and the LiveData. A null file stores null in both.
                override fun onSuccess(file: File?) {
                    mLogoImgPath=file?.absolutePath
                    LogUtil.w("Luban压缩成功："+ mLogoImgPath)
                    mLogoImgPathLiveData.postValue(file?.absolutePath)
                }
                // On failure the original path b is used instead, so mLogoImgPath still refers to
                // the picked image and create or edit can still send it.
                override fun onError(e: Throwable?) {
                    LogUtil.w("Luban压缩失败")
                    mLogoImgPath = b.toString()
                    mLogoImgPathLiveData.postValue(b)
                }
            }).launch()
    }

    /**
     * 截图，暂时没用
     */
    private fun cropImage(path: String) {

    }

}
