/*
 * Receives JPush broadcasts. onReceive saves the context for later activity launches and stores
 * the current registration ID in shared preferences under "register_id". It then branches on the
 * intent action: a new registration ID overwrites that value, and a received notification posts
 * "0" on the LiveEventBus channel "update_notification_conner_mark". An opened notification goes
 * to clickNotification, which parses the push's extra JSON and opens a detail screen. Other
 * actions are only logged.
 */
package com.calderio.recruiter.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.basiclib.cache.SPUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.cpt_main.ui.activity.ActiveJobDetailActivity;
import com.calderio.cpt_main.ui.activity.BusinessDetailActivity;
import com.calderio.cpt_main.ui.activity.HistoryDetailActivity;
import com.calderio.cpt_main.ui.activity.QuestionDetailActivity;
import com.calderio.cpt_main.ui.activity.RequestDetailActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  极光推送的自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Set on every onReceive and read by clickNotification, which runs within the same call.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Any exception in the body is swallowed. A broadcast with no extras makes printBundle
        // fail on the null bundle, so nothing after it runs, not even the registration ID save.
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.w("[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            String registerId = JPushInterface.getRegistrationID(context);
            SPUtils.getInstance(CommUtils.getContext()).putString("register_id", registerId);
            LogUtil.w("JPushReceiver-registerID = " + registerId);

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtil.w("[JPushReceiver] 接收Registration Id : " + regId);
                // Written after the earlier save, so the ID carried by the registration broadcast
                // is the one left in preferences.
                SPUtils.getInstance(CommUtils.getContext()).putString("register_id", regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtil.w("[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtil.w("[JPushReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtil.w("[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                LogUtil.w("[JPushReceiver]RegistrationId= " + JPushInterface.getRegistrationID(CommUtils.getContext()));
                // The "0" payload is posted on every received notification, whatever its content.
                LiveEventBus.get().with("update_notification_conner_mark", String.class).post("0");
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtil.e("[JPushReceiver] 用户点击打开了通知");
                clickNotification(bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtil.e("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtil.e("[JPushReceiver]" + intent.getAction() + " connected state change to "+connected);
            } else {
                LogUtil.e("[JPushReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }

    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    private void clickNotification(Bundle bundle) {
        String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.e("JPushReceiver-clickNotification--extraJson="+extraJson);
        JSONObject object;
        try {
            object = new JSONObject(extraJson);
            // getString throws JSONException when msg_type or a later ID key is missing, and the
            // catch below only prints it, so no screen opens; an unrecognised msg_type also opens
            // nothing.
            String type = object.getString("msg_type");

            // For extra {"msg_type":"new_requisition","requisition_id":"7"}, the request detail
            // screen starts with "7" and -1.
            if (type.equals("new_requisition")){
                String  requisitionId  = object.getString("requisition_id");
                LogUtil.w("解析出来跳转的页面参数requisitionId："+requisitionId);
                RequestDetailActivity.Companion.startInstance(requisitionId, -1);
            }else if (type.equals("fully_applied")
            || type.equals("schedule_confirm")
            || type.equals("employee_join_job")
            || type.equals("staff_cancellation")){
                /* 行事历相关的推送：跳转到进行中的工作详情页 */
                  String  jobId  = object.getString("job_id");
                  Intent intent1 = new Intent(mContext, ActiveJobDetailActivity.class);
                  intent1.putExtra("job_id", jobId);
                  // NEW_TASK is required because mContext is a receiver context, not an activity;
                  // CLEAR_TOP closes activities above an existing instance of the target in the
                  // task.
                  intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                  mContext.startActivity(intent1);

            }else if (type.equals("employer_confirm")){
                /* 点击通知：跳转到历史订单详情页*/

                String  jobId  = object.getString("job_id");
                  // For example, {"msg_type":"employer_confirm","job_id":"42"} opens the history
                  // detail screen with extra job_id "42".
                  Intent intent1 = new Intent(mContext, HistoryDetailActivity.class);
                  intent1.putExtra("job_id", jobId);
                  intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                  mContext.startActivity(intent1);

            }else if (type.equals("new_question")){

                String  id  = object.getString("id");

                QuestionDetailActivity.Companion.startInstant(id);
            }else if (type.equals("new_promotion")
            || type.equals("new_ad_hoc_job")
            || type.equals("new_full_time_job")
            || type.equals("ad_hoc_job_applied")){
                // These four types all route to the business detail screen, keyed by employer_id
                // rather than by a job ID.
                String  employId  = object.getString("employer_id");
                BusinessDetailActivity.Companion.startInstance(employId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log string with one line per extra; the notification ID and the connection flag
        // are read with their typed getters, and other keys with the generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra JSON adds no line, only a log entry.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtil.e("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field becomes its own line under the extra key, so {"a":"1"}
                        // gives "value: [a - 1]"; unparseable JSON logs an error and adds nothing.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
