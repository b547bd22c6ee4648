package com.dorridex.reader.injection;

import com.dorridex.reader.model.api.NetDiskApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Creates a NetDiskApi from the Retrofit instance its provider gives. The host the service calls
 * is set by that instance's base URL.
 */
public final class NetworkModule_ProvideBookApiFactory implements Factory<NetDiskApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBookApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideBookApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBookApiFactory(module, retrofitProvider);
  }

  /**
   * Throws a NullPointerException with the given message if the module returns a null service.
   */
  public static NetDiskApi provideBookApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideBookApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NetDiskApi get() {
    return provideBookApi(module, retrofitProvider.get());
  }
}
