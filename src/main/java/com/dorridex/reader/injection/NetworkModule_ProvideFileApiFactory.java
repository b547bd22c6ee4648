/*
 * Factory that creates a FileApi implementation from the Retrofit its provider returns, via
 * NetworkModule.provideFileApi. That provider decides which base URL the resulting API talks to.
 * Each get() fetches a Retrofit and creates a fresh implementation, and a null result throws a
 * NullPointerException with a fixed message.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.model.api.FileApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_ProvideFileApiFactory implements Factory<FileApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFileApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideFileApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFileApiFactory(module, retrofitProvider);
  }

  public static FileApi provideFileApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideFileApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FileApi get() {
    // A new Retrofit is requested on every call, not cached here.
    return provideFileApi(module, retrofitProvider.get());
  }
}
