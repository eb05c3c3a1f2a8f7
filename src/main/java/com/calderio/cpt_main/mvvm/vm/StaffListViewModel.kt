/*
 * Loads the staff contact list and publishes it through mStaffLiveData, reading either from the
 * server or from the local staff database. getAllContactStaff picks the source: it reads the
 * database only when BaseApplication.isContactLoaded is set and the table has rows, and otherwise
 * fetches from the network. A successful network fetch rewrites the database and sets that flag,
 * so later calls can use the stored copy. Both paths do their work on the io scheduler and deliver
 * results on the main thread.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.calderio.cpt_main.adapter.StaffListAdapter
import com.calderio.cpt_main.bean.response.StaffListResponseBean
import com.calderio.cpt_main.mvvm.model.StaffModel
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.calderio.cs_cptserver.db.StaffListDBHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class StaffListViewModel : BaseViewModel() {

    private val mStaffModel = StaffModel()
    var mStaffLiveData = MutableLiveData<List<StaffListDataBean>>()

    var mDatas = arrayListOf<StaffListDataBean>()

    var mStaffAdapter: StaffListAdapter? = null

    /**
     * Set only by a successful network load. The database path posts to mStaffLiveData without
     * touching it, so this can be null or older than the LiveData value.
     */
    var mAllStaffs: List<StaffListDataBean>? = null

    fun getAllContactFromNet(isLoading: Boolean) {
        // When this is empty, no request is made, no loading state starts and nothing is posted.
        var auth = checkTokenAndStutus()

        if (!CheckUtil.isEmpty(auth)) {
            // Requests page 1 with a page size of 9999 and an empty keyword, so one request is
            // meant to cover the whole list.
            val observable = mStaffModel.getStaffList(auth, 1, 9999, "")
            // The loading state starts only when isLoading is true. The map below runs on the io
            // scheduler, which keeps the database writes off the main thread.
            observable?.doOnSubscribe { if (isLoading) loadStartLoading() }?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.onTerminateDetach()?.map(object : Function<StaffListResponseBean, List<StaffListDataBean>> {
                override fun apply(it: StaffListResponseBean): List<StaffListDataBean>? {
                    if (it.code == "200") {
                        val datas = it.data.list
                        // A non-empty list replaces the stored staff, and an empty list clears the
                        // table. Either way the database follows the last successful response, and
                        // isContactLoaded is set so getAllContactStaff can read locally
                        // afterwards.
                        if (!CheckUtil.isEmpty(datas)) {
                            //保存成功
                            savaAllStaff(datas)
                            BaseApplication.isContactLoaded = true
                            LogUtil.w("DB保存数据完成")
                        } else {
                            //清除所有数据
                            StaffListDBHelper.getInstance().deleteAllStaffs()
                            BaseApplication.isContactLoaded = true
                            LogUtil.w("DB再次清除数据完成")
                        }
                        return datas
                    } else {
                        return null
                    }
                }
            })?.observeOn(AndroidSchedulers.mainThread())?.doOnError { loadSuccess() }?.subscribe(object : HandleErrorSubscriber<List<StaffListDataBean>>(CommUtils.getContext()) {
                override fun addDisposableToList(d: Disposable?) {
                    mDisposables.add(d)
                }

                override fun onNext(bean: List<StaffListDataBean>) {
                    //网络加载成功，显示
                    loadSuccess()
                    mAllStaffs = bean
                    mStaffLiveData.postValue(bean)
                }
            })

        }
    }

    /**
     * 全部保存
     */
    private fun savaAllStaff(list: List<StaffListDataBean>) {
        val instance = StaffListDBHelper.getInstance()
        //如果DB存在数据,则清除所有
        if (instance.hasData()) {
            LogUtil.w("数据有数据，删除了再保存")
            instance.deleteAllStaffs()
            instance.saveAllStaffs(list)
        } else {
            LogUtil.w("数据没有数据，直接保存")
            instance.saveAllStaffs(list)
        }


    }

    /**
     * 获取所有通讯录
     */
    fun getAllContactStaff(isLoading: Boolean) {
        //判断DB是否有数据，有数据直接拿,否则去服务器拿
        if (BaseApplication.isContactLoaded && StaffListDBHelper.getInstance().hasData()) {
            getLocalAllContact()
        } else {
            //去请求网络，成功了保存，然后显示， 失败了不保存，DB无数据，那么也就只能到了网络，全部直接显示，加载
            getAllContactFromNet(isLoading) //这里会显示加载效果
        }
    }

    private fun getLocalAllContact() {
        // just emits a placeholder so that the database query in map runs on the io scheduler. No
        // loading state is started on this path.
        Observable.just("1").subscribeOn(Schedulers.io()).map(object : Function<String, List<StaffListDataBean>> {
            override fun apply(t: String): List<StaffListDataBean> {
                return StaffListDBHelper.getInstance().queryStaffByPage(1, 9999)
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HandleErrorSubscriber<List<StaffListDataBean>>(CommUtils.getContext()) {
            override fun addDisposableToList(d: Disposable?) {
                mDisposables.add(d)
            }

            override fun onNext(t: List<StaffListDataBean>) {
                mStaffLiveData.postValue(t)
            }

        })

    }

    /**
     * Runs the keyword query on the caller's thread and returns the rows directly, without going
     * through mStaffLiveData.
     */
    fun searchLocalStaff(keyword: String): List<StaffListDataBean> {
        return StaffListDBHelper.getInstance().queryStaffByKeyword(keyword)
    }
}
