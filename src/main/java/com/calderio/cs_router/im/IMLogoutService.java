/*
 * Logout contract that takes an IMLogoutCallback to receive the result.
 */
package com.calderio.cs_router.im;

import com.calderio.cs_router.im.callback.IMLogoutCallback;

public interface IMLogoutService {

    void imLogout(IMLogoutCallback logoutCallback);
}
