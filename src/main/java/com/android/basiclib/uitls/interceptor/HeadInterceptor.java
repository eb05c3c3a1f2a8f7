/*
 * OkHttp interceptor that fills in default headers when the caller has not set them: a form
 * content type, a JSON accept value, and a UserId read from shared preferences. For the two listed
 * hosts it also turns an existing Authorization value into an RSA-encoded, timestamped bearer
 * token before the request continues down the chain.
 */
package com.android.basiclib.uitls.interceptor;

import android.content.Context;

import com.android.basiclib.cache.SPUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.RSAUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = chain.request().newBuilder();
        // OkHttp header lookups ignore case, so a caller's Content-Type counts as present and is
        // kept.
        if (request.header("content-type") == null) {
            builder.addHeader("content-type", "application/x-www-form-urlencoded");
        }
        if (request.header("accept") == null) {
            builder.addHeader("accept", "application/json");
        }
        if (request.header("UserId") == null) {
            Context context = CommUtils.getContext();
            // When no user id is stored, an empty UserId header is still sent.
            String userId = SPUtils.getInstance(context).getString("user_id", "");
            builder.addHeader("UserId", userId);
        }

        String host = request.url().url().getHost();
        boolean isDev = host.equals("api-dev.example") ||
                host.equals("api.example");
        if (request.header("Authorization") != null && isDev) {
            String authorization = request.header("Authorization");
            // A value of six characters or fewer, such as just "bearer", is removed instead of
            // encoded.
            if (CheckUtil.isEmpty(authorization) || authorization.length() <= 6) {
                builder.removeHeader("Authorization");
            } else {
                if (authorization.startsWith("bearer")) {
                    // Prefix matching is case-sensitive and removes exactly six characters, so
                    // "bearer abc" becomes " abc".
                    authorization = authorization.substring(6);
                }
                // Appends Unix time in seconds, for example abc becomes abc:1700000000, before
                // encoding.
                authorization += ":" + (System.currentTimeMillis() / 1000);
                // Removes spaces, real line breaks and literal backslash-n pairs so the encoded
                // text fits in one header value.
                authorization = RSAUtils.rsaEncode(authorization).trim().replace(" ", "").replace("\n", "").replace("\\n", "");

                if (!(CheckUtil.isEmpty(authorization))) {
                    // header() replaces the original Authorization instead of adding a second one,
                    // and security-version is sent only when encoding produced a non-empty value.
                    builder.header("Authorization", "bearer" + authorization);
                    builder.addHeader("security-version", "1");
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
