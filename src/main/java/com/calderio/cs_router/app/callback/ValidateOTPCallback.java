/*
 * Callback with two outcomes: validateSuccess delivers an accToken string, and validateFailed
 * carries no detail.
 */
package com.calderio.cs_router.app.callback;

public interface ValidateOTPCallback {

    void validateSuccess(String accToken);

    void validateFailed();
}
