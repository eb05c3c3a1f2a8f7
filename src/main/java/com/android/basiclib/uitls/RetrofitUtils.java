package com.android.basiclib.uitls;

import com.android.basiclib.uitls.interceptor.HeadInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds Retrofit services (Gson bodies, RxJava2 Observables) on one OkHttp client with HeadInterceptor. */
public class RetrofitUtils {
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

    public <T> T createService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
