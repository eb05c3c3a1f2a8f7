/*
 * Collects the server endpoints the app calls as public static final String constants, grouped by
 * feature. Nearly all are paths under /index.php/api/recruiter/ with no scheme or host, so a
 * request needs a host in front, such as the country-specific Constants.API_BASE_URL set in
 * BaseApplication.onCreate. As compile-time constants, the values are copied into the classes that
 * use them, so changing one means recompiling those classes too. The class holds no state and no
 * methods.
 */
package com.calderio.cs_cptserver.comm;

/**
 * 接口Api地址
 */
public class CommApi {
    //recruiter login
    public static final String API_RECRUITER_LOGIN = "/index.php/api/recruiter/auth/login";
    //recruiter profile
    public static final String API_RECRUITER_PROFILE = "/index.php/api/recruiter/profile/info";
    //chat send message
    public static final String API_SEND_GROUP_MESSAGE = "/index.php/api/recruiter/im/batchsendmsg";
    //labour request lately list
    public static final String API_REQUEST_LIST = "/index.php/api/recruiter/labour-request/index";
    //labour request pending list
    public static final String API_REQUEST_PENDING = "/index.php/api/recruiter/labour-request/week";
    //labour request detail
    public static final String API_REQUEST_DETAIL = "/index.php/api/recruiter/labour-request/detail";
    //employer detail
    public static final String API_EMPLOYER_DETAIL = "/index.php/api/recruiter/employer/detail";
    // approve all pending
    public static final String API_APPROVEALL_REQUEST = "/index.php/api/recruiter/labour-request/approve/all";
    //changge labour-request-state
    public static final String API_CHANGE_REQUEST_STATE = "/index.php/api/recruiter/labour-request/update";
    // active job date
    public static final String API_GET_COORDINATES = "/index.php/api/recruiter/active-jobs/coordinates";
    //active job get employer and requisition
    public static final String API_POSY_GET_REQUESTS = "/index.php/api/recruiter/active-jobs/requisitions";
    //char Industry id and  name
    public static final String API_INDUSTRY = "/index.php/api/recruiter/industry/index";
    //Malay  postcode list
    public static final String API_MALAY_AREA = "/index.php/api/recruiter/area";
    //post lately detail
    public static final String API_POST_LATELY_DETAIL = "/index.php/api/recruiter/active-jobs/lately";
    // post Job Detail
    public static final String API_POST_COPY_DETAIL = "/index.php/api/recruiter/active-jobs/detail";
    //post edit job
    public static final String API_EDIT_JOB = "/index.php/api/recruiter/active-jobs/update";
    //post Job
    public static final String API_POST_JOB = "/index.php/api/recruiter/active-jobs/store";
    //national list
    public static final String API_NATIONAL_LIST = "/index.php/api/recruiter/nationality/list";
    //employer list
    public static final String API_EMPLOYER_LIST = "/index.php/api/recruiter/employer/index";

    /**
     * Lookup lists of banks, parent employers and industries; industry/list is a different path
     * from API_INDUSTRY's industry/index, so the two constants are not interchangeable.
     */
    public static final String URL_GET_BANK_LIST = "/index.php/api/recruiter/bank/list";
    public static final String URL_GET_PARENT_LIST = "/index.php/api/recruiter/employer/parent/list";
    public static final String URL_GET_INDUSTRY_LIST = "/index.php/api/recruiter/industry/list";
    /**
     * The linked-account list, create, delete and toggle-account endpoints share the
     * relation/account prefix.
     */
    public static final String URL_GET_RELATION_ACCOUNT_LIST = "/index.php/api/recruiter/relation/account";
    public static final String URL_BIND_SHARE_ACCOUNT = "/index.php/api/recruiter/relation/account/create";
    public static final String URL_DELETE_RELATION_ACCOUNT = "/index.php/api/recruiter/relation/account/delete";
    public static final String URL_CHANGE_ACCOUNT = "/index.php/api/recruiter/relation/account/toggle-account";
    /**
     * Unlike the other constants, these two terms pages are complete http addresses, so putting an
     * API host in front of them would give a broken URL.
     */
    public static final String URL_PRIVACY_POLICY = "http://recruit.example/terms/PrivacyPolicy_recruiters.html";
    public static final String URL_TERMS_CONDITIONS = "http://recruit.example/terms/TermsAndConditions.html";

    /**
     * Three forgot-password endpoints under auth/password/forget, plus URL_RESET_PASSWORD, which
     * lives under setting/ instead.
     */
    public static final String URL_FORGOT_PASSWORD_SEND_EMAIL = "/index.php/api/recruiter/auth/password/forget/email";
    public static final String URL_FORGOT_PASSWORD_VERIFY_EMAIL_CODE = "/index.php/api/recruiter/auth/password/forget/code-verify";
    public static final String URL_FORGOT_PASSWORD_SUBMIT = "/index.php/api/recruiter/auth/password/forget";
    public static final String URL_RESET_PASSWORD = "/index.php/api/recruiter/setting/re-password";


