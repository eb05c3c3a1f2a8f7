/*
 * Creates Retrofit service proxies that use Gson for bodies and return RxJava2 Observables. Every
 * service is built on one shared OkHttp client, so they share its connection pool and timeouts and
 * all pass through HeadInterceptor. A base URL that has a path gets a per-service client that adds
 * that path in front of each request.
 */
package com.android.basiclib.uitls;

import com.android.basiclib.uitls.interceptor.HeadInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds Retrofit services (Gson bodies, RxJava2 Observables) on one OkHttp client with HeadInterceptor. */
public class RetrofitUtils {
    /**
     * Created eagerly when the class loads, so one client is shared by every service.
     */
    private static final RetrofitUtils INSTANCE = new RetrofitUtils();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new HeadInterceptor())
            .build();

    public static RetrofitUtils get() {
        return INSTANCE;
    }

    /** A base URL with a path (e.g. a country's address) keeps it in front of the services' absolute paths. */
    public <T> T createService(Class<T> service, String baseUrl) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad base URL fails
        // here.
        HttpUrl base = HttpUrl.get(baseUrl);
        String prefix = base.encodedPath().replaceAll("/$", "");
        // newBuilder shares the pool and adds this interceptor after HeadInterceptor; a request
        // for "/api/x" goes out as "/ke/api/x".
        OkHttpClient client = prefix.isEmpty() ? mClient : mClient.newBuilder().addInterceptor(chain -> {
            Request r = chain.request();
            return chain.proceed(r.newBuilder().url(r.url().newBuilder().encodedPath(prefix + r.url().encodedPath()).build()).build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(base.newBuilder().encodedPath("/").build())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
