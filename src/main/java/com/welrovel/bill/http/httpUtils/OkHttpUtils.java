package com.welrovel.bill.http.httpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client that every Retrofit service of HttpManager shares; it signs requests to
 * the app's own hosts through GuardSignInterceptor.
 */
public class OkHttpUtils {

    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new GuardSignInterceptor())
                    .build();
        }
        return okHttpClient;
    }
}
