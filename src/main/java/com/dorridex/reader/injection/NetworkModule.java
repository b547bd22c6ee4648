package com.dorridex.reader.injection;

import com.dorridex.reader.app.App;
import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;
import com.dorridex.reader.util.SignatureChecker;

import d.aa;
import d.ad;
import d.af;
import d.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkModule {

    /**
     * Returns a new builder on every call, so settings applied by one Retrofit factory do not
     * reach another through this method.
     */
    f.s.a_2 provideRetrofitBuilder() {
        return new f.s.a_2();
    }


    aa.a_2 provideOkHttpBuilder() {
        return new aa.a_2();
    }

    /**
     * Applies the timeouts to the builder that is passed in, changing it in place, then builds
     * from it. Read and write allow 20 seconds; the first call allows 10 seconds.
     */
    aa provideOkHttpClient(aa.a_2 builder) {
        //请求超时时间
        builder.a(10, TimeUnit.SECONDS);
        //读取超时时间
        builder.b(20, TimeUnit.SECONDS);
        //写入超时时间
        builder.c(20, TimeUnit.SECONDS);
        builder.a(true);

        // The signature check runs once, when the client is built. Its result is captured by the
        // interceptor and is not re-checked for later requests.
        boolean isCorrect = new SignatureChecker(App.getInstance(), "5F:1D:24:7B:12:18:10:2F:F4:0D:94:6D:A1:E3:97:F8:D7:E7:CF:1F").isSignatureValid();

        // Every request made through this client passes through interceptRequest.
        builder.a(chain -> interceptRequest(isCorrect, chain));
        return builder.C();
    }

    FileApi provideUserApi(f.s retrofit) {
        return retrofit.a(FileApi.class);
    }

    /**
     * Each of the three Retrofit factories calls buildRetrofit with its own base URL. They share
     * one base-URL-setting path, so a change there affects all three.
     */
    f.s provideBaiduPcsRetrofit(f.s.a_2 builder, aa okHttpClient) {
        return buildRetrofit(builder, okHttpClient, "https://pcs.baidu.com/");
    }

    BmobKeyService provideFileApi(f.s retrofit) {
        return retrofit.a(BmobKeyService.class);
    }

    f.s provideBmobRetrofit(f.s.a_2 builder, aa okHttpClient) {
        return buildRetrofit(builder, okHttpClient, "https://api.bmob.cn/");
    }


    f.s provideBaiduPanRetrofit(f.s.a_2 builder, aa okHttpClient) {
        return buildRetrofit(builder, okHttpClient, "https://pan.baidu.com/");
    }


    NetDiskApi provideBookApi(f.s retrofit) {
        return retrofit.a(NetDiskApi.class);
    }

    /**
     * If isCorrect is false, the request's destination is replaced with the loopback address
     * before it proceeds; otherwise the request goes out as given.
     */
    private static af interceptRequest(boolean isCorrect, x.a_2 chain) throws IOException {
        ad request = chain.a();

        // when the APK signature does not match, requests are sent to the loopback address
        if (!isCorrect) {
            request = request.b().a("https://127.0.0.1/").a();
        }
        return chain.a(request);
    }

    /**
     * Applies the base URL, the client and three further settings to the builder, in that order,
     * then builds. The builder is changed in place, so it should not be shared between base URLs.
     */
    private f.s buildRetrofit(f.s.a_2 builder, aa okHttpClient, String baseUrl) {
        return builder
                .a(baseUrl)
                .a(okHttpClient)
                .a(f.a.a.h.a())
                .a(f.b.b.c_2.a())
                .a(f.b.a.a_2.a())
                .a();
    }
}
