/*
 * Holds the notification screen's state and sends its list, read, delete and delete-all requests
 * through NotificationModel, publishing the results on LiveData fields. Each request first gets a
 * token from checkTokenAndStutus and returns at once when it is empty. The call then runs on the
 * io scheduler and its result is delivered on the main thread, and each subscriber adds its
 * Disposable to mDisposables. A reply counts as success only when its code is exactly "200"; any
 * other code shows its message as a toast. getNotificationList and the single-item calls show
 * loading on subscribe and clear it with loadSuccess, while refreshNotificationList and
 * loadMoreNotificationList show no loading.
 */
package com.calderio.cpt_main.mvvm.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.bean.NotificationBean
import com.calderio.cpt_main.bean.response.DeleteAllNotificationResponseBean
import com.calderio.cpt_main.bean.response.DeleteNotificationResponseBean
import com.calderio.cpt_main.bean.response.NotificationResponseBean
import com.calderio.cpt_main.bean.response.NotificationResponseListBean
import com.calderio.cpt_main.bean.response.NotificationResponseListData
import com.calderio.cpt_main.bean.response.ReadNotificationResponseBean
import com.calderio.cpt_main.mvvm.model.NotificationModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class NotificationViewModel : BaseViewModel(){
    /**
     * Page number sent with every list request. No method here changes it, so the caller must move
     * it forward before loading more and set it back to 1 before refreshing.
     */
    var mCurPage : Int = 1
    /**
     * Items asked for per page, so each list request returns at most 5 notifications.
     */
    var mPageSize : Int = 5

    var mClickPosition : Int = -1

    var mDatas : ArrayList<NotificationBean> = ArrayList()
    /**
     * Gets the first page or refresh result. It is null on failure, on a non-200 code and also
     * when the page has no items, so observers must handle null.
     */
    var mNotificationLiveData : MutableLiveData<ArrayList<NotificationBean>> = MutableLiveData()
    /**
     * Gets appended pages. A null value means the page was empty, and nothing is posted on an
     * error or a non-200 code.
     */
    var mLoadMoreNotificationLiveData : MutableLiveData<ArrayList<NotificationBean>> = MutableLiveData()

    /**
     * An empty string is posted only as a success signal, so observers should react to the event,
     * not to its value.
     */
    var mReadNotificationLiveData : MutableLiveData<String> = MutableLiveData()
    /**
     * Success signal for a single delete. It does not carry the deleted id.
     */
    var mDeleteNotificationLiveData : MutableLiveData<String> = MutableLiveData()
    /**
     * Success signal for delete-all, posted only when the code is "200".
     */
    var mDeleteAllNotificationLiveData : MutableLiveData<String> = MutableLiveData()

    /**
     * Nullable. Every request method does nothing while this is null, because each call goes
     * through ?.let.
     */
    var mNotificationModel: NotificationModel? = NotificationModel()

    //Maps the response items to UI beans; returns null when there is nothing to map
    private fun getNotificationBeanList(list : ArrayList<NotificationResponseListBean>?) : ArrayList<NotificationBean>? {
        val datalist : ArrayList<NotificationBean> = ArrayList()
        // A null or empty input gives null rather than an empty list. For example, a page with 0
        // items reaches the LiveData as null.
        if(list == null || list.size == 0) return null

        list?.let {
            it.forEach {
                val bean: NotificationBean = NotificationBean()
                bean.id = it.id
                bean.titleStr = it.title
                bean.content = it.content
                bean.time = it.time
                bean.type = it.type
                // The nested data object supplies the job, requisition and employer ids. Its own
                // id becomes qaId, while the outer item's id stays as id.
                val listData: NotificationResponseListData = it.data
                bean.jobId = listData.job_id
                bean.requisitionId = listData.requisition_id
                bean.qaId = listData.id
                bean.employer_id = listData.employer_id
                // Only the exact string "0" marks a notification unread. Any other value, such as
                // "1", sets isRead to true.
                if(it.is_read.equals("0")){
                    bean.isRead = false
                }else{
                    bean.isRead = true
                }

                datalist.add(bean)
            }
        }

        return datalist
    }

    /**
     * Removes every notification for the current token. Observers learn of success only through
     * mDeleteAllNotificationLiveData.
     */
    fun deleteAllNotification(){
        val token = checkTokenAndStutus()
        if(TextUtils.isEmpty(token)) return
        mNotificationModel?.let {
            it.deleteAllNotification(token)
                    ?.doOnSubscribe(object : Consumer<Disposable> {
                        override fun accept(t: Disposable) {
                            // Runs on subscribe, before the work moves to the io scheduler, so the
                            // loading indicator appears as soon as the request starts.
                            loadStartLoading()
                        }
                    })
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<DeleteAllNotificationResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            // Registering the Disposable lets the base class cancel this request
                            // along with the others it tracks.
                            mDisposables.add(d)
                        }

                        override fun onNext(t: DeleteAllNotificationResponseBean) {
                            // Called before the code is checked, so loading ends on both the
                            // success and the failure branch.
                            loadSuccess()
                            if(t.code.equals("200")){
                                mDeleteAllNotificationLiveData.postValue("")
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),t.message)
                            }
                        }

                        override fun onError(t: Throwable) {
                            // The base subscriber handles the error first, then loading is cleared
                            // so the indicator does not stay on screen.
                            super.onError(t)
                            loadSuccess()
                        }
                    })
        }
    }

    /**
     * The id is passed to the model unchecked. The success signal does not name the item, so the
     * caller must remember which one it removed.
     */
    fun deleteNotification(id : String?){
        val token = checkTokenAndStutus()
        if(TextUtils.isEmpty(token)) return
        mNotificationModel?.let {
            it.deleteNotification(id,token)
                    ?.doOnSubscribe(object : Consumer<Disposable> {
                        override fun accept(t: Disposable) {
                            loadStartLoading()
                        }
                    })
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<DeleteNotificationResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onNext(t: DeleteNotificationResponseBean) {
                            loadSuccess()
                            if(t.code.equals("200")){
                                // Posted only for code "200". Any other code shows a toast and
                                // posts nothing.
                                mDeleteNotificationLiveData.postValue("")
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),t.message)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                        }
                    })
        }
    }

    /**
     * Loads the page given by mCurPage with a loading indicator. It posts to mNotificationLiveData
     * in every outcome so the screen can stop waiting.
     */
    fun getNotificationList(){
        val token = checkTokenAndStutus()
        if(TextUtils.isEmpty(token)) return
        mNotificationModel?.let {
            it.getNotificationList(mCurPage,mPageSize,token)
                    ?.doOnSubscribe(object : Consumer<Disposable> {
                        override fun accept(t: Disposable) {
                            loadStartLoading()
                        }
                    })
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<NotificationResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onNext(t: NotificationResponseBean) {
                            loadSuccess()
                            if(t.code.equals("200")){
                                // Can be null when the page has no items, so an empty result looks
                                // the same as a failure to observers.
                                val list = getNotificationBeanList(t.data.list)
                                mNotificationLiveData.postValue(list)
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),t.message)
                                // Null is posted after the toast so observers can stop waiting
                                // even though the reply was rejected.
                                mNotificationLiveData.postValue(null)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                            // Loading is cleared and null is posted, the same as for a non-200
                            // reply.
                            mNotificationLiveData.postValue(null)
                        }
                    })
        }
    }

    /**
     * Fetches the next page into mLoadMoreNotificationLiveData without a loading indicator. The
     * caller must advance mCurPage first, or the same page is fetched again.
     */
    fun loadMoreNotificationList(){
        val token = checkTokenAndStutus()
        if(TextUtils.isEmpty(token)) return
        mNotificationModel?.let {
            it.getNotificationList(mCurPage,mPageSize,token)
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<NotificationResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onNext(t: NotificationResponseBean) {
                            if(t.code.equals("200")){
                                val list = getNotificationBeanList(t.data.list)
                                // A null list here means the page was empty, which observers can
                                // treat as no further pages.
                                mLoadMoreNotificationLiveData.postValue(list)
                            }else{
                                // Unlike the first-page load, a rejected reply posts nothing, so a
                                // load-more observer gets no callback.
                                ToastUtils.makeText(CommUtils.getContext(),t.message)
                            }
                        }

                        override fun onError(t: Throwable) {
                            // Only the base error handling runs, and no value is posted.
                            super.onError(t)
                        }
                    })
        }
    }

    /**
     * Marks one notification read on the server. The local isRead flag is not changed here, so the
     * caller must update its item after the signal.
     */
    fun readNotification(id : String?){
        val token = checkTokenAndStutus()
        if(TextUtils.isEmpty(token)) return
        mNotificationModel?.let {
            it.readNotification(id,token)
                    ?.doOnSubscribe(object : Consumer<Disposable> {
                        override fun accept(t: Disposable) {
                            // Same loading start as the delete calls. loadSuccess in onNext or
                            // onError ends it.
                            loadStartLoading()
                        }
                    })
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<ReadNotificationResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onNext(t: ReadNotificationResponseBean) {
                            loadSuccess()
                            if(t.code.equals("200")){
                                mReadNotificationLiveData.postValue("")
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),t.message)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            loadSuccess()
                        }
                    })
        }
    }

    /**
     * Reloads into mNotificationLiveData with no loading overlay. It uses mCurPage as it stands,
     * so the caller sets it to 1 before a full refresh.
     */
    fun refreshNotificationList(){
        val token = checkTokenAndStutus()
        if(TextUtils.isEmpty(token)) return
        mNotificationModel?.let {
            it.getNotificationList(mCurPage,mPageSize,token)
                    ?.subscribeOn(Schedulers.io())
                    ?.unsubscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : HandleErrorSubscriber<NotificationResponseBean>(CommUtils.getContext()) {
                        override fun addDisposableToList(d: Disposable?) {
                            mDisposables.add(d)
                        }

                        override fun onNext(t: NotificationResponseBean) {
                            if(t.code.equals("200")){
                                val list = getNotificationBeanList(t.data.list)
                                mNotificationLiveData.postValue(list)
                            }else{
                                ToastUtils.makeText(CommUtils.getContext(),t.message)
                                // Null on a rejected reply, matching getNotificationList, so the
                                // observers of both calls behave the same.
                                mNotificationLiveData.postValue(null)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // Null is posted so the refresh can end even when the request fails.
                            mNotificationLiveData.postValue(null)
                        }
                    })
        }
    }
}
