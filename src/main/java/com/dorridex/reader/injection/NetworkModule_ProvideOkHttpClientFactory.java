/*
 * Factory that builds an OkHttpClient by handing a builder from its provider to
 * NetworkModule.provideOkHttpClient, which sets the timeouts, the retry flag and the
 * signature-dependent interceptor. Every get() builds a separate client and runs the signature
 * check again.
 */
package com.dorridex.reader.injection;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    this.module = module;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, okHttpBuilderProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, OkHttpClient.Builder builder) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(builder), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    // The module adds an interceptor to the builder it receives, so reusing one builder across
    // calls would stack interceptors. A fresh builder from the provider avoids that.
    return provideOkHttpClient(module, okHttpBuilderProvider.get());
  }
}
