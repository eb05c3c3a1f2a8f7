/*
 * initIMLogin binds an Activity and a callback and returns an IMLoginService, so setIMUser2Login,
 * gotoLogin and destoryIMListener can follow in a chain.
 */
package com.calderio.cs_router.im;

import android.app.Activity;

import com.calderio.cs_router.im.callback.IMLoginCallback;

public interface IMLoginService {

    IMLoginService initIMLogin(Activity activity, IMLoginCallback callback);

    void setIMUser2Login(String cctoken,String userName,String avtar);

    void gotoLogin();

    void destoryIMListener();

}
