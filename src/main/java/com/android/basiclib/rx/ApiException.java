/*
 * Carries a server-side error code and message through the error handler.
 */
package com.android.basiclib.rx;

class ApiException extends BaseException {
    
    ApiException(int code, String errorMessage) {
        super(code, errorMessage);
    }
}
