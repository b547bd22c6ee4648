/*
 * Supplies a BmobKeyService from NetworkModule. get() pulls a Retrofit from its provider on each
 * call and passes it to the module's provideBmobKeyService. The static provideBmobKeyService
 * throws a NullPointerException with the given message if the module returns null, so a null value
 * never reaches injection.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.model.api.BmobKeyService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModule_ProvideBmobKeyServiceFactory implements Factory<BmobKeyService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBmobKeyServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvideBmobKeyServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBmobKeyServiceFactory(module, retrofitProvider);
  }

  public static BmobKeyService provideBmobKeyService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideBmobKeyService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BmobKeyService get() {
    return provideBmobKeyService(module, retrofitProvider.get());
  }
}
