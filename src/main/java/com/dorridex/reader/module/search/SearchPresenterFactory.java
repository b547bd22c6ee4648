/*
 * Factory that builds a new SearchPresenter on each get(), taking the repository from the injected
 * provider at that moment.
 */
package com.dorridex.reader.module.search;

import com.dorridex.reader.model.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private Provider<CloudRepository> modelProvider;

  public SearchPresenterFactory(Provider<CloudRepository> modelProvider) {
    this.modelProvider = modelProvider;
  }

  /**
   * Static path for callers that already hold a CloudRepository and do not need the provider.
   */
  public static SearchPresenter newInstance(CloudRepository model) {
    return new SearchPresenter(model);
  }

  @Override
  public SearchPresenter get() {
    return newInstance(modelProvider.get());
  }
}
