/*
 * Callback with two outcomes: sendSuccess carries a cctoken string, and sendFaided carries
 * nothing.
 */
package com.calderio.cs_router.app.callback;

public interface SendOTPCallback {

    void sendSuccess(String cctoken);

    void sendFaided();
}
