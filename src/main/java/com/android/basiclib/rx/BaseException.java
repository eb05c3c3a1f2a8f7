/*
 * Holds a numeric error category and a user-facing message. RxErrorHandler builds one from any
 * Throwable, and the subscriber bases read it back in onError.
 */
package com.android.basiclib.rx;

public class BaseException extends Exception {
    /**
     * Category codes run from 1 to 9. RxErrorFactory maps each one to a string resource, and any
     * other value gets no message.
     */
    public static final int JSON_ERROE = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int HTTP_ERROR = 3;
    public static final int RUNTIME_ERROR = 4;
    public static final int SOCKET_ERROR = 5;       // socket错误
    public static final int SOCKET_TIMEOUT_ERROR = 6;   // socket超时
    public static final int UNKNOW_ERROR = 7;
    public static final int SERVER_CONNECT_ERROR = 8;
    public static final int UMKNOW_HOST = 9;
    
    /**
     * Both fields are kept here and never passed to Exception, so getMessage() on this object
     * stays null.
     */
    private int code;
    private String errorMessage;
    
    public BaseException() {
    }
    
    public int getCode() {
        return code;
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }
    
    public String getMyErrorMessage() {
        return errorMessage;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    public BaseException(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }
}
