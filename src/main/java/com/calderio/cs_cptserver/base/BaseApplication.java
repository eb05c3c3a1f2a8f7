/*
 * Application entry point that, at process start, initialises the shared base library, picks the
 * API host for the stored country, registers the network-change receiver, opens the LitePal
 * database and applies title bar defaults on a pool thread. It also keeps process-wide static
 * state: one Gson, the data-loaded flags and the IM login/upload flags, which any code can read or
 * set. onTerminate unregisters the receiver.
 */
package com.calderio.cs_cptserver.base;

import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.android.basiclib.base.BaseLibCore;
import com.android.basiclib.cache.SPUtils;
import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.google.gson.Gson;
import com.calderio.cs_cptserver.BuildConfig;
import com.calderio.cs_cptserver.R;
import com.calderio.cs_cptserver.comm.Constants;

import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class BaseApplication extends MultiDexApplication {
    public static int APP_COUNTRY;//0:新加坡 1:马来 2:HK 3:Thailand 4:  5:
    /**
     * One Gson is shared by every caller of getGson; Gson instances are thread-safe, so concurrent
     * use needs no locking.
     */
    private static Gson mGson = new Gson();
    public static boolean isContactLoaded = false;//通讯录是否初始化完成
    public static boolean isPostEmployerLoaded = false;//metting patern,发布职位 雇主数据准备完毕
    public static boolean isPostIndustryLoaded = false;//metting patern,发布职位 行业数据 准备完毕
    // metting patern,发布职位,可见招募者数据已准备完毕
    public static boolean isPostRecipientLoaded = false;
    @NotNull
    public static Gson getGson() {
        return mGson;
    }
    /**
     * These two flags are public and also reachable through the isIMLogin/setIMLogin and
     * isIMUpload/setIMUpload pairs; both routes touch the same static value.
     */
    public static boolean isImLogin = false;
    public static boolean isImUpload = false;

    public static boolean isIMLogin() {
        return isImLogin;
    }

    public static boolean isIMUpload() {
        return isImUpload;
    }

    public static void setIMLogin(boolean loginYUN) {
        isImLogin = loginYUN;
    }

    public static void setIMUpload(boolean uploadYUN) {
        isImUpload = uploadYUN;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the preference read below, which gets its context from CommUtils rather than
        // from this.
        BaseLibCore.init(this, new Handler(), android.os.Process.myTid());
        // Defaults to 0 when nothing was stored, so a first launch uses BuildConfig.Base_Url.
        APP_COUNTRY = SPUtils.getInstance(CommUtils.getContext()).getInt("select_country", 0);
        // The host is chosen once here; e.g. a stored value of 3 sets Constants.API_BASE_URL to
        // BuildConfig.Thailand_Base_Url.
        if (APP_COUNTRY == 1) {
            Constants.API_BASE_URL = BuildConfig.Malay_Base_Url;
        } else if (APP_COUNTRY == 2) {
            Constants.API_BASE_URL = BuildConfig.HK_Base_Url;
        } else if (APP_COUNTRY == 3) {
            Constants.API_BASE_URL = BuildConfig.Thailand_Base_Url;
        } else if (APP_COUNTRY == 4) {
            Constants.API_BASE_URL = BuildConfig.Indonesia_Base_Url;
        } else if (APP_COUNTRY == 5) {
            Constants.API_BASE_URL = BuildConfig.Philippine_Base_Url;
        } else {
            // Reached for 0 and for any value outside 1 to 5, such as 6 or -1.
            Constants.API_BASE_URL = BuildConfig.Base_Url;
        }
        /**
         * 注册网络变化广播
         */
        ConnectivityReceiver.registerReceiver(this);
        /**
         * 注册数据库
         */
        LitePal.initialize(this);
        /**
         *标题栏初始化操作
         */
        ThreadPoolUtils.getCachedThreadPool().execute(() -> EasyTitleBar.init()
                .backIconRes(R.drawable.back_blue)
                .backgroud(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .titleSize(18)
                .showLine(true)
                .lineHeight(1)
                .menuImgSize(22)
                .menuTextSize(15)
                .menuTextColor(ContextCompat.getColor(getApplicationContext(), R.color.profile_red))
                .lineColor(ContextCompat.getColor(getApplicationContext(), R.color.main_divide))
                .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.black))
                .titleBarHeight(48));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        /**
         * 取消注册网络变化广播
         */
        ConnectivityReceiver.unregisterReceiver(this);
    }
}
