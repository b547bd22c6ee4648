/*
 * Factory that creates a NetDiskApi implementation from the Retrofit its provider supplies, via
 * NetworkModule.provideNetDiskApi. Which host the calls reach depends on that Retrofit's base URL.
 * Each get() fetches a Retrofit and builds a fresh implementation, and a null result throws a
 * NullPointerException with a fixed message.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.model.api.NetDiskApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_ProvideNetDiskApiFactory implements Factory<NetDiskApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNetDiskApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideNetDiskApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNetDiskApiFactory(module, retrofitProvider);
  }

  public static NetDiskApi provideNetDiskApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideNetDiskApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NetDiskApi get() {
    // Nothing is cached here; every call goes back to the provider.
    return provideNetDiskApi(module, retrofitProvider.get());
  }
}
