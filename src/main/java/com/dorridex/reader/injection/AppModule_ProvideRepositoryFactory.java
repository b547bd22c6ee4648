/*
 * Factory that builds a CloudRepository through AppModule.provideRepository from a PanApi and a
 * PrefStore drawn from two providers. Each get() fetches both dependencies and then calls the
 * module, which constructs a new repository every time. As a result, two get() calls give two
 * distinct repositories.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.pan.PanApi;
import com.dorridex.reader.model.prefs.PrefStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<CloudRepository> {
  private final AppModule module;

  private final Provider<PanApi> dataSourceProvider;

  private final Provider<PrefStore> localSourceProvider;

  public AppModule_ProvideRepositoryFactory(AppModule module, Provider<PanApi> dataSourceProvider,
      Provider<PrefStore> localSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.localSourceProvider = localSourceProvider;
  }

  public static AppModule_ProvideRepositoryFactory create(AppModule module,
                                                          Provider<PanApi> dataSourceProvider, Provider<PrefStore> localSourceProvider) {
    return new AppModule_ProvideRepositoryFactory(module, dataSourceProvider, localSourceProvider);
  }

  /**
   * A null from the module throws a NullPointerException rather than reaching the caller. This
   * static form lets a caller supply both dependencies directly.
   */
  public static CloudRepository provideRepository(AppModule instance, PanApi service,
                                                  PrefStore prefStore) {
    return Preconditions.checkNotNull(instance.provideRepository(service, prefStore), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CloudRepository get() {
    // Java evaluates arguments left to right, so the PanApi provider is asked before the PrefStore
    // provider.
    return provideRepository(module, dataSourceProvider.get(), localSourceProvider.get());
  }
}
