/*
 * Opens a chat with a phone number in an outside messenger chosen by BaseApplication.APP_COUNTRY,
 * through one eagerly created singleton. Callers pass an Activity, which both starts the intent
 * and shows a toast if starting it throws.
 */
package com.calderio.cs_cptserver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.LogUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cs_cptserver.base.BaseApplication;

public class YYSendChatManager {

    private static final YYSendChatManager ourInstance = new YYSendChatManager();

    public static YYSendChatManager getInstance() {
        return ourInstance;
    }

    private YYSendChatManager() {
    }

    /** Opens LINE when the app country is 3, otherwise WhatsApp. */
    public void sendOtherChatMessage(Activity context, String phone, String text){
        LogUtil.w("当前的国家："+BaseApplication.APP_COUNTRY);
        if (BaseApplication.APP_COUNTRY == 3) {
            try {
                // With text, the message is added to the LINE link as a query parameter without
                // encoding. Both branches pin the intent to the LINE package, so if that app is
                // missing, startActivity throws and the catch shows the toast.
                if (!CheckUtil.isEmpty(text)) {
                    String url = "line://ti/p/" + phone + "?text=" + text;
                    Uri uri = Uri.parse(url);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    in.setPackage("jp.naver.line.android");
                    context.startActivity(in);
                } else {
                    String phoneUrl = "tel:" + phone;
                    String url = "line://ti/p/" + phone;
                    Uri uri = Uri.parse(url);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    in.setPackage("jp.naver.line.android");
                    context.startActivity(in);
                }
            } catch (Exception e) {
            	e.printStackTrace();
                ToastUtils.makeText(context, "line not installed.");
            }
        } else {
            try {
                if (!CheckUtil.isEmpty(text)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setType("text/plain");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    sendIntent.putExtra("jid", phone.replace("+", "") + "@s.whatsapp.net");
                    context.startActivity(sendIntent);
                } else {
                    // Without text, the web send link opens with no package set, so the system
                    // picks the handler, and the number is passed with its '+' kept.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
            	e.printStackTrace();
                ToastUtils.makeText(context, "Whatsapp not installed.");
            }
        }
    }
}
