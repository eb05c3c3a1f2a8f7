/*
 * Keeps one login presenter and one caller callback between calls. initIMLogin must run first: it
 * builds the presenter for the activity and routes its view events to the callback.
 * setIMUser2Login then starts a login, and gotoLogin shows the token-expired dialog.
 * destoryIMListener drops both references, after which those calls do nothing until initIMLogin
 * runs again.
 */
package com.calderio.imcomponent.router;

import android.app.Activity;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cs_router.im.IMLoginService;
import com.calderio.cs_router.im.callback.IMLoginCallback;
import com.calderio.imcomponent.mvp.presenter.IMLoginPresenter;
import com.calderio.imcomponent.mvp.view.IMLoginVIew;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class IMLoginServiceImpl implements IMLoginService {
    private IMLoginPresenter mLoginPresenter;
    private IMLoginCallback mLoginCallback;


    @Override
    public void destoryIMListener() {
        mLoginPresenter = null;
        mLoginCallback = null;
        System.gc();
    }

    @Override
    public void gotoLogin() {
        if (mLoginPresenter != null) {
            mLoginPresenter.tokenExpiredDialog();
        }
    }

    @Override
    public IMLoginService initIMLogin(Activity activity, IMLoginCallback callback) {
        mLoginCallback = callback;
        mLoginPresenter = new IMLoginPresenter(new IMLoginVIew() {
            @Override
            public void loginFailed() {
                // This check is needed because destoryIMListener can null the callback while the
                // presenter is still able to report.
                if (mLoginCallback != null) {
                    mLoginCallback.loginFailed();
                }
            }

            @Override
            public void loginSuccess() {
                if (mLoginCallback != null) {
                    mLoginCallback.loginSuccess();
                }
            }
        }, activity);
        // Returning this lets callers chain setIMUser2Login onto initialization.
        return this;
    }

    @Override
    public void setIMUser2Login(String userSign, String userName, String avatar) {

        // An empty user name stops the login with a toast. The sign is passed on unchecked.
        if (!CheckUtil.isEmpty(userName)) {
            if (mLoginPresenter != null) {
                mLoginPresenter.imLogin(userSign, userName);
            }
        } else {
            ToastUtils.makeText(CommUtils.getContext(), "username null cannot log on to server.");
        }
    }
}
