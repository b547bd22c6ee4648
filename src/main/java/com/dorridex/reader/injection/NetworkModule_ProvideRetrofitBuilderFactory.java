package com.dorridex.reader.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides a Retrofit builder. Each get() returns a new one, so every base URL can start from a
 * builder with no prior settings.
 */
public final class NetworkModule_ProvideRetrofitBuilderFactory implements Factory<f.s.a_2> {
  private final NetworkModule module;

  public NetworkModule_ProvideRetrofitBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideRetrofitBuilderFactory create(NetworkModule module) {
    return new NetworkModule_ProvideRetrofitBuilderFactory(module);
  }

  /**
   * Throws a NullPointerException with the given message if the module returns a null builder.
   */
  public static f.s.a_2 provideRetrofitBuilder(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public f.s.a_2 get() {
    return provideRetrofitBuilder(module);
  }
}
