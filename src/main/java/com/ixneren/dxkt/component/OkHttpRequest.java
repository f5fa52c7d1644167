/*
 * Enqueues a GET for a full URL on RetrofitSingleton's shared client, so the server-override
 * interceptor applies and the callback runs off the caller's thread.
 */
package com.ixneren.dxkt.component;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * 直接按地址发起的请求（版本检测、文件下载）
 */
public class OkHttpRequest {

    public void askGet(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        RetrofitSingleton.getOkHttpClient().newCall(request).enqueue(callback);
    }
}
