/*
 * Factory that turns the SharedPrefStore from its provider into a PrefStore by passing it through
 * AppModule.bindLocalSource, which returns it unchanged. Each get() asks the provider again, so
 * whether callers share one store depends entirely on that provider. A null result throws a
 * NullPointerException with a fixed message.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.model.prefs.PrefStore;
import com.dorridex.reader.model.prefs.SharedPrefStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_BindLocalSourceFactory implements Factory<PrefStore> {
  private final AppModule module;

  private final Provider<SharedPrefStore> storeProvider;

  public AppModule_BindLocalSourceFactory(AppModule module,
      Provider<SharedPrefStore> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  public static AppModule_BindLocalSourceFactory create(AppModule module,
      Provider<SharedPrefStore> storeProvider) {
    return new AppModule_BindLocalSourceFactory(module, storeProvider);
  }

  public static PrefStore bindLocalSource(AppModule instance, SharedPrefStore store) {
    return Preconditions.checkNotNull(instance.bindLocalSource(store), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PrefStore get() {
    // The provider is queried first, and only then does the module method run.
    return bindLocalSource(module, storeProvider.get());
  }
}
