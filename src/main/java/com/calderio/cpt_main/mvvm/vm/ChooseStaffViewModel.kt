/*
 * Reads staff records from the local staff database for a picker, either by page, by keyword or
 * all at once, and marks which ones are already selected. getLocalStaffByPage runs its query on an
 * I/O thread and delivers the result on the main thread through LiveData. The other lookups run on
 * the caller's thread. transformStaffList then sets group ids and selection flags on the returned
 * beans in place.
 */
package com.calderio.cpt_main.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.adapter.AvatarAdapter
import com.calderio.cpt_main.adapter.ContactSearchAdapter
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.calderio.cs_cptserver.db.StaffListDBHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ChooseStaffViewModel : BaseViewModel() {
    val LIMIT_NUMBER = 200
    var mCanSelectedALl = true
    var isSelectedAll = false

    var mCurPage = 1
    val mPageSize = 20

    val mAvatarDatas = ArrayList<StaffListDataBean>()
    var mContactDatas = ArrayList<StaffListDataBean>()


    var mAvatarAdapter: AvatarAdapter? = null
    var mContactAdapter: ContactSearchAdapter? = null

    var canDelete = true


    /**
     * Runs on the caller's thread and asks for page 1 with a page size of 9999.
     */
    fun getLocalAllContact(): List<StaffListDataBean> {
        return StaffListDBHelper.getInstance()
            .queryStaffByPage(1, 9999)
    }

    fun getLocalStaffByPage(): MutableLiveData<List<StaffListDataBean>> {
        val livedata = MutableLiveData<List<StaffListDataBean>>()
        Observable.just(mCurPage)
            .subscribeOn(Schedulers.io())
            .map {
                StaffListDBHelper.getInstance()
                    .queryStaffByPage(mCurPage, mPageSize)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HandleErrorSubscriber<List<StaffListDataBean>>(CommUtils.getContext()) {
                override fun addDisposableToList(disposable: Disposable) {
                    mDisposables.add(disposable)
                }

                override fun onNext(staffListDataBeans: List<StaffListDataBean>) {
                    livedata.postValue(staffListDataBeans)
                }

            })
        return livedata
    }

    fun searchContactByKeywold(keyword: String): List<StaffListDataBean> {
        return StaffListDBHelper.getInstance()
            .queryStaffByKeyword(keyword)
    }


    /**
     * Changes the beans in place: groupId becomes the character code of the first letter of
     * member_name, so "Amy" gives 65, and an empty name throws. A bean is marked selected when
     * selectedList contains an equal one; flags already set to true are never cleared here.
     */
    fun transformStaffList(list: List<StaffListDataBean>, selectedList: List<StaffListDataBean>) {
        list.forEach {
            it.groupId = it.member_name[0].code.toLong()
            if (!CheckUtil.isEmpty(selectedList) && selectedList.contains(it)) {
                it.isSelected = true
            }
        }
    }
}
