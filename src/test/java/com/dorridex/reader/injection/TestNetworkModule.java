package com.dorridex.reader.injection;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Test-only NetworkModule: the client leaves out the signature interceptor and sends every
 * request (base URLs and absolute URLs alike) to http://127.0.0.1:port, path and query kept.
 */
public class TestNetworkModule extends NetworkModule {
    private final int port;

    public TestNetworkModule(int port) {
        this.port = port;
    }

    @Override
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        // Only scheme, host and port are replaced, so the local server still matches on the real
        // path and query.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            // Plain http, since the local server here speaks no TLS.
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
        return builder.build();
    }
}
