/*
 * Factory that exposes the PanRepositoryImpl from its provider as a PanApi via
 * AppModule.bindRemoteSource, which returns the argument unchanged. Every get() fetches from the
 * provider afresh, so instance sharing is decided by that provider. A null from the module turns
 * into a NullPointerException with a fixed message.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.model.pan.PanApi;
import com.dorridex.reader.model.pan.PanRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_BindRemoteSourceFactory implements Factory<PanApi> {
  private final AppModule module;

  private final Provider<PanRepositoryImpl> remoteSourceProvider;

  public AppModule_BindRemoteSourceFactory(AppModule module,
      Provider<PanRepositoryImpl> remoteSourceProvider) {
    this.module = module;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  public static AppModule_BindRemoteSourceFactory create(AppModule module,
      Provider<PanRepositoryImpl> remoteSourceProvider) {
    return new AppModule_BindRemoteSourceFactory(module, remoteSourceProvider);
  }

  public static PanApi bindRemoteSource(AppModule instance, PanRepositoryImpl service) {
    return Preconditions.checkNotNull(instance.bindRemoteSource(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PanApi get() {
    // The provider is queried first; the module call only narrows the type.
    return bindRemoteSource(module, remoteSourceProvider.get());
  }
}
