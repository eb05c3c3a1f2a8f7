/*
 * Logs the current user out through the IM SDK and maps its asynchronous result to logoutSuccess
 * or logoutFailed. The error code and description are dropped, and the callback must be non-null
 * because neither branch checks it.
 */
package com.calderio.imcomponent.router;

import com.calderio.cs_router.im.IMLogoutService;
import com.calderio.cs_router.im.callback.IMLogoutCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class IMLogoutServiceImpl implements IMLogoutService {

    @Override
    public void imLogout(IMLogoutCallback callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.logoutFailed();
            }

            @Override
            public void onSuccess() {
                callback.logoutSuccess();
            }
        });
    }
}
