/*
 * Builds one shared Retrofit instance on the first call and returns that same instance afterwards.
 * In debug builds the OkHttp client gets a body-level logging interceptor that sends each line to
 * LogUtils.json under the OkHttp tag. The client retries on connection failure, allows 60 seconds
 * to read and 30 seconds to connect, and is passed through RetrofitUrlManager before it is built.
 * Responses are parsed by ResponseConverterFactory, and calls are returned as RxJava 2 types.
 */
package com.dalvario.common.base.http;

import com.dalvario.common.utils.ServerSetting;

import com.dalvario.retrofit.converter.ResponseConverterFactory;
import com.dalvario.common.base.http.urlmanager.RetrofitUrlManager;
import com.dalvario.common.utils.AppMetaDataUtil;
import com.dalvario.common.utils.HttpUtils;
import com.dalvario.common.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    public static Retrofit mRetrofit;

    public static Retrofit retrofit() {
        // All settings are fixed at first creation. The base URL and the debug logging are
        // evaluated again only if the public mRetrofit field is set back to null.
        if (mRetrofit == null) {
            final OkHttpClient.Builder builder =
                    new OkHttpClient.Builder();
            if (AppMetaDataUtil.isDebug()) {
                HttpLoggingInterceptor.Logger loggingInterceptorLogger = new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        logCf(message);
                    }
                };

                final HttpLoggingInterceptor interceptor =
                        new HttpLoggingInterceptor(loggingInterceptorLogger);
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(interceptor);
            }
            builder
                    .retryOnConnectionFailure(true)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .connectTimeout(30000, TimeUnit.MILLISECONDS);
            // RetrofitUrlManager.with receives the fully configured builder, and the client built
            // from its result is the one Retrofit uses.
            final OkHttpClient okHttpClient = RetrofitUrlManager.getInstance().with(builder).build();
            // The base URL is the HttpUtils prefix joined with the host that ServerSetting
            // returns.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(HttpUtils.getHttpHead() + ServerSetting.host("", "backend.example"))
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return mRetrofit;
    }

    private static void logCf(String message) {
        LogUtils.json("OkHttp", message);
    }
}
