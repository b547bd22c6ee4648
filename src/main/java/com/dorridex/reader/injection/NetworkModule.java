/*
 * Builds the networking stack: fresh Retrofit and OkHttp builders; one OkHttpClient with fixed
 * timeouts and a request-rewriting interceptor; Retrofit instances for three base URLs that share
 * the same converters and RxJava2 adapter; and API interfaces created from a given Retrofit. The
 * signature check runs once while the client is being built, and the interceptor captures its
 * result. If that check fails, every later request sent through that client is redirected.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.app.App;
import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;
import com.dorridex.reader.util.SignatureChecker;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkModule {

    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }


    OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        //请求超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS);
        //读取超时时间
        builder.readTimeout(20, TimeUnit.SECONDS);
        //写入超时时间
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // Lets OkHttp retry a request that failed while connecting, on top of the timeouts set
        // above.
        builder.retryOnConnectionFailure(true);

        // Compares the app's signing certificate against the fixed fingerprint once. The boolean
        // is frozen into the lambda below, so this client never rechecks; each further call to
        // this method runs a new check.
        boolean isCorrect = new SignatureChecker(App.getInstance(), "5F:1D:24:7B:12:18:10:2F:F4:0D:94:6D:A1:E3:97:F8:D7:E7:CF:1F").isSignatureValid();

        builder.addInterceptor(chain -> interceptRequest(isCorrect, chain));
        return builder.build();
    }

    /**
     * Works with whichever Retrofit is passed in, and that Retrofit's base URL decides which host
     * FileApi calls reach.
     */
    FileApi provideFileApi(Retrofit retrofit) {
        return retrofit.create(FileApi.class);
    }

    Retrofit provideBaiduPcsRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return buildRetrofit(builder, okHttpClient, "https://pcs.baidu.com/");
    }

    BmobKeyService provideBmobKeyService(Retrofit retrofit) {
        return retrofit.create(BmobKeyService.class);
    }

    Retrofit provideBmobRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return buildRetrofit(builder, okHttpClient, "https://api.bmob.cn/");
    }


    Retrofit provideBaiduPanRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient) {
        return buildRetrofit(builder, okHttpClient, "https://pan.baidu.com/");
    }


    /**
     * Like provideFileApi, the host is set by the Retrofit argument, not by this method.
     */
    NetDiskApi provideNetDiskApi(Retrofit retrofit) {
        return retrofit.create(NetDiskApi.class);
    }

    /**
     * Only the URL is replaced. newBuilder() keeps the original method, headers and body, and with
     * a valid signature the request passes through untouched.
     */
    private static Response interceptRequest(boolean isCorrect, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // when the APK signature does not match, requests are sent to the loopback address
        if (!isCorrect) {
            request = request.newBuilder().url("https://127.0.0.1/").build();
        }
        return chain.proceed(request);
    }

    /**
     * The scalars converter is registered before Gson, and Retrofit tries converters in order, so
     * plain String bodies are handled by scalars and other types fall through to Gson. Factories
     * are added to the builder passed in, so giving this method a fresh builder each time keeps
     * configurations from accumulating.
     */
    private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient okHttpClient, String baseUrl) {
        return builder
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
