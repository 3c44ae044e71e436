/*
 * Adds a header holding the current NativeGuard token to each OkHttp request whose host
 * case-insensitively matches either host NativeGuard reports, and passes every other request
 * through unchanged.
 */
package com.welrovel.bill.http.httpUtils;

import com.welrovel.bill.security.NativeGuard;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 拦截器：把 X-App-Sign 头补到请求上。
 * <p>
 * 每发一个请求都由拦截器读取最新 token（NativeGuard.token）接入。
 * <p>
 * 从不抛异常。host 校验：仅给自有域（NativeGuard 的主/副 host）补头，绝不发往第三方。
 */
public class GuardSignInterceptor implements Interceptor {

    private static final String HEADER = "X-App-Sign";

    /**
     * Returns null when the string isn't a parseable HTTP URL or parsing throws, so a bad
     * configured host matches nothing.
     */
    private String hostOf(String url) {
        try {
            HttpUrl u = HttpUrl.parse(url);
            return u == null ? null : u.host();
        } catch (Throwable t) {
            return null;
        }
    }

    /** host 是否属于自有域（NativeGuard 的主/副 host）。 */
    private boolean isOwnHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        // Both hosts are looked up and parsed on every request rather than cached.
        String guardHost = hostOf(NativeGuard.host());
        String assistHost = hostOf(NativeGuard.assistHost());
        // equalsIgnoreCase(null) is false, so an unparseable configured host can never match.
        return host.equalsIgnoreCase(guardHost) || host.equalsIgnoreCase(assistHost);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        try {
            if (isOwnHost(original.url().host())) {
                String token = NativeGuard.token();
                // A null or empty token leaves the request unsigned instead of sending an empty
                // header.
                if (token != null && !token.isEmpty()) {
                    original = original.newBuilder()
                            .header(HEADER, token)
                            .build();
                }
            }
        } catch (Throwable ignored) {
            // 出错时不带头，原样放行
        }
        // Exceptions thrown by proceed itself still propagate; only the signing step is guarded.
        return chain.proceed(original);
    }
}
