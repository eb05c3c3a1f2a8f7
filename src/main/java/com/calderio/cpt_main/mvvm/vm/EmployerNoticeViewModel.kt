/*
 * Loads pages of staff who worked for an admin, filtered by work date and search text and ordered
 * by mOrder and mSort, for the notice screen. Three methods send the same getWorkedStaffs request
 * with the current field values and differ only in their side effects. getWorkedStaffs shows the
 * loading state and updates mStaffCount, and refreshWorkedStaffs updates the count without the
 * loading state. loadWorkedStaffs posts to a separate LiveData and leaves the count alone. None of
 * them changes mCurPage, so the caller must set the page before calling, and every returned item
 * takes its isSelected from isSelectAll.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.response.EmployerNoticeStaffResponseData
import com.calderio.cpt_main.mvvm.model.EmployerModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EmployerNoticeViewModel : BaseViewModel() {
    // 是否点击了全选按钮
    var isSelectAll = false
    // 是否处于搜索状态
    var isSearching = false
    // 是否显示员工数量
    var isShowStaffCount = false
    // 选中的筛选位置
    var mSelectFilterPosition: Int = 0
    // 管理员 id
    var mAdminId = ""
    // 工作日期
    var mWorkDate = ""
    // 搜索条件
    var mSearchStr = ""
    // 页码
    var  mCurPage = 1
    // 页大小
    var mPageSize = 10
    // 筛选列表
    var mFilterList = arrayListOf("Last months", "Last 3 months", "Last 6 months")
    // 员工数量
    var mStaffCount = ""
    // 排序字段
    var mOrder = "1"
    // 排序类型
    var mSort = "1"
    var mDatas = ArrayList<EmployerNoticeStaffResponseData.EmployerNoticeStaffBean>()

    var mModel = EmployerModel()
    /**
     * Fed by getWorkedStaffs and refreshWorkedStaffs; it gets the page list on code 200 and null
     * otherwise, so observers must check for null.
     */
    var mStaffListLiveData: MutableLiveData<List<EmployerNoticeStaffResponseData.EmployerNoticeStaffBean>> = MutableLiveData()
    /**
     * Fed only by loadWorkedStaffs, so its pages reach observers apart from mStaffListLiveData; it
     * also receives null on a non-200 code or an error.
     */
    var mLoadStaffListLiveData: MutableLiveData<List<EmployerNoticeStaffResponseData.EmployerNoticeStaffBean>> = MutableLiveData()

    fun getWorkedStaffs() {
        // Skips the request when checkTokenAndStutus() returns an empty string; nothing is posted
        // in that case, so observers keep their previous value.
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        // Page, page size, filters and sort are sent exactly as the fields hold them; for example
        // mCurPage = 2 with mPageSize = 10 asks for page 2 of ten-row pages.
        mModel.getWorkedStaffs(mCurPage, mPageSize, mAdminId, mWorkDate, mSearchStr, mOrder, mSort, checkTokenAndStutus()).doOnSubscribe {
            loadStartLoading()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<EmployerNoticeStaffResponseData>>(CommUtils.getContext()){
                    override fun onNext(responseBean: BaseBean<EmployerNoticeStaffResponseData>) {
                        loadSuccess()
                        if (responseBean.code == 200) {
                            // The count is stored before the list is posted, so an observer that
                            // reads mStaffCount when the list arrives sees the new value.
                            mStaffCount = responseBean.data.count
                            var list = responseBean.data.list
                            // Copies the select-all state onto every item so a page fetched while
                            // all is selected arrives already checked; with isSelectAll false
                            // every flag is cleared, overriding whatever the server sent.
                            list.forEach {
                                it.isSelected = isSelectAll
                            }
                            mStaffListLiveData.postValue(list)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mStaffListLiveData.postValue(null)
                        }
                    }

                    // Adds the subscription to mDisposables from BaseViewModel, as the other
                    // requests in this class also do.
                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Clears the loading state on failure as well, pairing with
                        // loadStartLoading in doOnSubscribe.
                        loadSuccess()
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mStaffListLiveData.postValue(null)
                    }
                })
    }

    /**
     * 加载员工列表
     */
    fun loadWorkedStaffs() {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        // No doOnSubscribe here, so no loading state is shown and this method never calls
        // loadSuccess.
        mModel.getWorkedStaffs(mCurPage, mPageSize, mAdminId, mWorkDate, mSearchStr, mOrder, mSort, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<EmployerNoticeStaffResponseData>>(CommUtils.getContext()){
                    override fun onNext(responseBean: BaseBean<EmployerNoticeStaffResponseData>) {
                        // mStaffCount is not updated here, so it keeps the value from the last
                        // getWorkedStaffs or refreshWorkedStaffs reply.
                        if (responseBean.code == 200) {
                            var list = responseBean.data.list
                            list.forEach {
                                it.isSelected = isSelectAll
                            }
                            mLoadStaffListLiveData.postValue(list)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mLoadStaffListLiveData.postValue(null)
                        }
                    }

                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mLoadStaffListLiveData.postValue(null)
                    }
                })
    }

    /**
     * 重新加载员工列表
     */
    fun refreshWorkedStaffs() {
        if (TextUtils.isEmpty(checkTokenAndStutus())) {
            return
        }
        // Same request as getWorkedStaffs but without the loading state; a successful reply still
        // replaces mStaffCount and goes to mStaffListLiveData.
        mModel.getWorkedStaffs(mCurPage, mPageSize, mAdminId, mWorkDate, mSearchStr, mOrder, mSort, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HandleErrorSubscriber<BaseBean<EmployerNoticeStaffResponseData>>(CommUtils.getContext()){
                    override fun onNext(responseBean: BaseBean<EmployerNoticeStaffResponseData>) {
                        if (responseBean.code == 200) {
                            mStaffCount = responseBean.data.count
                            var list = responseBean.data.list
                            list.forEach {
                                it.isSelected = isSelectAll
                            }
                            mStaffListLiveData.postValue(list)
                        } else {
                            ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                            mStaffListLiveData.postValue(null)
                        }
                    }

                    override fun addDisposableToList(disposable: Disposable?) {
                        mDisposables.add(disposable)
                    }

                    override fun onError(t: Throwable) {
                        // super.onError runs the base subscriber's handling before the toast and
                        // the null post.
                        super.onError(t)
                        ToastUtils.makeText(CommUtils.getContext(), t.message)
                        mStaffListLiveData.postValue(null)
                    }
                })
    }
}
