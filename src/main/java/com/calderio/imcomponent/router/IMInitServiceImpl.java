/*
 * Initializes the IM stack at app start. The foreground tracker comes first, then the SDK through
 * InitBusiness. Offline push settings and the global message listener are applied only after that
 * start call. In the main process only, an offline-push listener is added that logs group
 * notifications whose option is receive-and-notify.
 */
package com.calderio.imcomponent.router;

import android.app.Application;

import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.cs_router.im.IMInitService;
import com.calderio.imcomponent.business.InitBusiness;
import com.calderio.imcomponent.event.MyTIMMessageListener;
import com.calderio.imcomponent.utils.Foreground;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.session.SessionWrapper;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class IMInitServiceImpl implements IMInitService {
    @Override
    public void IMInit(Application application) {
        //Foreground初始化
        Foreground.init(application);
        //通过初始化组件初始化IM
        InitBusiness.start(application.getApplicationContext());
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);//开启推送
        TIMManager.getInstance().setOfflinePushSettings(settings);
        TIMManager.getInstance().addMessageListener(new MyTIMMessageListener());
        // The push listener is registered only when this runs in the main process, so other
        // processes that run this init skip it.
        if (SessionWrapper.isMainProcess(application.getApplicationContext())) {
            TIMManager.getInstance().setOfflinePushListener(notification -> {
                // Other receive options are ignored, and even this case only logs.
                if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                    LogUtil.e("在Application中收到群组离线消息：需要提示");
                    //收到的是群消息，且群消息设置为接收并提醒，这种情况可在Notification中弹出通知，并且标记为“有新消息”

                }
            });
        }

        LogUtil.w("IMSDK初始化成功");
    }
}
