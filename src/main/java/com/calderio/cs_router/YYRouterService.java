/*
 * Holds one shared handle per cross-module service interface. Each handle is looked up through
 * AppJoint when this class is first initialized, so callers reach other modules' implementations
 * without depending on those modules.
 */
package com.calderio.cs_router;

import com.calderio.cs_router.app.IAppComponentServer;
import com.calderio.cs_router.im.IMComponentService;
import com.calderio.cs_router.im.IMGroupService;
import com.calderio.cs_router.im.IMInitService;
import com.calderio.cs_router.im.IMLoginService;
import com.calderio.cs_router.im.IMLogoutService;
import com.calderio.cs_router.im.IMUploadService;
import com.calderio.cs_router.main.IMainComponentService;

import io.github.prototypez.appjoint.AppJoint;

public class YYRouterService {

    /**
     * These fields are public, static and not final, so any code can replace a handle. The lookups
     * run once, in declaration order, during class initialization.
     */
    public static IAppComponentServer appService= AppJoint.service(IAppComponentServer.class);
    public static IMComponentService imComponentService=AppJoint.service(IMComponentService.class);
    public static IMInitService imInitService=AppJoint.service(IMInitService.class);
    public static IMLoginService imLoginService=AppJoint.service(IMLoginService.class);
    public static IMLogoutService imLogoutService=AppJoint.service(IMLogoutService.class);
    public static IMUploadService imUploadService=AppJoint.service(IMUploadService.class);
    public static IMGroupService imGroupService=AppJoint.service(IMGroupService.class);
    public static IMainComponentService mainService=AppJoint.service(IMainComponentService.class);
}
