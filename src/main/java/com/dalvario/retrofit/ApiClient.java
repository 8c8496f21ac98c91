/*
 * Builds the single Retrofit instance the app's requests go through, created lazily on the first
 * retrofit() call and reused after that. The OkHttp builder gets a 10 MB disk cache in the app
 * cache directory, 30 s connect and 60 s read timeouts, and connection retry. In debug builds it
 * also gets a body-level logging interceptor whose lines go to logCf. The builder then passes
 * through RetrofitUrlManager before it is built. Retrofit is set up with the protocol plus the
 * debug or release default domain, ResponseConverterFactory, and the RxJava2 call adapter.
 */
package com.dalvario.retrofit;

import com.dalvario.app.base.LogUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.retrofit.converter.ResponseConverterFactory;
import com.dalvario.retrofit.urlmanager.RetrofitUrlManager;
import com.dalvario.util.DebugUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 描述: 创建Retrofit(为网络数据请求作准备)
 */
public class ApiClient {
    public static Retrofit mRetrofit;
    /**
     * Static initialisers run when the class is first loaded, so BaseApp.getInstance() must
     * already return an instance by then.
     */
    static File cacheFile = new File(BaseApp.getInstance().getCacheDir().getAbsolutePath(), "dalvarioCache");
    /**
     * The cap is 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    static Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);

    public static Retrofit retrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (DebugUtil.isDebug()) {
                HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        logCf(message);
                    }
                };
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
                // BODY level logs request and response lines, headers and bodies.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }

            builder.retryOnConnectionFailure(true)
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .cache(cache);


            // The client is built from whatever RetrofitUrlManager.with() returns for this
            // builder.
            OkHttpClient client = RetrofitUrlManager.getInstance().with(builder).build();
            // LogUtil.debugOrRelease picks between the two Domain hosts.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(LogUtil.getProtocol() + LogUtil.debugOrRelease(Domain.APP_DEFAULT_DOMAIN_DEBUG, Domain.APP_DEFAULT_DOMAIN_REALSE))
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return mRetrofit;
    }


    /**
     * Each logging line is forwarded under the tag "OkHttp".
     */
    private static void logCf(String info) {
        LogUtils.json("OkHttp", info);
    }

}
