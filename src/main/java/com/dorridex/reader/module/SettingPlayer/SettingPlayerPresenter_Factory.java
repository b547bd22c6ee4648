/*
 * Builds SettingPlayerPresenter instances for Dagger, asking the provider for the CloudRepository
 * on each get call. newInstance builds a presenter directly from a given repository.
 */
package com.dorridex.reader.module.SettingPlayer;

import com.dorridex.reader.model.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPlayerPresenter_Factory implements Factory<SettingPlayerPresenter> {
  private Provider<CloudRepository> dataManagerProvider;

  public SettingPlayerPresenter_Factory(Provider<CloudRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static SettingPlayerPresenter newInstance(CloudRepository dataManager) {
    return new SettingPlayerPresenter(dataManager);
  }

  public SettingPlayerPresenter createPresenter() {
    return newInstance(dataManagerProvider.get());
  }

  @Override
  public SettingPlayerPresenter get() {
    return createPresenter();
  }
}
