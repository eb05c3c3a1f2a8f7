/*
 * Drives the active-job list screen: it requests pages of jobs through ActiveJobModel with RxJava,
 * turns each server row into an ActiveJobBean and hands results to the UI through MutableLiveData
 * fields. It also changes a job's status, repeats or tops a job, updates the needed headcount, and
 * exports a job as Excel or PDF by first fetching a file URL and then downloading it. Every public
 * method first gets a token from checkTokenAndStutus and quietly returns when it is empty. Work
 * runs on the io scheduler, results arrive on the main thread, and each subscription is kept in
 * mDisposables. The query fields (page, size, date, search key, filter string, filter bean, job
 * status) are read at call time, so callers set them before calling.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.BitmapUtils
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.uitls.okhttp.CallBackUtil
import com.android.basiclib.view.LoadingDialogManager
import com.calderio.cpt_main.adapter.ActiveJobAdapter
import com.calderio.cpt_main.bean.ActiveJobBean
import com.calderio.cpt_main.bean.ActiveJobFilterBean
import com.calderio.cpt_main.bean.response.ActiveJobDataList
import com.calderio.cpt_main.bean.response.ActiveJobResponseBean
import com.calderio.cpt_main.bean.response.EmployerJobResponseData
import com.calderio.cpt_main.mvvm.model.ActiveJobModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import java.io.File

class ActiveJobViewModel : BaseViewModel() {
    /**
     * Page number sent with every list request, starting at 1; nothing in this class changes it,
     * so the caller must advance or reset it before loading more or refreshing.
     */
    var mCurPager: Int = 1
    var mPagerSize: Int = 10
    var mData = ArrayList<ActiveJobBean>()


    /**
     * Receives the job list from the first load and from refreshes; null means the request failed
     * or the server returned a non-200 code.
     */
    var mActiveJobLiveData = MutableLiveData<ArrayList<ActiveJobBean>>()

    /**
     * 加载更多，观察数据
     */
    var mLoadActiveJobLiveData = MutableLiveData<ArrayList<ActiveJobBean>>()

    /**
     * True once a repeat request emits a result, false on error.
     */
    var mRepeatJobLiveData = MutableLiveData<Boolean>()

    var mChangeJobStatusLiveData = MutableLiveData<Boolean>()

    var mTopJobLiveData = MutableLiveData<Boolean>()


    /**
     * Absolute path of a downloaded export, or an empty string when the download failed.
     */
    var mFilePathLiveData = MutableLiveData<String>()

    /**
     * Jobs of one employer on one day, or null on error or a non-200 code.
     */
    var mEmployerJobLiveData = MutableLiveData<List<EmployerJobResponseData>>()

    var mNeedCountLiveData = MutableLiveData<Boolean>()

    /**
     * Search key and selected date are passed unchanged to every list request and may be null.
     */
    var mSearchKey: String? = null

    var mSelectDataStr: String? = null

    /**
     * 是否在搜索
     */
    var isSearching = false

    /**
     * 是否在导出excel
     */
    var isExportExcel = false

    var mSelectStatusPosition = 3

    var mActiveJobAdapter: ActiveJobAdapter? = null

    /**
     * Filter text sent with every list request alongside mActiveJobFilterBean.
     */
    var mFilterStr: String = ""

    var mStatusList = arrayListOf("Pending", "Expired", "Cancelled", "Active", "Inactive")


    /**
     * Nullable model: every call goes through ?., so with a null model each request method does
     * nothing and posts nothing.
     */
    var mModel: ActiveJobModel? = ActiveJobModel()

    /**
     * Copies each server row field by field into a new ActiveJobBean, keeping server order; an
     * empty input gives an empty list.
     */
    private fun getActiveJobBeanList(list: ArrayList<ActiveJobDataList>): ArrayList<ActiveJobBean> {
        val result = ArrayList<ActiveJobBean>()
        list.forEach {
            val bean = ActiveJobBean()
            bean.jobId = it.job_id
            bean.dateStr = it.date
            bean.jobTitle = it.job_title
            bean.employerName = it.employer_name
            bean.jobImage = it.job_image
            bean.startTime = it.start_time
            bean.endTime = it.end_time
            bean.applyJobNum = it.apply_jobs_num
            bean.jobNeedCount = it.job_need_people_count
            // The bean stores the employer id as an Int, so it is converted here with toInt().
            bean.employerId = it.employer_id.toInt()
            bean.jobStatus = it.job_status_text
            bean.topping = it.topping
            bean.job_hour_rate = it.job_hour_rate
            bean.job_unit = it.job_unit
            result.add(bean)
        }
        return result
    }


    /**
     * New status value that changeJobStatus sends; set it before calling that method.
     */
    var mJobStatus = ""

    /**
     * Saves the file at url into the directory from BitmapUtils' sdpath under fileName, and
     * reports the outcome only through mFilePathLiveData.
     */
    private fun downLoadFile(url: String, fileName: String) {
        val filePath = BitmapUtils.getInstance(CommUtils.getContext()).sdpath
        mModel?.downLoadFile(
            url,
            object : CallBackUtil.CallBackFile(filePath, fileName) {
                override fun onFailure(call: Call?, e: Exception?) {
                    ToastUtils.makeText(CommUtils.getContext(), e?.message)
                    mFilePathLiveData.postValue("")
                }

                override fun onResponse(call: Call?, response: File?) {
                    // A null file gives a null path, which observers see as different from the
                    // empty string posted on failure.
                    val url = response?.absolutePath
                    mFilePathLiveData.postValue(url)
                }
            })
    }


    /**
     * Extra filter conditions sent with every list request; the same instance is reused across
     * calls.
     */
    var mActiveJobFilterBean = ActiveJobFilterBean()


    /**
     * Sends mJobStatus for the given job; the server message is toasted either way, and only code
     * 200 posts true.
     */
    fun changeJobStatus(jobId: String?) {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mModel?.changeJobStatus(jobId, mJobStatus, token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                // Each subscription joins mDisposables, the list inherited from BaseViewModel, so
                // it can be disposed along with the view model.
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    // The base handler runs first, then the local toast and false result.
                    super.onError(e)
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                    mChangeJobStatusLiveData.postValue(false)
                }

                override fun onNext(responseBean: ErrorBean) {
                    ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                    // ErrorBean and BaseBean carry a numeric code, whereas ActiveJobResponseBean
                    // is compared against the string "200".
                    if (responseBean.code == 200) {
                        mChangeJobStatusLiveData.postValue(true)
                    } else {
                        mChangeJobStatusLiveData.postValue(false)
                    }
                }
            })
    }

    /**
     * 获取excel地址并下载
     */
    fun getActiveJobExcelUrl(jobId: String?) {
        // Two steps: ask the server for the Excel file URL, then pass it to downLoadFile, whose
        // result appears in mFilePathLiveData.
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) return
        mModel?.getActiveJobExcelUrl(jobId, token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<BaseBean<String>>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Only the failure paths dismiss the loading dialog; on success control moves
                    // on to downLoadFile.
                    LoadingDialogManager.get().dismissLoading()
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                }

                override fun onNext(responseBean: BaseBean<String>) {
                    if (responseBean.code == 200) {
                        val url = responseBean.data
                        // Takes the text after the last slash as the file name, e.g.
                        // "a/b/report.xlsx" gives "report.xlsx"; with no slash, lastIndexOf
                        // returns -1, so the index is 0 and the whole string is used.
                        val fileName = url.substring(url.lastIndexOf("/") + 1)

                        downLoadFile(url, fileName)
                    } else {
                        LoadingDialogManager.get().dismissLoading()
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                    }
                }
            })
    }

    /**
     * Initial load: the same query as the other list methods, but it also drives the loading state
     * through loadStartLoading and loadSuccess.
     */
    fun getActiveJobList() {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mModel?.getActiveJobList(
            mCurPager,
            mPagerSize,
            mSelectDataStr,
            mSearchKey,
            mFilterStr,
            mActiveJobFilterBean,
            token
        )
            ?.doOnSubscribe {
                // Runs when the subscription starts, before any response arrives.
                loadStartLoading()
            }
            ?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.onTerminateDetach()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<ActiveJobResponseBean>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mActiveJobLiveData.postValue(null)
                }

                override fun onNext(responseBean: ActiveJobResponseBean) {
                    // Called for any response, including non-200 ones, so the loading state ends
                    // before the code is checked.
                    loadSuccess()
                    if (responseBean.code == "200") {
                        val data = getActiveJobBeanList(responseBean.data.list)
                        mActiveJobLiveData.postValue(data)
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        mActiveJobLiveData.postValue(null)
                    }
                }
            })


    }

    /**
     * Same two-step flow as getActiveJobExcelUrl, asking the server for a PDF URL instead.
     */
    fun getActiveJobPDfUrl(jobId: String?) {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) return
        mModel?.getActiveJobPDfUrl(jobId, token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<BaseBean<String>>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LoadingDialogManager.get().dismissLoading()
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                }

                override fun onNext(responseBean: BaseBean<String>) {
                    if (responseBean.code == 200) {
                        val url = responseBean.data
                        val fileName = url.substring(url.lastIndexOf("/") + 1)

                        downLoadFile(url, fileName)
                    } else {
                        LoadingDialogManager.get().dismissLoading()
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                    }
                }
            })
    }

    /**
     * Fetches one employer's jobs for the given date; the employer id and date may be null and are
     * passed on as they are.
     */
    fun getEmployerJobByDay(employerId: Int?, dateStr: String?) {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) return
        mModel?.getEmployerJobByDay(employerId, dateStr, token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<BaseBean<List<EmployerJobResponseData>>>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                    mEmployerJobLiveData.postValue(null)
                }

                override fun onNext(responseBean: BaseBean<List<EmployerJobResponseData>>) {
                    if (responseBean.code == 200) {
                        mEmployerJobLiveData.postValue(responseBean.data)
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        mEmployerJobLiveData.postValue(null)
                    }
                }
            })
    }


    /**
     * Same request and parameters as getActiveJobList, without loading-state calls, posting to
     * mLoadActiveJobLiveData so observers can tell appended pages apart from full replacements.
     */
    fun loadMoreActiveJobList() {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mModel?.getActiveJobList(
            mCurPager,
            mPagerSize,
            mSelectDataStr,
            mSearchKey,
            mFilterStr,
            mActiveJobFilterBean,
            token
        )
            ?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.onTerminateDetach()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<ActiveJobResponseBean>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mLoadActiveJobLiveData.postValue(null)
                }

                override fun onNext(responseBean: ActiveJobResponseBean) {
                    if (responseBean.code == "200") {
                        val data = getActiveJobBeanList(responseBean.data.list)
                        mLoadActiveJobLiveData.postValue(data)
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        mLoadActiveJobLiveData.postValue(null)
                    }
                }


            })
    }

    /**
     * Identical to getActiveJobList except that it skips loadStartLoading and loadSuccess; its
     * results still replace the list through mActiveJobLiveData.
     */
    fun refreshActiveJobList() {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mModel?.getActiveJobList(
            mCurPager,
            mPagerSize,
            mSelectDataStr,
            mSearchKey,
            mFilterStr,
            mActiveJobFilterBean,
            token
        )
            ?.subscribeOn(Schedulers.io())
            ?.unsubscribeOn(Schedulers.io())
            ?.onTerminateDetach()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<ActiveJobResponseBean>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mActiveJobLiveData.postValue(null)
                }

                override fun onNext(responseBean: ActiveJobResponseBean) {

                    if (responseBean.code == "200") {
                        val data = getActiveJobBeanList(responseBean.data.list)
                        mActiveJobLiveData.postValue(data)
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        mActiveJobLiveData.postValue(null)
                    }
                }


            })
    }

    /**
     * 重新上架job
     */
    fun repeatJob(jobId: String?, startStr: String?, endStr: String?) {
        // Sends the job id with new start and end strings, all passed unchanged and possibly null.
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) {
            return
        }
        mModel?.repeatJob(jobId, startStr, endStr, token)
            ?.compose(RxResultCompat.transformData())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<Any>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                    mRepeatJobLiveData.postValue(false)
                }

                override fun onNext(responseBean: Any) {
                    mRepeatJobLiveData.postValue(true)
                    // The toast text is fixed here, not taken from the server.
                    ToastUtils.makeText(CommUtils.getContext(), "Success")
                }


            })
    }

    /**
     * 置顶
     */
    fun topJob(activeJobBean: ActiveJobBean) {
        // Sends the whole bean to the model rather than just its id; the result is reported
        // through mTopJobLiveData.
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) return
        mModel?.topJob(activeJobBean, token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                    mTopJobLiveData.postValue(false)
                }

                override fun onNext(responseBean: ErrorBean) {
                    ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                    if (responseBean.code == 200) {
                        mTopJobLiveData.postValue(true)
                    } else {
                        mTopJobLiveData.postValue(false)
                    }
                }


            })
    }

    /**
     * Updates a job's needed headcount; unlike changeJobStatus it toasts the server message only
     * when the code is not 200.
     */
    fun updateNeedCount(jobId: String?, needCount: String?) {
        val token = checkTokenAndStutus()
        if (TextUtils.isEmpty(token)) return
        mModel?.updateNeedCount(jobId, needCount, token)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : HandleErrorSubscriber<BaseBean<Any>>(CommUtils.getContext()) {
                override fun addDisposableToList(subscription: Disposable?) {
                    mDisposables.add(subscription)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LoadingDialogManager.get().dismissLoading()
                    ToastUtils.makeText(CommUtils.getContext(), e.message)
                    mNeedCountLiveData.postValue(false)
                }

                override fun onNext(responseBean: BaseBean<Any>) {

                    // Dismisses the loading dialog on every response, before the code check, just
                    // as onError does.
                    LoadingDialogManager.get().dismissLoading()
                    if (responseBean.code == 200) {
                        mNeedCountLiveData.postValue(true)
                    } else {
                        ToastUtils.makeText(CommUtils.getContext(), responseBean.message)
                        mNeedCountLiveData.postValue(false)
                    }
                }


            })
    }


}
