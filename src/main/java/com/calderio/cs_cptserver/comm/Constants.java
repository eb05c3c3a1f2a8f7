/*
 * Groups the app's shared fixed values in one place: keys for locally stored settings and user
 * data, event names, request header media types, language identifiers and a few request codes and
 * URLs. Every field is static, and every field except the base API URL is also final.
 */
package com.calderio.cs_cptserver.comm;

public class Constants {
    /**
     * This is the one field that is not final, so any code can reassign it at runtime, and later
     * reads then see the new value.
     */
    public static String API_BASE_URL = "https://api.jobhub.example";
    //存储是第一次选择国家
    public static final String IS_FIRST_CHOOSE_COUNTRY = "is_first_choose_country";
    public static final String SELECT_COUNTRY = "select_country";

    //服务端推送id
    public static final String REGISTER_ID = "register_id";

    /**
     * 公用参数
     */
    public static final int REQUEST_CODE_SCAN_ONE = 1000;//打开二维码扫描界面Requestcode
    /**
     * Any code that uses this prefix must use the same value on both the encoding and the decoding
     * side.
     */
    public static final String BASE64_PREFIX = "BASE64_PREFIX_PLACEHOLDER";//编解码加密码
    /**
     * 网络配置
     */
    public static final String NETWORK_ACCEPT = "application/x.jobhub-api.v1+json";
    public static final String NETWORK_ACCEPT_V3 = "application/x.jobhub-api.v3+json";
    public static final String NETWORK_ACCEPT_V4 = "application/x.jobhub-api.v4+json";
    public static final String NETWORK_ACCEPT_V5 = "application/x.jobhub-api.v5+json";
    public static final String NETWORK_ACCEPT_V6 = "application/x.jobhub-api.v6+json";
    public static final String NETWORK_ACCEPT_V13 = "application/x.jobhub-api.v13+json";
    public static final String NETWORK_ACCEPT_V14 = "application/x.jobhub-api.v14+json";
    /**
     * Form-encoded bodies carry their fields as key=value pairs joined with '&'.
     */
    public static final String NETWORK_CONTENT_TYPE = "application/x-www-form-urlencoded";
    /***
     * 聊天相关配置
     */
    public static final int TIMSDK_APPID = Integer.parseInt("0");//即时通信云应用Id
    /**
     * The values here are storage key names, not the user ID, signature or recruiter flag
     * themselves.
     */
    public static final String IM_USER_ID = "key_im_user_id";
    public static final String IM_USER_SIGN = "key_im_user_sign";
    public static final String USER_IS_RETRUITER = "key_is_recruiter";
    public static final String UPDATE_NOTIFICATION_CONNER_MARK = "update_notification_conner_mark";
    //群聊接受发送相关
    public static final String EVENT_GROUP_SENDING_FINISH = "event_group_sending_finish";//群消息发送成功
    public static final String EVENT_EDIT_IM_GROUP_NAME = "event_edit_im_group_name";//修改群聊名字
    public static final String EVENT_CREATE_GROUP_SUCCESS = "event_create_group_success";//创建群聊成功
    public static final String EVENT_IM_UNREAD_NUM = "event_im_unread_num";//未读消息数量
    public static final String EVENT_ACCOUNT_OFFLINE = "event_im_account_offline";//被其他账号挤下线
    public static final String EVENT_CHANGE_ACCOUNT_SUCCESS = "event_change_account_success";//切换账号成功
    public static final String URL_GROUP_HEAD = "https://static.jobhub.example/public/im_group_default_icon.png";
    public static final String EVENT_SELECT_RECIPIENT_EMPLOYER = "event_select_recipient_employer";//接收雇主选中
    public static final String EVENT_SELECT_BANK = "event_select_bank";
    public static final String EVENT_SELECT_INDUSTRY = "event_select_industry";
    public static final String EVENT_SELECT_RECRUITER = "event_select_recruiter";
    public static final String EVENT_SELECT_PARENT = "event_select_parent_account";

    public static final String EVENT_POST_JOB_EMPLOYER_SELECTED = "event_post_job_employer_selected";
    public static final String EVENT_REQUEST_ACTIVEJOB_REFRESH = "event_request_activejob_refresh";
    public static final String EVENT_REQUEST_LIST_REFRESH = "event_request_list_refresh";//分配请求列表刷新
    public static final String EVENT_UPDATE_STAFF_INFO = "event_update_staff_info";//staff 编辑信息更新
    public static final String EVENT_REQUEST_REJECT_SUC = "event_request_reject_suc";//分配请求拒绝成功
    public static final String EVENT_SUBMIT_EVALUATION_SUCCESS = "event_submit_evaluation_success";//提交评价最后一步成功

    public static final String EVENT_EMPLOYER_NOTICE_SELECT_JOB = "event_employer_notice_select_job";//雇佣者通知
    //StaffWorking
    public static final String EVENT_STAFF_WORKING_SELECT_EMPLOYERS = "event_select_employers";
    public static final String EVENT_STAFF_WORKING_SELECT_JOB_TITLE = "event_select_job_title";
    public static final String EVENT_STAFF_WORKING_HISTORY_NOTICE_FILTER = "event_staff_working_history_notice_filter";//staff筛选通知

    public static final String EVENT_EMPLOYER_FILTER = "event_employer_filter";//用于雇佣者列表筛选过滤
    public static final String EVENT_ACTIVE_JOB_FILTER = "event_active_job_filter";//用于活跃职位列表筛选过滤
    public static final String EVENT_EMPLOYEE_FILTER = "event_employee_filter";//用于员工列表筛选过滤
    public static final String EVENT_REFRESH_EMPLOYER_LIST = "event_refresh_employer_list";//用于雇佣者列表刷新

    public static final String EVENT_REFRESH_PENDING_REPLIED_COUNT = "event_refresh_pending_replied_count"; //待回复数量变更
    public static final String EVENT_REFRESH_PENDING_REPLIED = "event_refresh_pending_replied";//用于刷新待回复列表
    /**
     * The value ends in "active_list" rather than "active_detail_list", unlike the constant's
     * name.
     */
    public static final String EVENT_REFRESH_ACTIVE_DETAIL_LIST = "event_refresh_active_list";//用于刷新活跃列表

    public static final String EVENT_BIND_SHARED_ACCOUNT_SUCCESS = "event_bind_shared_account_success";//绑定共享账号成功
    //新建员工成功,刷新当前整个页面数据
    public static final String EVENT_REFRESH_AFTER_ADD_STAFF = "event_refresh_after_add_staff";


    /**
     * 语言相关
     */
    public static final String LANGUAGE_ENGLISH = "english";
    public static final String LANGUAGE_MANDARIN = "mandarin";
    public static final String LANGUAGE_MALAY = "malay";
    public static final String LANGUAGE_HINDI = "hindi";
    public static final String LANGUAGE_TAMIL = "tamil";
    public static final String LANGUAGE_CHINESE = "chinese";
    public static final String LANGUAGE_CANTONESE = "cantonese";
    public static final String LANGUAGE_OTHER = "others";
    /**
     * 本地用户信息存储相关
     */
    public static final String USER_TOKEN  = "user_token_v1";
    public static final String USER_EMAIL  = "user_email";
    public static final String IS_SHARE_ACCOUNT  = "is_share_account";
    public static final String USER_ROLE_TYPE  = "role_type";
    public static final String USER_ID  = "user_id";

}
