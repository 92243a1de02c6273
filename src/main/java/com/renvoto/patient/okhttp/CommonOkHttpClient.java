package com.renvoto.patient.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client the app shares.
 * <p>
 * The system property "server" (for example http://127.0.0.1:8080) points every request at that
 * server instead of the host the URL names, keeping the path and query.
 */
public class CommonOkHttpClient {

    private static final int TIME_OUT = 30;

    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(redirect(request.url().toString())).build());
            })
            .build();

    /**
     * Returns url pointed at the "server" setting when it is set (ws and wss become its own
     * scheme's websocket form), else url unchanged.
     */
    public static String redirect(String url) {
        String server = System.getProperty("server");
        if (server == null || url == null) {
            return url;
        }
        boolean socket = url.startsWith("ws");
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl parsed = HttpUrl.parse(socket ? url.replaceFirst("^ws", "http") : url);
        if (target == null || parsed == null) {
            return url;
        }
        String result = parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
        return socket ? result.replaceFirst("^http", "ws") : result;
    }
}
