/*
 * Factory that builds the Retrofit for the api.bmob.cn base URL by passing a Retrofit.Builder and
 * an OkHttpClient from its providers to NetworkModule.provideBmobRetrofit. Each get() asks both
 * providers again and yields a new Retrofit. A null from the module throws a NullPointerException
 * with a fixed message.
 */
package com.dorridex.reader.injection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_ProvideBmobRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideBmobRetrofitFactory(NetworkModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static NetworkModule_ProvideBmobRetrofitFactory create(NetworkModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideBmobRetrofitFactory(module,
                                                        retrofitBuilderProvider,
                                                        okHttpClientProvider);
  }

  /**
   * Static entry for callers that already hold a builder and client; it keeps the same null check
   * as get().
   */
  public static Retrofit provideBmobRetrofit(NetworkModule instance, Retrofit.Builder builder,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideBmobRetrofit(builder, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    // The builder is fetched before the client because of left-to-right argument evaluation.
    return provideBmobRetrofit(module, retrofitBuilderProvider.get(), okHttpClientProvider.get());
  }
}
