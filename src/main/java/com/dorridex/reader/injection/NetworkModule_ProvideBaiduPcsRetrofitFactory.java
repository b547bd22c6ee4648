package com.dorridex.reader.injection;

import d.aa;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the Retrofit instance for the pcs.baidu.com base URL. The builder and the client are
 * fetched on every get() call.
 */
public final class NetworkModule_ProvideBaiduPcsRetrofitFactory implements Factory<f.s> {
  private final NetworkModule module;

  private final Provider<f.s.a_2> retrofitBuilderProvider;

  private final Provider<aa> okHttpClientProvider;

  public NetworkModule_ProvideBaiduPcsRetrofitFactory(NetworkModule module,
      Provider<f.s.a_2> retrofitBuilderProvider, Provider<aa> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkModule_ProvideBaiduPcsRetrofitFactory create(NetworkModule module,
      Provider<f.s.a_2> retrofitBuilderProvider, Provider<aa> okHttpClientProvider) {
    return new NetworkModule_ProvideBaiduPcsRetrofitFactory(module,
                                                            retrofitBuilderProvider,
                                                            okHttpClientProvider);
  }

  /**
   * The builder passed here is changed in place by the module, so it must not be one already
   * configured for a different base URL.
   */
  public static f.s provideBaiduPcsRetrofit(NetworkModule instance, f.s.a_2 builder,
      aa okHttpClient) {
    return Preconditions.checkNotNull(instance.provideBaiduPcsRetrofit(builder, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public f.s get() {
    // The builder is requested before the client, so the builder's provider runs first.
    return provideBaiduPcsRetrofit(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }
}
