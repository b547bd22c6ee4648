/*
 * Supplies presenters for dependency injection. Each get pulls a fresh repository from the
 * provider and builds a new presenter around it, while newInstance builds one directly from a
 * given repository.
 */
package com.dorridex.reader.module.garbage;

import com.dorridex.reader.model.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GarbagePresenterFactory implements Factory<GarbagePresenterImpl> {
  private Provider<CloudRepository> modelProvider;

  public GarbagePresenterFactory(Provider<CloudRepository> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static GarbagePresenterImpl newInstance(CloudRepository model) {
    return new GarbagePresenterImpl(model);
  }

  @Override
  public GarbagePresenterImpl get() {
    return newInstance(modelProvider.get());
  }
}
