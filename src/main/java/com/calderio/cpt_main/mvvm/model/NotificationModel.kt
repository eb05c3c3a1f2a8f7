/*
 * Wraps four notification calls on the shared RecruiterApiServiceCache service: a paged list,
 * delete-all, delete-one and mark-read. Each asserts the token and the service non-null, so a null
 * token or null service throws NullPointerException instead of returning an Observable.
 * Notification ids are forwarded unchecked, null included.
 */
package com.calderio.cpt_main.mvvm.model

import com.calderio.cpt_main.bean.response.DeleteAllNotificationResponseBean
import com.calderio.cpt_main.bean.response.DeleteNotificationResponseBean
import com.calderio.cpt_main.bean.response.NotificationResponseBean
import com.calderio.cpt_main.bean.response.ReadNotificationResponseBean
import com.calderio.cpt_main.http.RecruiterApiServiceCache

import io.reactivex.Observable

import java.util.HashMap

class NotificationModel {
    fun getNotificationList(
        curPage: Int,
        pageSize: Int,
        tokenStr: String?
    ): Observable<NotificationResponseBean> {
        // Page number and size go as strings in a form map and nothing else is added, so the
        // request carries only paging.
        val map = HashMap<String, String>()
        map["cur_page"] = curPage.toString()
        map["page_size"] = pageSize.toString()

        return RecruiterApiServiceCache.get()
            ?.getNotificationList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json",tokenStr!!)!!
    }

    fun deleteAllNotification(tokenStr:String?): Observable<DeleteAllNotificationResponseBean> {
        return RecruiterApiServiceCache.get()
            ?.deleteAllNotification("application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", tokenStr!!)!!
    }

    /**
     * Unlike the list call, the id travels as its own argument rather than inside a map.
     */
    fun deleteNotification(id:String?,tokenStr:String?): Observable<DeleteNotificationResponseBean> {
        return RecruiterApiServiceCache.get()
            ?.deleteNotification(id,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", tokenStr!!)!!
    }

    fun readNotification(id:String?,tokenStr:String?): Observable<ReadNotificationResponseBean> {
        return RecruiterApiServiceCache.get()
            ?.readNotification(id,"application/x-www-form-urlencoded", "application/x.yyjobs-api.v5+json", tokenStr!!)!!
    }
}
