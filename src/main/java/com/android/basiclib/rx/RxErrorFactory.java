/*
 * Maps a BaseException category code to a localized message read from the library's string
 * resources.
 */
package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.R;

class RxErrorFactory {
    
    /**
     * Returns null for any code without a case, such as 0 or 10. For example, code 6
     * (SOCKET_TIMEOUT_ERROR) yields the network-timeout string.
     */
    static String messageForCode(Context context, int code) {
        String errorMessage = null;
        switch (code) {
            case BaseException.JSON_ERROE:
                errorMessage = context.getString(R.string.error_data_parsing);
                break;
            case BaseException.NETWORK_ERROR:
                errorMessage = context.getString(R.string.error_network_connections);
                break;
            case BaseException.HTTP_ERROR:
                errorMessage = context.getString(R.string.error_server_business);
                break;
            case BaseException.RUNTIME_ERROR:
                errorMessage = context.getString(R.string.error_running);
                break;
            // Socket errors reuse the same network-connection text as NETWORK_ERROR, so users see
            // no difference between the two.
            case BaseException.SOCKET_ERROR:
                errorMessage = context.getString(R.string.error_network_connections);
                break;
            case BaseException.SOCKET_TIMEOUT_ERROR:
                errorMessage = context.getString(R.string.error_network_timeout);
                break;
            case BaseException.UNKNOW_ERROR:
                errorMessage = context.getString(R.string.error_unknown);
                break;
            // RxErrorHandler assigns this code when it catches a ConnectException.
            case BaseException.SERVER_CONNECT_ERROR:
                errorMessage = context.getString(R.string.error_service_connection);
                break;
            case BaseException.UMKNOW_HOST: // 未知域名
                errorMessage = context.getString(R.string.error_domain_name);
                break;
        }
        return errorMessage;
    }
}
