/*
 * Declares the recruiter app's HTTP API as a Retrofit service interface, from which Retrofit
 * generates the implementation, and each method returns an RxJava Observable for one request.
 * Every path begins with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL carries. Most arguments travel in the URL query string, even for
 * POST, through @Query or @QueryMap; only the two @FormUrlEncoded methods and the one @Multipart
 * method send a request body. Every method except groupSend takes Content-Type and Accept as
 * header arguments, and most also take an Authorization value; login, the three password-recovery
 * calls, getBankList and getIndustryList take none. Results arrive as BaseBean around a typed
 * payload, as a bare ErrorBean, or as a dedicated response bean, and no request is made until the
 * returned Observable is subscribed.
 */
package com.calderio.cpt_main.http

import com.android.basiclib.entity.BaseBean
import com.android.basiclib.entity.ErrorBean
import com.android.basiclib.entity.PageInfo
import com.calderio.cpt_main.bean.ProvinceBean
import com.calderio.cpt_main.bean.QAListBean
import com.calderio.cpt_main.bean.response.ActiveJobDetailSendResponseBean
import com.calderio.cpt_main.bean.response.ActiveJobResponseBean
import com.calderio.cpt_main.bean.response.ActivejobDetailResponseBean
import com.calderio.cpt_main.bean.response.AddStaffResponseBean
import com.calderio.cpt_main.bean.response.BankResponseData
import com.calderio.cpt_main.bean.response.BindAccountResponseData
import com.calderio.cpt_main.bean.response.BusinessDetail
import com.calderio.cpt_main.bean.response.BusinessFull
import com.calderio.cpt_main.bean.response.BusinessPart
import com.calderio.cpt_main.bean.response.BusinessPromotion
import com.calderio.cpt_main.bean.response.BusinessResult
import com.calderio.cpt_main.bean.response.ChangeAccountResponseData
import com.calderio.cpt_main.bean.response.CopyPostDetail
import com.calderio.cpt_main.bean.response.CreateGroupResponseBean
import com.calderio.cpt_main.bean.response.DeleteAllNotificationResponseBean
import com.calderio.cpt_main.bean.response.DeleteNotificationResponseBean
import com.calderio.cpt_main.bean.response.DepositLogResponseData
import com.calderio.cpt_main.bean.response.EditStaffDetailResponseBean
import com.calderio.cpt_main.bean.response.EditStaffResponseBean
import com.calderio.cpt_main.bean.response.EmployeeListResponseData
import com.calderio.cpt_main.bean.response.EmployerDetailResponseData
import com.calderio.cpt_main.bean.response.EmployerJobResponseData
import com.calderio.cpt_main.bean.response.EmployerNotFullJobResponseData
import com.calderio.cpt_main.bean.response.EmployerNoticeStaffResponseData
import com.calderio.cpt_main.bean.response.EmployerResponse
import com.calderio.cpt_main.bean.response.EvaluationListResponseData
import com.calderio.cpt_main.bean.response.HistoryDetailResponseBean
import com.calderio.cpt_main.bean.response.HistoryResponseBean
import com.calderio.cpt_main.bean.response.IndustryListResponseData
import com.calderio.cpt_main.bean.response.LabourRequest
import com.calderio.cpt_main.bean.response.MemberJobResponseData
import com.calderio.cpt_main.bean.response.MemberTurnRateResponseData
import com.calderio.cpt_main.bean.response.NewWaitingActiveJob
import com.calderio.cpt_main.bean.response.NewWaitingListMembers
import com.calderio.cpt_main.bean.response.NewWaitingMoreJob
import com.calderio.cpt_main.bean.response.NotificationResponseBean
import com.calderio.cpt_main.bean.response.ParentListResponseData
import com.calderio.cpt_main.bean.response.PostReqest
import com.calderio.cpt_main.bean.response.QAListResponseData
import com.calderio.cpt_main.bean.response.ReadNotificationResponseBean
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.bean.response.RecruiterLoginBean
import com.calderio.cpt_main.bean.response.RecruiterProfile
import com.calderio.cpt_main.bean.response.RegisterIdResponseBean
import com.calderio.cpt_main.bean.response.RequestDetail
import com.calderio.cpt_main.bean.response.ScanMemberResponseData
import com.calderio.cpt_main.bean.response.StaffDetailResponseBean
import com.calderio.cpt_main.bean.response.StaffInfoResponseBean
import com.calderio.cpt_main.bean.response.StaffInfoResponseData
import com.calderio.cpt_main.bean.response.StaffListResponseBean
import com.calderio.cpt_main.bean.response.StaffWorkingHistoryResponseData
import com.calderio.cpt_main.bean.response.StaffWorkingLogResponseData
import com.calderio.cpt_main.bean.response.UpdateStatusResponseBean
import com.calderio.cpt_main.bean.response.WaitingListAppliedResponseBean
import com.calderio.cpt_main.bean.response.WaitingListResponseBean
import com.calderio.cpt_main.bean.response.WeekPending
import com.calderio.cpt_main.bean.response.ZipLocation
import com.calderio.cs_cptserver.bean.IndustryInfo
import com.calderio.cs_cptserver.bean.RecipientInfo

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Tag

