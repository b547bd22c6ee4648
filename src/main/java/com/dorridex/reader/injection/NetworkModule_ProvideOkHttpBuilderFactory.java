package com.dorridex.reader.injection;

import d.aa;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides an OkHttp builder. Each get() returns a fresh one, so a client built from it does not
 * share changes with other clients.
 */
public final class NetworkModule_ProvideOkHttpBuilderFactory implements Factory<aa.a_2> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideOkHttpBuilderFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpBuilderFactory(module);
  }

  /**
   * Throws a NullPointerException with the given message if the module returns a null builder.
   */
  public static aa.a_2 provideOkHttpBuilder(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public aa.a_2 get() {
    return provideOkHttpBuilder(module);
  }
}
