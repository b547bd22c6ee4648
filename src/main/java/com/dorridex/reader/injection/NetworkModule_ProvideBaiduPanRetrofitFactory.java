/*
 * Factory that builds the Retrofit for the pan.baidu.com base URL by handing a Retrofit.Builder
 * and an OkHttpClient from its providers to NetworkModule.provideBaiduPanRetrofit. Each get()
 * requests both dependencies again and produces a new Retrofit. A null from the module becomes a
 * NullPointerException with a fixed message.
 */
package com.dorridex.reader.injection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_ProvideBaiduPanRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideBaiduPanRetrofitFactory(NetworkModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkModule_ProvideBaiduPanRetrofitFactory create(NetworkModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideBaiduPanRetrofitFactory(module,
                                                            retrofitBuilderProvider,
                                                            okHttpClientProvider);
  }

  /**
   * Static entry for callers that already hold a builder and client; it applies the same null
   * check that get() uses.
   */
  public static Retrofit provideBaiduPanRetrofit(NetworkModule instance, Retrofit.Builder builder,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideBaiduPanRetrofit(builder, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    // The builder is obtained before the client because arguments are evaluated left to right.
    return provideBaiduPanRetrofit(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }
}