    /**
     * Every waiting-list endpoint shares the waiting/ prefix; the names mix UEL_ and URL_
     * prefixes, so searching by path finds them more reliably than by name.
     */
    public static final String UEL_NEW_WAITING_LIST = "/index.php/api/recruiter/waiting/search";
    public static final String URL_NEW_WAITING_MORE = "/index.php/api/recruiter/waiting/employee/more";
    public static final String URL_NEW_WAITING_ACTIVE = "/index.php/api/recruiter/waiting/active-jobs";
    public static final String URL_NEW_WAITING_ADD_STAFF = "/index.php/api/recruiter/waiting/staff/add";
    public static final String URL_WAITING_LIST = "/index.php/api/recruiter/waiting/list";
    public static final String URL_WAITING_LIST_APPLIED = "/index.php/api/recruiter/waiting/applied";

    /**
     * Q&A list, detail and answer submission, all under qa/.
     */
    public static final String URL_QA_LIST = "/index.php/api/recruiter/qa/list";
    public static final String URL_QA_DETAIL = "/index.php/api/recruiter/qa/detail";
    public static final String URL_SUBMIT_QA_ANSWER = "/index.php/api/recruiter/qa/answer";
    public static final String URL_RECRUITER_LIST = "/index.php/api/recruiter/recruiter/list";
    /**
     * The BUSINESS constants point at employer/ paths: has/list and has/detail, then job/list,
     * full-time-job/list and promotion/list.
     */
    public static final String URL_BUSINESS_LIST = "/index.php/api/recruiter/employer/has/list";
    public static final String URL_BUSINESS_DETAIL = "/index.php/api/recruiter/employer/has/detail";
    public static final String URL_BUSINESS_PART_LIST = "/index.php/api/recruiter/employer/job/list";
    public static final String URL_BUSINESS_FULL_LIST = "/index.php/api/recruiter/employer/full-time-job/list";
    public static final String URL_BUSINESS_PROMOTION_LIST = "/index.php/api/recruiter/employer/promotion/list";
    /**
     * Review list and store both use the employemt/reviews segment exactly as written here.
     */
    public static final String URL_GET_REVIEW_LIST = "/index.php/api/recruiter/employemt/reviews/list";
    public static final String URL_SUBMIT_EVALUATION = "/index.php/api/recruiter/employemt/reviews/store";
    public static final String URL_SUBMIT_PROMO_CODE = "/index.php/api/recruiter/promotion/code/issue";
    /**
     * Employer create and update follow the same store/update pairing used by the active-jobs
     * paths.
     */
    public static final String URL_CREATE_EMPLOYER = "/index.php/api/recruiter/employer/store";
    public static final String URL_UPDATE_EMPLOYER = "/index.php/api/recruiter/employer/update";
    /**
     * Notification index, read, destroy and destroy/all, all under notifications/.
     */
    public static final String URL_NOTIFICATION_LIST = "/index.php/api/recruiter/notifications/index";
    public static final String URL_READ_NOTIFICATION = "/index.php/api/recruiter/notifications/read";
    public static final String URL_DELETE_NOTIFICATION = "/index.php/api/recruiter/notifications/destroy";
    public static final String URL_DELETE_ALL_NOTIFICATION = "/index.php/api/recruiter/notifications/destroy/all";
    public static final String URL_MEMBER_REGISTER = "/index.php/api/recruiter/member/register";
    /**
     * Employee list, search, deposit log and job list share the employee/ prefix;
     * URL_GET_STAFF_BY_NAME is an employee/search path despite its staff name.
     */
    public static final String URL_GET_EMPLOYEE_LIST = "/index.php/api/recruiter/employee/list";
    public static final String URL_GET_STAFF_BY_NAME = "/index.php/api/recruiter/employee/search";
    public static final String URL_GET_DEPOSIT_LOG_LIST = "/index.php/api/recruiter/employee/deposit/log";
    public static final String URL_GET_MEMBER_JOB_LIST = "/index.php/api/recruiter/employee/job";
    /**
     * Job repeat and status change sit under job/, while employee status uses
     * employee/update/status, a different word order from job/change/status.
     */
    public static final String URL_REPEAT_JOB = "/index.php/api/recruiter/job/repeat";
    public static final String URL_CHANGE_JOB_STATUS = "/index.php/api/recruiter/job/change/status";
    public static final String URL_CHANGE_EMPLOYEE_STATUS = "/index.php/api/recruiter/employee/update/status";
    public static final String URL_GET_EMPLOYER_WORKED_STAFF_LIST = "/index.php/api/recruiter/worked/history";
    public static final String URL_SEND_NOTICE = "/index.php/api/recruiter/worked/history/notice";
    public static final String URL_GET_EMPLOYER_NOT_FULL_JOB = "/index.php/api/recruiter/employer-not-full/job";
    public static final String URL_GET_EMPLOYER_JOB_BY_DAY = "/index.php/api/recruiter/employer/day/work";
    /**
     * The export constants end in _URL but are relative paths like the rest; the staff working
     * export sits under staff/working/history with the group further down.
     */
    public static final String URL_GET_TURN_UP_RATE = "/index.php/api/recruiter/member/turn-up-rate";
    public static final String URL_GET_ACTIVE_JOB_LIST = "/index.php/api/recruiter/active-jobs/index";
    public static final String URL_GET_ACTIVE_JOB_PDF_URL = "/index.php/api/recruiter/active-jobs/staff-applied/pdf";
    public static final String URL_GET_ACTIVE_JOB_EXCEL_URL = "/index.php/api/recruiter/active-jobs/staff-applied/excel";
    public static final String URL_GET_STAFF_WORKING_EXPORT_URL = "/index.php/api/recruiter/staff/working/history/export";
    /**
     * Member detail is read from member/detail; compare URL_ACTIVE_JOB_GET_STAFF_INFO, which looks
     * staff up under staff/nric.
     */
    public static final String URL_SCAN_MEMBER_INFO = "/index.php/api/recruiter/member/detail";

