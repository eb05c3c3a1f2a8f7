/*
 * Gives other modules this app's JPush registration ID through IAppComponentServer, and
 * @ServiceProvider lets AppJoint find and register this implementation.
 */
package com.calderio.recruiter.router

import cn.jpush.android.api.JPushInterface
import com.android.basiclib.uitls.CommUtils
import com.calderio.cs_router.app.IAppComponentServer
import io.github.prototypez.appjoint.core.ServiceProvider

@ServiceProvider
class AppComponentService : IAppComponentServer{
    override fun getRegisterId(): String {
       return JPushInterface.getRegistrationID(CommUtils.getContext())
    }
}
