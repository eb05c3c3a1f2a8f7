/*
 * Login outcome callback; neither method carries data or an error reason.
 */
package com.calderio.cs_router.im.callback;

/**
 * Result of logging in to IM.
 */
public interface IMLoginCallback {

    void loginSuccess();

    void loginFailed();
}
