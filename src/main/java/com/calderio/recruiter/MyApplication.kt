/*
 * Sets up app-wide libraries when the process starts: SmartRefreshLayout gets a default classic
 * header and footer, then onCreate starts the IM service taken from the router, JPush with debug
 * logging off, and Bugly crash reporting.
 */
package com.calderio.recruiter

import cn.jpush.android.api.JPushInterface
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_router.YYRouterService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport

class MyApplication: BaseApplication() {
    /**
     * Runs when the Application object is constructed, so both defaults exist before onCreate and
     * before any screen is built.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(18)
        }
    }
    override fun onCreate() {
        super.onCreate()
        YYRouterService.imInitService.IMInit(this)
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

}