/**
 * Retrofit binds each argument by its annotation, never by the Kotlin parameter name, so an
 * argument named contentType can fill the Accept header. When editing a signature, keep the
 * annotations and the callers' argument order in step.
 */
interface RecruiterApiServer {

    /**
     * The login fields in params are appended to the URL as query pairs, and the POST body stays
     * empty. No Authorization header is declared, so this call can run before any token exists;
     * the RecruiterLoginBean payload comes inside BaseBean.
     */
    @POST("/index.php/api/recruiter/auth/login")
    fun recruiterLogin(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String
    ): Observable<BaseBean<RecruiterLoginBean>>

    /**
     * A GET with no query at all, so only the three header values shape the request. The argument
     * named contentType goes to Accept, and networkContentType goes to Content-Type.
     */
    @GET("/index.php/api/recruiter/profile/info")
    fun recruiterProfile(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<RecruiterProfile>>

    /**
     * When registerId is null, Retrofit leaves the registration_id parameter out of the URL
     * instead of sending an empty or literal null value. The reply is a bare
     * RegisterIdResponseBean, not wrapped in BaseBean.
     */
    @POST("/index.php/api/recruiter/auth/registration")
    fun updateRegisterId(
        @Query("registration_id") registerId: String?,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<RegisterIdResponseBean>

    /**
     * Each entry of params becomes a URL-encoded query pair; an empty map requests the bare path.
     * The reply type is a dedicated bean rather than BaseBean.
     */
    @GET("/index.php/api/recruiter/notifications/index")
    fun getNotificationList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<NotificationResponseBean>

    /**
     * A null id drops the id query parameter altogether, and the POST still goes out with an empty
     * body.
     */
    @POST("/index.php/api/recruiter/notifications/read")
    fun readNotification(
        @Query("id") id: String?,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ReadNotificationResponseBean>

    /**
     * Handles id the same way as readNotification: null means no id parameter is sent.
     */
    @POST("/index.php/api/recruiter/notifications/destroy")
    fun deleteNotification(
        @Query("id") id: String?,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<DeleteNotificationResponseBean>

    /**
     * Carries nothing but the three headers and an empty POST body; there is no argument to narrow
     * what is deleted.
     */
    @POST("/index.php/api/recruiter/notifications/destroy/all")
    fun deleteAllNotification(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<DeleteAllNotificationResponseBean>

    /**
     * Query keys come entirely from the caller's map, and Retrofit URL-encodes both keys and
     * values.
     */
    @GET("/index.php/api/recruiter/history/index")
    fun getHistoryList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<HistoryResponseBean>

    /**
     * jobId is nullable, and a null value omits job_id from the URL rather than failing on the
     * client.
     */
    @GET("/index.php/api/recruiter/history/detail")
    fun getHistoryDetailList(
        @Query("job_id") jobId: String?,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<HistoryDetailResponseBean>

    /**
     * The return type is declared nullable, so Kotlin callers need a safe call or null check
     * before subscribing. The following getActiveJobDetail reads the schedules path, takes a
     * non-null job id and returns a non-null Observable.
     */
    @GET("/index.php/api/recruiter/active-jobs/index")
    fun getActiveJobList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ActiveJobResponseBean>?

    @GET("/index.php/api/recruiter/schedules/index")
    fun getActiveJobDetail(
        @Query("job_id") jobId: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ActivejobDetailResponseBean>

    /**
     * job_id is non-null here, so every request carries it. The CopyPostDetail payload is the same
     * type getLatelyPostDetail returns.
     */
    @GET("/index.php/api/recruiter/active-jobs/detail")
    fun getCopyPostDetail(
        @Query("job_id") job_id: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<CopyPostDetail>>

    /**
     * employer_id is always sent, and the payload is a list of PostReqest wrapped in BaseBean.
     */
    @GET("/index.php/api/recruiter/active-jobs/requisitions")
    fun getRequestsById(
        @Query("employer_id") employer_id: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<PostReqest>>>

    /**
     * The employerId argument goes out under the query name employer_admin_id, not employer_id.
     * Retrofit URL-encodes job_title, so a title with spaces or symbols needs no manual escaping.
     * Parameters appear in declared order: employer_admin_id first, then job_title.
     */
    @GET("/index.php/api/recruiter/active-jobs/lately")
    fun getLatelyPostDetail(
        @Query("employer_admin_id") employerId: String,
        @Query("job_title") job_title: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<CopyPostDetail>>

    /**
     * The postal code is sent as given, apart from URL encoding, and the ZipLocation payload is
     * read from BaseBean.
     */
    @GET("/index.php/api/recruiter/active-jobs/coordinates")
    fun getZipLocation(
        @Query("postal_code") postal_code: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<ZipLocation>>

    @FormUrlEncoded
    @POST("/index.php/api/recruiter/job/repeat")
    fun repeatJob(
        @FieldMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Any>>

    /**
     * Yields a String inside BaseBean rather than a binary body. getActiveJobPDfUrl below has the
     * identical signature for the pdf path, and both return nullable Observables. getIndustry,
     * after them, takes only headers and returns IndustryInfo from the cs_cptserver bean package.
     */
    @GET("/index.php/api/recruiter/active-jobs/staff-applied/excel")
    fun getActiveJobExcelUrl(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<String>>?

    @GET("/index.php/api/recruiter/active-jobs/staff-applied/pdf")
    fun getActiveJobPDfUrl(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<String>>?

    @GET("/index.php/api/recruiter/industry/index")
    fun getIndustry(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accpet: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<IndustryInfo>>>

    /**
     * Takes only headers and returns a list of RecipientInfo, which also comes from the
     * cs_cptserver bean package rather than this module's beans.
     */
    @GET("/index.php/api/recruiter/recipient-group/index")
    fun getRecipientList(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<RecipientInfo>>>

    /**
     * A POST whose parameters all go in the query string, with a nullable return. The following
     * changeRequestState accepts any read-only Map instead of requiring a HashMap, and returns a
     * non-null Observable.
     */
    @POST("/index.php/api/recruiter/job/change/status")
    fun changeJobStatus(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>?

    @POST("/index.php/api/recruiter/labour-request/update")
    fun changeRequestState(
        @QueryMap params: Map<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * Requires a non-null id, and the RequestDetail payload is read from BaseBean.
     */
    @GET("/index.php/api/recruiter/labour-request/detail")
    fun getRequestDetail(
        @Query("id") id: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<RequestDetail>>

    /**
     * Page number and size are passed as strings, so callers convert numbers themselves. For
     * example, day "2024-01-01", page 2, size 20 yields ?day=2024-01-01&cur_page=2&page_size=20,
     * in declaration order.
     */
    @GET("/index.php/api/recruiter/labour-request/index")
    fun getRequestList(
        @Query("day") day: String,
        @Query("cur_page") cur_page: String,
        @Query("page_size") page_size: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<LabourRequest>>

    /**
     * Takes the day string in the same form getRequestList sends. The reply is only an ErrorBean
     * with no payload.
     */
    @POST("/index.php/api/recruiter/labour-request/approve/all")
    fun approveAllRequest(
        @Query("day") day: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * The EmployeeListResponseData payload comes inside BaseBean, and the filters come from the
     * caller's map.
     */
    @GET("/index.php/api/recruiter/employee/list")
    fun getEmployeeList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<EmployeeListResponseData>>

    /**
     * Returns a nullable Observable of a list of StaffInfoResponseData. The following
     * getMemberDetail, non-null, returns ScanMemberResponseData.
     */
    @GET("/index.php/api/recruiter/employee/search")
    fun getStaffByName(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<StaffInfoResponseData>>>?

    @GET("/index.php/api/recruiter/member/detail")
    fun getMemberDetail(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<ScanMemberResponseData>>

    /**
     * A deletion sent as POST with its keys in the query string. The reply is an ErrorBean only.
     */
    @POST("/index.php/api/recruiter/staff/working/history/logs/delete")
    fun deleteStaffWorkingLog(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * Like the other ErrorBean-only POSTs, this sends the map as query pairs and reads no typed
     * payload.
     */
    @POST("/index.php/api/recruiter/promotion/code/issue")
    fun submitPromoCode(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * The second form method: the FieldMap entries go into a URL-encoded request body. It returns
     * a nullable Observable with a Boolean payload, and the following getQAList returns
     * QAListResponseData through a non-null Observable.
     */
    @FormUrlEncoded
    @POST("/index.php/api/recruiter/qa/answer")
    fun submitAnswer(
        @FieldMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>?

    @GET("/index.php/api/recruiter/qa/list")
    fun getQAList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<QAListResponseData>>

    /**
     * The payload type is QAListBean from the bean package, not QAListResponseData as getQAList
     * returns.
     */
    @GET("/index.php/api/recruiter/qa/detail")
    fun getQADetail(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<QAListBean>>

    /**
     * The path segment is spelled employemt, and submitEvaluation uses the same spelling.
     * Correcting it here alone would send the two calls to different URLs.
     */
    @GET("/index.php/api/recruiter/employemt/reviews/list")
    fun getReviewList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<EvaluationListResponseData>>

    /**
     * Returns a nullable Observable. The following getStaffList takes a read-only Map and returns
     * a bare StaffListResponseBean.
     */
    @POST("/index.php/api/recruiter/employemt/reviews/store")
    fun submitEvaluation(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>?

    @GET("/index.php/api/recruiter/staff/list")
    fun getStaffList(
        @QueryMap params: Map<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<StaffListResponseBean>

    /**
     * Shares the schedules path prefix with getActiveJobDetail. The UpdateStatusResponseBean reply
     * is not wrapped in BaseBean.
     */
    @POST("/index.php/api/recruiter/schedules/status")
    fun updateStatus(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<UpdateStatusResponseBean>

    /**
     * Takes a read-only Map, so callers may pass mapOf(...) directly, unlike the HashMap-only
     * methods.
     */
    @POST("/index.php/api/recruiter/staff/info/edit")
    fun submitStaffDetail(
        @QueryMap params: Map<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<EditStaffResponseBean>

    /**
     * Also accepts any Map, and replies with EditStaffDetailResponseBean rather than the
     * EditStaffResponseBean of submitStaffDetail.
     */
    @POST("/index.php/api/recruiter/staff/update")
    fun updateStaffInfo(
        @QueryMap params: Map<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<EditStaffDetailResponseBean>

    /**
     * The lookup keys come from the caller's map. The reply is a bare StaffInfoResponseBean, which
     * differs from the StaffInfoResponseData list that getStaffByName returns.
     */
    @GET("/index.php/api/recruiter/staff/nric")
    fun getStaffInfo(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<StaffInfoResponseBean>

    /**
     * Adds to a schedule, while historyDetailAddStaff below adds through the history path. Both
     * return AddStaffResponseBean, so one result handler can serve either.
     */
    @POST("/index.php/api/recruiter/schedules/staff/add")
    fun activeJobAddStaff(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<AddStaffResponseBean>

    /**
     * The same signature and reply type as activeJobAddStaff, with only the path differing.
     */
    @POST("/index.php/api/recruiter/history/staff/add")
    fun historyDetailAddStaff(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<AddStaffResponseBean>

    /**
     * Returns a nullable Observable. The following getStaffWorkingHistoryList returns
     * StaffWorkingHistoryResponseData through a non-null one.
     */
    @POST("/index.php/api/recruiter/member/register")
    fun memberRegister(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>?

    @GET("/index.php/api/recruiter/staff/working/history")
    fun getStaffWorkingHistoryList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<StaffWorkingHistoryResponseData>>

    /**
     * Returns a nullable Observable with a String payload. The following forgotPasswordSendEmail
     * takes no Authorization header, like the other two password-recovery calls.
     */
    @GET("/index.php/api/recruiter/staff/working/history/export")
    fun getStaffWorkingHistoryExportUrl(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<String>>?


    @POST("/index.php/api/recruiter/auth/password/forget/email")
    fun forgotPasswordSendEmail(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String
    ): Observable<ErrorBean>

    /**
     * No Authorization header is declared; the entries in params go in the query string and the
     * reply is an ErrorBean.
     */
    @POST("/index.php/api/recruiter/auth/password/forget/code-verify")
    fun verifyEmailOTP(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String
    ): Observable<ErrorBean>

    /**
     * Also has no token header, so the whole password-recovery sequence can run without a
     * logged-in session.
     */
    @POST("/index.php/api/recruiter/auth/password/forget")
    fun submitForgotPassword(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String
    ): Observable<ErrorBean>

    /**
     * The StaffWorkingLogResponseData payload comes inside BaseBean; deleteStaffWorkingLog uses
     * the same logs path with a delete suffix.
     */
    @GET("/index.php/api/recruiter/staff/working/history/logs")
    fun getStaffWorkingLogData(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<StaffWorkingLogResponseData>>

    /**
     * Sends its parameters in the query string, and the CreateGroupResponseBean reply is not
     * wrapped in BaseBean.
     */
    @POST("/index.php/api/recruiter/chat-room/create")
    fun createGroup(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<CreateGroupResponseBean>

    @POST("/index.php/api/recruiter/im/batchsendmsg")
    @Multipart
    fun groupSend(
        @Part parts: List<MultipartBody.Part>,
        @Tag networkContentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * Returns a nullable Observable. The following getMemberJobList is also nullable, and
     * getWaitingList after it names its Content-Type argument contentType and its Accept argument
     * accept.
     */
    @GET("/index.php/api/recruiter/member/turn-up-rate")
    fun getMemberTurnUpRate(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<MemberTurnRateResponseData>>?

    @GET("/index.php/api/recruiter/employee/job")
    fun getMemberJobList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<MemberJobResponseData>>?

    @GET("/index.php/api/recruiter/waiting/list")
    fun getWaitingList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") tokenStr: String
    ): Observable<WaitingListResponseBean>

    /**
     * Both ids are required and sent in declared order, member_id then job_id. The reply is
     * BaseBean with an untyped Any payload.
     */
    @POST("/index.php/api/recruiter/waiting/staff/add")
    fun addStaff2Job(
        @Query("member_id") member_id: String,
        @Query("job_id") job_id: String,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Any>>

    /**
     * The payload is a list of WeekPending inside BaseBean, keyed by the same day query used by
     * the labour-request calls.
     */
    @GET("/index.php/api/recruiter/labour-request/week")
    fun queryWeekPending(
        @Query("day") day: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<WeekPending>>>

    /**
     * token is nullable, and Retrofit skips a header whose value is null, so a null token sends
     * the request with no Authorization header. The return type is nullable too.
     */
    @GET("/index.php/api/recruiter/nationality/list")
    fun getNationalList(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") token: String?
    ): Observable<BaseBean<List<String>>>?


    @POST("/index.php/api/recruiter/schedules/send")
    fun sendToEmployer(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ActiveJobDetailSendResponseBean>

    /**
     * Returns a MutableList payload through a nullable Observable. The following getEmployerList
     * returns EmployerResponse through a non-null Observable.
     */
    @GET("/index.php/api/recruiter/recruiter/list")
    fun getRecruiterList(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<MutableList<RecruiterListResponseBean>>>?

    @GET("/index.php/api/recruiter/employer/index")
    fun getEmployerList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<EmployerResponse>>

    /**
     * Returns a nullable Observable of a list. The following getEmployerDetail sends its
     * employer_id argument under the query name id.
     */
    @GET("/index.php/api/recruiter/employer/day/work")
    fun getEmployerJobByDay(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<EmployerJobResponseData>>>?

    @GET("/index.php/api/recruiter/employer/detail")
    fun getEmployerDetail(
        @Query("id") employer_id: String,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<EmployerDetailResponseData>>

    /**
     * Parameters travel in the query string, and the reply is an ErrorBean only.
     */
    @POST("/index.php/api/recruiter/job/topping")
    fun topJob(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * Wraps the list in PageInfo inside BaseBean, as do the three employer list calls that follow.
     * Paging keys come from the caller's map.
     */
    @GET("/index.php/api/recruiter/employer/full-time-job/list")
    fun getBusinessFullList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<PageInfo<BusinessFull>>>

    /**
     * Same PageInfo shape as getBusinessFullList, with BusinessPart items.
     */
    @GET("/index.php/api/recruiter/employer/job/list")
    fun getBusinessPartList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<PageInfo<BusinessPart>>>

    /**
     * Same PageInfo shape again, with BusinessPromotion items.
     */
    @GET("/index.php/api/recruiter/employer/promotion/list")
    fun getBusinessPromotionList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<PageInfo<BusinessPromotion>>>

    /**
     * Same PageInfo shape, with BusinessResult items; getBusinessDetail below takes the id for one
     * entry.
     */
    @GET("/index.php/api/recruiter/employer/has/list")
    fun getBusinessList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<PageInfo<BusinessResult>>>

    /**
     * businessId is nullable, and a null value omits the id parameter from the URL.
     */
    @GET("/index.php/api/recruiter/employer/has/detail")
    fun getBusinessDetail(
        @Query("id") businessId: String?,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<BusinessDetail>>

    /**
     * The ChangeAccountResponseData payload comes inside BaseBean. The parameters ride in the
     * query string of a POST.
     */
    @POST("/index.php/api/recruiter/relation/account/toggle-account")
    fun changeAccount(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<ChangeAccountResponseData>>

    /**
     * Shares the relation/account prefix with the list, create and toggle calls around it. The
     * reply is an ErrorBean only.
     */
    @POST("/index.php/api/recruiter/relation/account/delete")
    fun deleteRelationAccount(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * The payload is a list of BindAccountResponseData inside BaseBean.
     */
    @GET("/index.php/api/recruiter/relation/account")
    fun getRelationAccountList(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<BindAccountResponseData>>>

    /**
     * Creation is a POST with its fields in the query string, and the reply carries no payload
     * beyond ErrorBean.
     */
    @POST("/index.php/api/recruiter/relation/account/create")
    fun bindSharedAccount(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * The Boolean payload comes inside BaseBean, and the Observable is non-null, unlike the SMS
     * variant below.
     */
    @POST("/index.php/api/recruiter/staff/working/history/send-email")
    fun staffWorkingSendEmail(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>

    /**
     * Returns a nullable Observable. The following WhatsApp variant is nullable as well, and
     * waitingListApplied after it returns a bare WaitingListAppliedResponseBean.
     */
    @POST("/index.php/api/recruiter/staff/working/history/send-sms")
    fun staffWorkingSendSMS(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>?

    @POST("/index.php/api/recruiter/staff/working/history/send-whats-app")
    fun staffWorkingSendWhatsAppMessage(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>?

    @POST("/index.php/api/recruiter/waiting/applied")
    fun waitingListApplied(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") tokenStr: String
    ): Observable<WaitingListAppliedResponseBean>

    /**
     * Takes a read-only Map, and the StaffDetailResponseBean reply is not wrapped in BaseBean.
     */
    @GET("/index.php/api/recruiter/staff/info")
    fun getStaffDetail(
        @QueryMap params: Map<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<StaffDetailResponseBean>

    /**
     * Sends its status fields as query pairs on a POST, and the reply is an ErrorBean only.
     */
    @POST("/index.php/api/recruiter/employee/update/status")
    fun changeMemberStatus(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * The EmployerNotFullJobResponseData payload comes inside BaseBean, with filters from the
     * caller's map.
     */
    @GET("/index.php/api/recruiter/employer-not-full/job")
    fun getEmployerNotFullJob(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<EmployerNotFullJobResponseData>>

    /**
     * One of the few calls with no Authorization header, and it takes no query parameters, so
     * every request is identical.
     */
    @GET("/index.php/api/recruiter/bank/list")
    fun getBankList(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String
    ): Observable<BaseBean<MutableList<BankResponseData>>>

    /**
     * Its keys travel in the query string, and the reply is an ErrorBean only.
     */
    @POST("/index.php/api/recruiter/job/schedule/no-show")
    fun setNoShow(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * The Boolean payload is read from BaseBean, and the rate values go in the query string, not
     * in a body.
     */
    @POST("/index.php/api/recruiter/job/attendance/update-hourly-rate")
    fun updateHourlyRate(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>

    /**
     * Shares the job/schedule prefix with setNoShow, but returns a Boolean payload instead of a
     * bare ErrorBean.
     */
    @POST("/index.php/api/recruiter/job/schedule/cash-paid")
    fun setAsCashPaid(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>

    /**
     * The payload is a list of DepositLogResponseData wrapped in BaseBean.
     */
    @GET("/index.php/api/recruiter/employee/deposit/log")
    fun getDepositLog(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<List<DepositLogResponseData>>>

    /**
     * The EmployerNoticeStaffResponseData payload comes inside BaseBean; sendNotification posts to
     * the notice subpath of the same route.
     */
    @GET("/index.php/api/recruiter/worked/history")
    fun getWorkedStaffs(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<EmployerNoticeStaffResponseData>>

    /**
     * The reply payload is typed Any, so callers read nothing typed from it.
     */
    @POST("/index.php/api/recruiter/adhoc/update/need-people")
    fun updateNeedCount(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Any>>

    /**
     * Shares the worked/history route with getWorkedStaffs. The reply is a Boolean inside
     * BaseBean.
     */
    @POST("/index.php/api/recruiter/worked/history/notice")
    fun sendNotification(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<Boolean>>

    /**
     * Unlike the password-recovery calls, this one requires an Authorization header.
     */
    @POST("/index.php/api/recruiter/setting/re-password")
    fun resetPassword(
        @QueryMap params: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<ErrorBean>

    /**
     * Takes only headers and returns a MutableList of ParentListResponseData.
     */
    @GET("/index.php/api/recruiter/employer/parent/list")
    fun getParentList(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<MutableList<ParentListResponseData>>>

    /**
     * Declares no Authorization header, and takes no parameters beyond Content-Type and Accept.
     */
    @GET("/index.php/api/recruiter/industry/list")
    fun getIndustryList(
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String
    ): Observable<BaseBean<MutableList<IndustryListResponseData>>>

    /**
     * The query map parameter is named map here, but binds like params elsewhere. The
     * NewWaitingActiveJob items come paged in PageInfo.
     */
    @GET("/index.php/api/recruiter/waiting/active-jobs")
    fun getNewWaitingActiveList(
        @QueryMap map: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<PageInfo<NewWaitingActiveJob>>>

    /**
     * Search terms come from the caller's map. The NewWaitingListMembers results are paged in
     * PageInfo.
     */
    @GET("/index.php/api/recruiter/waiting/search")
    fun searchNewWaitingList(
        @QueryMap map: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<PageInfo<NewWaitingListMembers>>>

    /**
     * Returns a single NewWaitingMoreJob payload, not a paged list.
     */
    @GET("/index.php/api/recruiter/waiting/employee/more")
    fun getMemberWaitingMore(
        @QueryMap map: HashMap<String, String>,
        @Header("Content-Type") networkContentType: String,
        @Header("Accept") contentType: String,
        @Header("Authorization") tokenStr: String
    ): Observable<BaseBean<NewWaitingMoreJob>>

    /**
     * Like getNationalList, a null token omits the Authorization header. The payload is a list of
     * ProvinceBean.
     */
    @GET("/index.php/api/recruiter/area")
    fun getMalayArea(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("Authorization") token: String?
    ): Observable<BaseBean<List<ProvinceBean>>>

}