    // Active job
    public static final String URL_ACTIVE_JOB_DETAIL = "/index.php/api/recruiter/schedules/index";
    /**
     * Schedule actions beside URL_ACTIVE_JOB_DETAIL: adding staff, sending and staff status live
     * under schedules/, while topping lives under job/.
     */
    public static final String URL_ACTIVE_JOB_ADD_STAFF = "/index.php/api/recruiter/schedules/staff/add";
    public static final String URL_ACTIVE_JOB_SEND_TO_EMPLOYER = "/index.php/api/recruiter/schedules/send";
    public static final String URL_ACTIVE_JOB_GET_STAFF_INFO = "/index.php/api/recruiter/staff/nric";
    public static final String URL_ACTIVE_JOB_LIST_TOP_JOB = "/index.php/api/recruiter/job/topping";
    public static final String URL_ACTIVE_JOB_STAFF_STATUS = "/index.php/api/recruiter/schedules/status";

    /**
     * The need-people update sits under adhoc/, and URL_UPDATE_REGISTER_ID points at
     * auth/registration.
     */
    public static final String URL_UPDATE_JOB_NEED_COUNT = "/index.php/api/recruiter/adhoc/update/need-people";
    public static final String URL_UPDATE_REGISTER_ID = "/index.php/api/recruiter/auth/registration";

    public static final String URL_RECIPIENT_GROUP = "/index.php/api/recruiter/recipient-group/index";

    public static final String URL_CREATE_GROUP = "/index.php/api/recruiter/chat-room/create";

    /**
     * History index, detail and add-staff, all under history/.
     */
    public static final String URL_HISTORY_LIST = "/index.php/api/recruiter/history/index";
    public static final String URL_HISTORY_DETAIL_LIST = "/index.php/api/recruiter/history/detail";
    public static final String URL_HISTORY_DETAIL_ADD_STAFF = "/index.php/api/recruiter/history/staff/add";


    /**
     * Staff working history, its logs, log deletion and the email, SMS and messaging sends all
     * extend staff/working/history; the export path is URL_GET_STAFF_WORKING_EXPORT_URL above.
     */
    public static final String URL_STAFF_WORKING_HISTORY_LIST = "/index.php/api/recruiter/staff/working/history";
    public static final String URL_STAFF_WORKING_LOG_LIST = "/index.php/api/recruiter/staff/working/history/logs";
    public static final String URL_STAFF_WORKING_DELETE_LOG = "/index.php/api/recruiter/staff/working/history/logs/delete";
    public static final String URL_STAFF_WORKING_SEND_EMAIL = "/index.php/api/recruiter/staff/working/history/send-email";
    public static final String URL_STAFF_WORKING_SEND_SMS = "/index.php/api/recruiter/staff/working/history/send-sms";
    public static final String URL_STAFF_WORKING_SEND_WHATS_APP_MESSAGE = "/index.php/api/recruiter/staff/working/history/send-whats-app";


    /**
     * Cash-paid and no-show use job/schedule/ in the singular, unlike the schedules/ paths above,
     * and the hourly-rate update sits under job/attendance/.
     */
    public static final String URL_SET_AS_CASH_PAID = "/index.php/api/recruiter/job/schedule/cash-paid";
    public static final String URL_SET_NO_SHOW = "/index.php/api/recruiter/job/schedule/no-show";
    public static final String URL_UPDATE_STAFF_HOURLY_RATE = "/index.php/api/recruiter/job/attendance/update-hourly-rate";


    /**
     * Staff list, info and info/edit; URL_UPDATE_STAFF_INFO below points at staff/update, a
     * separate path from staff/info/edit.
     */
    public static final String URL_RECRUITER_GET_STAFF_LIST = "/index.php/api/recruiter/staff/list";
    public static final String URL_RECRUITER_GET_STAFF_DETAIL = "/index.php/api/recruiter/staff/info";
    public static final String URL_RECRUITER_MODIFY_STAFF_DETAIL = "/index.php/api/recruiter/staff/info/edit";

    public static final String URL_UPDATE_STAFF_INFO = "/index.php/api/recruiter/staff/update";
}
