// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (a remote push service). No push
// service can be reached here, so init() registers nothing by itself; a test or run hands in the
// registration id the service would deliver with setRegistrationID(Context, String).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Both setDebugMode and init have empty bodies in this stub; the JPush SDK's init starts the push
 * service and requests a registration id, and setDebugMode turns on its debug logging.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static volatile String sRegistrationId;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** The id the push service registered this device under, "" until one was delivered. */
    public static String getRegistrationID(Context context) {
        String id = sRegistrationId;
        return id == null ? "" : id;
    }

    /** Delivers a registration id as the push service would: stores it and broadcasts ACTION_REGISTRATION_ID. */
    public static void setRegistrationID(Context context, String registrationId) {
        sRegistrationId = registrationId;
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(pkg).setPackage(pkg)
                .putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }
}
