/*
 * Supplies PanRepositoryImpl instances by pulling the three services from their providers on each
 * get() and passing them to the constructor. No instance is cached here, so every get() builds a
 * new repository.
 */
package com.dorridex.reader.model.pan;

import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds the repository from the three services.
 */
public final class PanApiFactory implements Factory<PanRepositoryImpl> {

  /**
   * Held as Providers so no service is resolved until createService runs.
   */
  private final Provider<NetDiskApi> serviceProvider;
  private final Provider<FileApi> fileApiProvider;
  private final Provider<BmobKeyService> keyServiceProvider;

  public PanApiFactory(Provider<NetDiskApi> serviceProvider, Provider<FileApi> fileApiProvider, Provider<BmobKeyService> keyServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.fileApiProvider = fileApiProvider;
    this.keyServiceProvider = keyServiceProvider;
  }

  /**
   * Static path for code already holding the three services; the argument order must match the
   * PanRepositoryImpl constructor.
   */
  public static PanRepositoryImpl provideInstance(NetDiskApi netDiskApi, FileApi fileApi, BmobKeyService bmobKeyService) {
    return new PanRepositoryImpl(netDiskApi, fileApi, bmobKeyService);
  }

  public static PanApiFactory create(Provider<NetDiskApi> serviceProvider, Provider<FileApi> fileApiProvider, Provider<BmobKeyService> keyServiceProvider) {
    return new PanApiFactory(serviceProvider, fileApiProvider, keyServiceProvider);
  }

  /**
   * Calls each provider's get() in turn, so any scoping or failure of those providers surfaces
   * here.
   */
  public PanRepositoryImpl createService() {
    return provideInstance(serviceProvider.get(), fileApiProvider.get(), keyServiceProvider.get());
  }

  @Override
  public PanRepositoryImpl get() {
    return createService();
  }
}
