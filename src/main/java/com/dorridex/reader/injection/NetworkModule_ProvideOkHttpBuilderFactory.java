/*
 * Factory returning a new OkHttpClient.Builder from NetworkModule on every get(), so each consumer
 * configures its own builder. A null result throws a NullPointerException with a fixed message.
 */
package com.dorridex.reader.injection;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideOkHttpBuilderFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpBuilderFactory(module);
  }

  /**
   * Static path with the same null check, for callers that hold only the module.
   */
  public static OkHttpClient.Builder provideOkHttpBuilder(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideOkHttpBuilder(module);
  }
}
