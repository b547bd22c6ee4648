package com.dorridex.reader.model.pan;

import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds the repository from the three services. Parameter names do not match
 * their types: keyServiceProvider supplies FileApi and fileServiceProvider supplies
 * BmobKeyService. Go by the types.
 */
public final class PanApiFactory implements Factory<PanRepositoryImpl> {

  private final Provider<NetDiskApi> serviceProvider;
  private final Provider<FileApi> keyServiceProvider;
  private final Provider<BmobKeyService> fileServiceProvider;

  public PanApiFactory(Provider<NetDiskApi> serviceProvider, Provider<FileApi> keyServiceProvider, Provider<BmobKeyService> fileServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.keyServiceProvider = keyServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  /**
   * Argument order must match the PanRepositoryImpl constructor: NetDiskApi, then FileApi, then
   * BmobKeyService.
   */
  public static PanRepositoryImpl provideInstance(NetDiskApi netDiskApi, FileApi fileApi, BmobKeyService bmobKeyService) {
    return new PanRepositoryImpl(netDiskApi, fileApi, bmobKeyService);
  }

  public static PanApiFactory create(Provider<NetDiskApi> serviceProvider, Provider<FileApi> keyServiceProvider, Provider<BmobKeyService> fileServiceProvider) {
    return new PanApiFactory(serviceProvider, keyServiceProvider, fileServiceProvider);
  }

  /**
   * Calls each provider and builds a new PanRepositoryImpl on every call, so nothing is cached at
   * this level.
   */
  public PanRepositoryImpl createService() {
    return provideInstance(serviceProvider.get(), keyServiceProvider.get(), fileServiceProvider.get());
  }

  @Override
  public PanRepositoryImpl get() {
    return createService();
  }
}
