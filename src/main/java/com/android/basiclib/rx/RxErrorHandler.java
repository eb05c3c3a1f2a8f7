/*
 * Classifies any Throwable from an Rx stream into a BaseException with a category code and a
 * display message, and can show that message as a toast. Both subscriber bases call it from
 * onError.
 */
package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.uitls.ToastUtils;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

class RxErrorHandler {
    private Context mContext;
    
    RxErrorHandler(Context context) {
        mContext = context;
    }
    
    /**
     * Always returns a new object, never null. For example, a SocketTimeoutException gets code 6
     * and the timeout string, while an IllegalStateException falls through to RUNTIME_ERROR.
     */
    BaseException toBaseException(Throwable e) {
        BaseException baseException = new BaseException();
        // 根据异常的信息。封装成不同的错误信息
        if (e instanceof ApiException) {
            baseException.setCode(((ApiException) e).getCode());
            baseException.setErrorMessage(((ApiException) e).getErrorMessage());
            return baseException;
        }
        // Order matters here: Gson's JsonParseException is a RuntimeException and ConnectException
        // is a SocketException, so the more specific checks must come before the broader ones.
        if (e instanceof UnknownHostException) {
            baseException.setCode(BaseException.UMKNOW_HOST);
        } else if (e instanceof JsonParseException) {
            baseException.setCode(BaseException.JSON_ERROE);
        } else if (e instanceof HttpException) {
            baseException.setCode(BaseException.HTTP_ERROR);
        } else if (e instanceof ConnectException) {
            baseException.setCode(BaseException.SERVER_CONNECT_ERROR);
        } else if (e instanceof SocketException) {
            baseException.setCode(BaseException.SOCKET_ERROR);
        } else if (e instanceof SocketTimeoutException) {
            baseException.setCode(BaseException.SOCKET_TIMEOUT_ERROR);
        } else if (e instanceof RuntimeException) {
            baseException.setCode(BaseException.RUNTIME_ERROR);
        } else {
            baseException.setCode(BaseException.UNKNOW_ERROR);
        }
        
        baseException.setErrorMessage(RxErrorFactory.messageForCode(mContext, baseException.getCode()));
        return baseException;
    }
    
    void showToast(BaseException baseException) {
        ToastUtils.makeText(mContext, baseException.getErrorMessage());
    }
}
