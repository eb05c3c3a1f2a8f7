/*
 * Builds form parameter maps for recruiter login, password reset, linked-account and profile
 * requests, and passes each map to the service returned by RecruiterApiServiceCache.get(). Every
 * method returns the Observable unsubscribed, so nothing is sent until the caller subscribes. Each
 * call also passes "application/x-www-form-urlencoded" and a vendor media-type string whose
 * version is v4 or v13. Methods that use a safe call return null when the cache yields no service,
 * while the others use !! and throw. The only stored state read here is the "user_id" preference
 * used for the relation list.
 */
package com.calderio.cpt_main.mvvm.model

import android.text.TextUtils
import com.android.basiclib.cache.SPUtils
import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.calderio.cpt_main.bean.response.BindAccountResponseData
import com.calderio.cpt_main.bean.response.ChangeAccountResponseData
import com.calderio.cpt_main.bean.response.RecruiterLoginBean
import com.calderio.cpt_main.bean.response.RecruiterProfile
import com.calderio.cpt_main.bean.response.RegisterIdResponseBean
import com.calderio.cpt_main.http.RecruiterApiServiceCache
import io.reactivex.Observable
import java.util.HashMap

class AuthModel {

    /**
     * 备注：没有token的接口
     */
    fun recruiterLogin(
        email: String, password:
        String, registerId: String
    ): Observable<BaseBean<RecruiterLoginBean>>? {
        val params: HashMap<String, String> = HashMap()
        params["email"] = email
        params["password"] = password
        // registration_id is left out when registerId is empty, so the other fields are still
        // sent.
        if (!TextUtils.isEmpty(registerId)) {
            params["registration_id"] = registerId
        }
        // The safe call makes this method return null, not throw, when the cache has no service.
        return RecruiterApiServiceCache.get()?.recruiterLogin(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v4+json"
        )
    }

    fun forgotPasswordSendEmail(
        emailStr: String
    ): Observable<ErrorBean> {
        val params: HashMap<String, String> = HashMap()
        params["email"] = emailStr
        // !! throws NullPointerException when the cache has no service, which lets the return type
        // be a non-null Observable.
        return RecruiterApiServiceCache.get()!!.forgotPasswordSendEmail(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json"
        )
    }

    fun verifyEmailOTP(emailStr: String, otpCode: String): Observable<ErrorBean> {
        val params: HashMap<String, String> = HashMap()
        params["email"] = emailStr
        params["code"] = otpCode
        return RecruiterApiServiceCache.get()!!.verifyEmailOTP(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json"
        )

    }

    fun submitForgotPassword(
        emailStr: String, otpCodeStr: String,
        newPasswordStr: String, confirmPasswordStr: String
    ): Observable<ErrorBean> {
        val params: HashMap<String, String> = HashMap()
        params["email"] = emailStr
        params["code"] = otpCodeStr
        params["password"] = newPasswordStr
        // confirm_password is sent as given, and this method never compares it with password.
        params["confirm_password"] = confirmPasswordStr
        return RecruiterApiServiceCache.get()!!.submitForgotPassword(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json"
        )
    }

    /****
     * 备注：需要token的接口
     */

    /****
     * 绑定shareAccount
     */
    fun bindSharedAccount(
        emailStr: String, passwordStr: String,
        tokenStr: String?
    ): Observable<ErrorBean> {
        val params: HashMap<String, String> = HashMap()
        params["email"] = emailStr
        params["password"] = passwordStr
        // Although tokenStr is declared nullable, the !! below throws NullPointerException on
        // null, so a null token fails here and no Observable is built.
        return RecruiterApiServiceCache.get()!!.bindSharedAccount(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )
    }

    /****
     * 切换Account
     */
    fun changeAccount(
        accountUseId: String, type: String,
        tokenStr: String?
    ): Observable<BaseBean<ChangeAccountResponseData>> {
        val params: HashMap<String, String> = HashMap()
        params["id"] = accountUseId
        params["type"] = type
        // The id and type strings go to the server exactly as given, and the token is forced
        // non-null with !! as in bindSharedAccount.
        return RecruiterApiServiceCache.get()!!.changeAccount(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )
    }

    /****
     * 删除关联Account
     */
    fun deleteRelationAccount(
        id: String?, tokenStr: String?
    ): Observable<ErrorBean> {
        val params: HashMap<String, String> = HashMap()
        // id!! throws NullPointerException on a null id before the service is looked up.
        params["id"] = id!!
        return RecruiterApiServiceCache.get()!!.deleteRelationAccount(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )

    }

    /**
     * recruiter对应的企业用户列表
     */
    fun getRelationAccountList(tokenStr: String?): Observable<BaseBean<List<BindAccountResponseData>>> {
        // Reads the stored "user_id" with an empty-string default, so when none is saved,
        // recruiter_id is sent as an empty string.
        val recruiterId =
            SPUtils.getInstance(CommUtils.getContext()).getString("user_id", "")
        val params: HashMap<String, String> = HashMap()
        params["recruiter_id"] = recruiterId
        return RecruiterApiServiceCache.get()!!.getRelationAccountList(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            tokenStr!!
        )
    }

    /**
     * 请求profile数据
     */
    fun getRecruiterProifle(token: String): Observable<BaseBean<RecruiterProfile>>? =
        RecruiterApiServiceCache.get()?.recruiterProfile(
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v4+json",
            token
        )

    /**
     * profile 创建
     */
    fun memberRegister(
        token: String,
        name: String,
        appName: String,
        email: String?,
        mobile: String,
        password: String,
        nric: String
    ): Observable<ErrorBean>? {
        val params = HashMap<String, String>()
        params["member_name"] = name
        params["nick_name"] = appName
        // member_email is added only when CheckUtil.isEmpty reports the email non-empty, and the
        // !! below relies on that check having ruled out null.
        if (!CheckUtil.isEmpty(email)) {
            params["member_email"] = email!!
        }
        params["member_mobile"] = mobile
        params["member_password"] = password
        params["member_nric"] = nric

        // Returns null when the cache has no service, so callers must handle a null Observable.
        return RecruiterApiServiceCache.get()?.memberRegister(
            params,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v13+json",
            token
        )
    }

    /**
     * 更新registerId
     */
    fun updateRegisterId(
        registerId: String?,
        token: String
    ): Observable<RegisterIdResponseBean> =
        RecruiterApiServiceCache.get()!!.updateRegisterId(
            registerId,
            "application/x-www-form-urlencoded",
            "application/x.yyjobs-api.v4+json",
            token
        )

}
