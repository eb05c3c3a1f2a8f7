/*
 * Runs asynchronous HTTP requests for form posts, multipart uploads and downloads. Each public
 * method builds a request, and request() copies any headers onto it. enqueue() then sends it on a
 * shared OkHttp client. Non-2xx responses are closed and reported as failures, and successful ones
 * are passed to the callback to parse.
 */
package com.android.basiclib.uitls.okhttp;

import com.android.basiclib.uitls.interceptor.HeadInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Asynchronous form posts, multipart uploads and downloads; results go to a CallBackUtil. */
public class OkhttpUtil {
    /**
     * The read and write timeouts are 60 seconds, twice those of RetrofitUtils, to leave room for
     * uploads and downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new HeadInterceptor())
            .build();

    /** Form-encoded POST of params. */
    public static void okHttpPost(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with null values are left out rather than sent as empty fields.
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        enqueue(request(url, headers).post(form.build()), callBack);
    }

    /** Multipart POST: params as form fields plus the file under fileKey with the given MIME type. */
    public static void okHttpUploadFile(String url, File file, String fileKey, String fileType,
                                        Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        // MediaType.parse returns null for an unparseable type, and the file part is then sent
        // without a content type.
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
        enqueue(request(url, headers).post(body.build()), callBack);
    }

    /** GET whose body the CallBackFile saves. */
    public static void okHttpDownloadFile(String url, CallBackUtil.CallBackFile callBack) {
        // Adds no headers of its own; only those added by HeadInterceptor are sent.
        enqueue(request(url, null).get(), callBack);
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces any earlier value for the same name rather than adding a
                // second one.
                if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    private static void enqueue(Request.Builder builder, final CallBackUtil<?> callBack) {
        // OkHttp calls these methods on its own dispatcher threads; CallBackUtil moves the results
        // to the main thread.
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) callBack.deliverFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callBack == null) {
                    // Without a callback the response is still closed, so its connection goes back
                    // to the pool.
                    response.close();
                } else if (!response.isSuccessful()) {
                    // A non-2xx status is closed before it is reported, and the body is discarded,
                    // e.g. a 404 becomes IOException "HTTP 404".
                    response.close();
                    callBack.deliverFailure(call, new IOException("HTTP " + response.code()));
                } else {
                    // deliverResponse takes over the response and closes it once parsing is done.
                    callBack.deliverResponse(call, response);
                }
            }
        });
    }
}
