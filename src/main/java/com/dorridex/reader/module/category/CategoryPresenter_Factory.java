/*
 * Dagger factory that builds a new CategoryPresenter on every get(), each time using the
 * repository returned by the provider at that moment.
 */
package com.dorridex.reader.module.category;

import com.dorridex.reader.model.CloudRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CategoryPresenter_Factory implements Factory<CategoryPresenter> {
  private Provider<CloudRepository> provider;

  public CategoryPresenter_Factory(Provider<CloudRepository> provider) {
    this.provider = provider;
  }

  /**
   * Being static, this lets a caller build the presenter without a factory instance.
   */
  public static CategoryPresenter newInstance(CloudRepository repository) {
    return new CategoryPresenter(repository);
  }

  public CategoryPresenter createPresenter() {
    return newInstance(provider.get());
  }

  @Override
  public CategoryPresenter get() {
    return createPresenter();
  }
}
