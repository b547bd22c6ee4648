/*
 * Factory returning the App stored in an AppModule: the same object on every get(), or a
 * NullPointerException with a fixed message if the module was built with null.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.app.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppFactory implements Factory<App> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideAppFactory create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }

  public static App provideApp(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public App get() {
    return provideApp(module);
  }
}
