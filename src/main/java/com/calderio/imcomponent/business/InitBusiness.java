/*
 * Sets up the Tencent IM SDK through static entry points: each call builds an SDK config from the
 * app id constant, turns on log printing at level 3 and passes the context and config to the SDK
 * manager for initialization.
 */
package com.calderio.imcomponent.business;

import android.content.Context;
import android.util.Log;

import com.calderio.cs_cptserver.comm.Constants;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

public class InitBusiness {
    private static final String TAG = "InitBusiness";


    /**
     * The private constructor keeps this a static utility that is never instantiated.
     */
    private InitBusiness() {
    }

    private static void initImsdk(Context context, int logLevel) {
        TIMSdkConfig cfg = new TIMSdkConfig(Constants.TIMSDK_APPID);
        cfg.enableLogPrint(true)
                .setLogLevel(3);
        TIMManager.getInstance().init(context, cfg);

        Log.d(TAG, "initIMsdk");
    }

    public static void start(Context context) {

        initImsdk(context, 0);
    }

    public static void start(Context context, int logLevel) {

        initImsdk(context, logLevel);
    }


}
