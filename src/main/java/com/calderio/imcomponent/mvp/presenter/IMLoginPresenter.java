/*
 * Manages the Tencent IM login for one activity and reacts when that session ends. The constructor
 * registers user-status, connection, refresh and message listeners on a TIMUserConfig and installs
 * it in TIMManager, so a presenter must exist before imLogin is called. imLogin calls the SDK and,
 * from its callback, either stores the credentials or reports failure to the IMLoginVIew. A forced
 * offline, an expired signature and login error 6208 all wipe the stored login data and show a
 * dialog whose button opens the login screen.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.app.Activity;
import android.os.Build;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.cache.SPUtils;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.cs_cptserver.base.BaseApplication;
import com.calderio.cs_cptserver.widget.CustomDialog;
import com.calderio.cs_router.YYRouterService;
import com.calderio.cs_router.main.IMainComponentService;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.event.RefreshEvent;
import com.calderio.imcomponent.mvp.view.IMLoginVIew;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

public class IMLoginPresenter {
    private IMLoginVIew mView;
    private Activity mCurActivity;
    /**
     * Kept by showOfflineDialog so repeated offline notices reuse one dialog and can check whether
     * it is already showing.
     */
    private CustomDialog customDialog;

    public IMLoginPresenter(IMLoginVIew mView,Activity mCurActivity) {
        this.mCurActivity = mCurActivity;
        this.mView = mView;
        init();
    }
    private int loginCount = 0;

    /**
     * Empties the stored token, IM user id and signature, sets the recruiter flag to false, clears
     * the ACache, marks IM as not uploaded and not logged in, and broadcasts the offline event.
     * Both dialog methods call this first, so the cleanup runs even when the activity can no
     * longer show a dialog.
     */
    private void handleOutStatus(){
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v1","");
        SPUtils.getInstance(CommUtils.getContext()).putString("key_im_user_id","");
        SPUtils.getInstance(CommUtils.getContext()).putString("key_im_user_sign","");
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("key_is_recruiter",false);
        //清除ACache
        ACache.get(CommUtils.getContext()).clear();
        //上传IM状态
        BaseApplication.setIMUpload(false);
        BaseApplication.setIMLogin(false);
        // Posted last, so a listener that reads the stored keys already finds them emptied.
        LiveEventBus.get().with("event_im_account_offline").post(true);
    }

    /**
     * 在IM SDK中注册回调，在登陆之前注册
     */
    private void init() {
        // The listeners are chained onto one TIMUserConfig, which is then passed through
        // RefreshEvent and MessageEvent. Only the object returned by MessageEvent.init is handed
        // to TIMManager.
        TIMUserConfig userConfig = new TIMUserConfig()

                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //掉线
                        LogUtil.d("receive force offline message");
                        showOfflineDialog();
                    }

                    @Override
                    public void onUserSigExpired() {
                        tokenExpiredDialog();
                        //用户签名过期了，需要刷新userSig重新登录SDK
                    }
                })

                .setConnectionListener(new TIMConnListener() {
                    // Connection changes are only logged and do not change login state.
                    @Override
                    public void onConnected() {
                        LogUtil.w("onConnected");

                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        LogUtil.e("onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        LogUtil.e("onWifiNeedAuth");
                    }
                });


        //这里设置刷新监听
        RefreshEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);

    }

    /**
     * The login activity is started only when the main component service is registered, but
     * finishAllActivity runs either way.
     */
    private void jump2Login(){
        IMainComponentService mainService = YYRouterService.mainService;
        if (mainService!=null){
            mainService.startLoginActivity();
        }
        ActivityManage.finishAllActivity();
    }

    /**
     * 登录：身份验证
     *
     * @param identifier 用户帐号
     * @param usersig    用户签名
     */
    public void imLogin(final String identifier, final String usersig) {
        // Returns before the loading dialog or the SDK call, so neither view callback fires for
        // empty credentials.
        if (CheckUtil.isEmpty(identifier) || CheckUtil.isEmpty(usersig)) {
            ToastUtils.makeText(CommUtils.getContext(),"IM签名为空，请重新登录");
            return;
        }
        // Skips a second loading dialog if one is already up. Both SDK callbacks dismiss it.
        if (!LoadingDialogManager.get().isShowing()){
            LoadingDialogManager.get().showBigLoading(mCurActivity);
        }
        TIMManager.getInstance().login(identifier, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                LoadingDialogManager.get().dismissLoading();
                // Error 6208 gets the same cleanup and dialog as a forced offline. It is still
                // logged and reported to the view afterwards.
                if (code == 6208) {
                    showOfflineDialog();
                }
                LogUtil.e("TIM登录失败：" + code + desc);
                BaseApplication.setIMLogin(false);
                if (mView != null){
                    mView.loginFailed();
                }
            }

            @Override
            public void onSuccess() {
                LoadingDialogManager.get().dismissLoading();
                LogUtil.e("TIM登成功");
                // These keys are the ones handleOutStatus empties on logout.
                SPUtils.getInstance(CommUtils.getContext()).putString("key_im_user_id",identifier);
                SPUtils.getInstance(CommUtils.getContext()).putString("key_im_user_sign",usersig);
                BaseApplication.setIMLogin(true);
                if (mView != null){
                    mView.loginSuccess();
                }
            }
        });

    }

    public void showOfflineDialog() {
        handleOutStatus();
        if (customDialog == null){
            customDialog = new CustomDialog(mCurActivity);
        }
        customDialog.setTitle("Offline Notice")
                .setMessage("Your account is logged in another device. Login again.")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("Yes", view -> {
                    customDialog.dismiss();
                    jump2Login();
                });

        // isDestroyed exists only from API 17, so on API 16 and below only isFinishing is checked.
        // The dialog is never shown while it is already visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (null != mCurActivity && !mCurActivity.isDestroyed() && !mCurActivity.isFinishing() && !customDialog.isShowing()) {
                customDialog.show();
            }
        } else {
            if (null != mCurActivity && !mCurActivity.isFinishing() && !customDialog.isShowing()) {
                customDialog.show();
            }
        }

    }

    public void tokenExpiredDialog() {
        handleOutStatus();
        // Unlike showOfflineDialog this builds a new dialog on each call.
        CustomDialog customDialog = new CustomDialog(mCurActivity);
        customDialog.setTitle("Login error")
                .setMessage("Some errors have occurred. Please log in again.")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("Yes", view -> {
                    customDialog.dismiss();
                    jump2Login();
                });
        // Same activity checks as showOfflineDialog, folded into one condition. No isShowing check
        // is needed because the dialog was just created.
        if (null != mCurActivity && !mCurActivity.isFinishing()
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !mCurActivity.isDestroyed())) {
            customDialog.show();
        }
    }

}
