/*
 * Builds QzpPresenter instances for dependency injection. Each get pulls a CloudRepository from
 * the provider and returns a new presenter.
 */
package com.dorridex.reader.module.qzp;

import com.dorridex.reader.model.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QzpPresenterFactory implements Factory<QzpPresenter> {
  private Provider<CloudRepository> repositoryProvider;

  public QzpPresenterFactory(Provider<CloudRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Can also be called directly when a repository is already at hand.
   */
  public static QzpPresenter create(CloudRepository repository) {
    return new QzpPresenter(repository);
  }

  public QzpPresenter createPresenter() {
    return create(repositoryProvider.get());
  }

  @Override
  public QzpPresenter get() {
    return createPresenter();
  }
}
