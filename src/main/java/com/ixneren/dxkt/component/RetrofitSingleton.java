/*
 * Lazily builds one Retrofit-backed IxnerenApi and one OkHttpClient, which both it and
 * OkHttpRequest use. The client's interceptor reads the server system property on every request,
 * so setting or clearing it changes where later calls go without rebuilding anything. Gson
 * converts bodies and RxJava2 adapts the calls.
 */
package com.ixneren.dxkt.component;

import com.ixneren.dxkt.common.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求单例
 */
public class RetrofitSingleton {
    /**
     * 系统属性：设置后（如 http://127.0.0.1:8080/）所有请求都发往这台服务器
     */
    public static final String SERVER_PROPERTY = "ixneren.server";

    private static RetrofitSingleton instance;
    private static OkHttpClient okHttpClient;
    private final IxnerenApi apiService;

    /**
     * Calls getOkHttpClient rather than building its own client, so API calls share the timeouts,
     * connection pool and host rewrite with direct requests.
     */
    private RetrofitSingleton() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(IxnerenApi.class);
    }

    public static synchronized RetrofitSingleton getInstance() {
        if (instance == null) {
            instance = new RetrofitSingleton();
        }
        return instance;
    }

    public IxnerenApi getsApiService() {
        return apiService;
    }

    /**
     * 应用共用的 OkHttpClient；设置了 {@link #SERVER_PROPERTY} 时把每个请求的主机换成它
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Read per request, not once at build time; an unset, empty or unparsable
                        // value (HttpUrl.parse returns null) leaves the request untouched.
                        HttpUrl server = serverUrl();
                        if (server == null) {
                            return chain.proceed(chain.request());
                        }
                        HttpUrl url = chain.request().url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                        return chain.proceed(chain.request().newBuilder().url(url).build());
                    })
                    .build();
        }
        return okHttpClient;
    }

    private static HttpUrl serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }
}
