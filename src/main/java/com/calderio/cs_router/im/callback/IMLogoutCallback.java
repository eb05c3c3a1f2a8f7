/*
 * Logout outcome callback; neither method carries data or an error reason.
 */
package com.calderio.cs_router.im.callback;

/**
 * Result of logging out of IM.
 */
public interface IMLogoutCallback {

    void logoutSuccess();

    void logoutFailed();
}
