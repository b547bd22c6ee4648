package com.dorridex.reader.injection.component;

import a.a.d_2;

import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.AppModule_BindLocalSourceFactory;
import com.dorridex.reader.injection.AppModule_BindRemoteSourceFactory;
import com.dorridex.reader.injection.AppModule_ProvideAppFactory;
import com.dorridex.reader.injection.AppModule_ProvideRepositoryFactory;
import com.dorridex.reader.injection.NetworkModule;
import com.dorridex.reader.injection.NetworkModule_ProvideBaiduPanRetrofitFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideBaiduPcsRetrofitFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideBmobRetrofitFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideBookApiFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideFileApiFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideOkHttpBuilderFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideOkHttpClientFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideRetrofitBuilderFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideUserApiFactory;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.pan.PanApi;
import com.dorridex.reader.model.pan.PanApiFactory;
import com.dorridex.reader.model.pan.PanRepositoryImpl;
import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;
import com.dorridex.reader.model.prefs.PrefStore;
import com.dorridex.reader.model.prefs.PrefStoreProvider;

import d.aa;

import f.s;

import javax.a.a_2;

/**
 * Holds the app-wide graph; every provider except repositoryProvider is wrapped by a.a.a_2.a, so
 * each yields one instance per component.
 */
public final class DaggerAppComponent implements ModelProvider {
    private a_2<App> appProvider;

    private a_2<aa.a_2> retrofitBuilderProvider;

    private a_2<s.a_2> okHttpClientBuilderProvider;

    private a_2<aa> retrofitProvider;

    private a_2<s> okHttpClientProvider;

    private a_2<s> cacheClientProvider;

    private a_2<s> httpClientProvider;

    private a_2<BmobKeyService> cacheApiProvider;

    private a_2<FileApi> requestApiProvider;

    private a_2<NetDiskApi> bookApiProvider;

    private a_2<PanRepositoryImpl> repositoryProvider;

    private a_2<PanApi> useCaseProvider;

    private a_2<PrefStore> presenterProvider;

    private a_2<CloudRepository> modelProvider;

    private DaggerAppComponent(
            AppModule appModule, NetworkModule networkModule) {

        initialize(appModule, networkModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each provider is built from ones assigned above it, so moving a line earlier
     * would pass a null provider.
     */
    private void initialize(final AppModule appModule, final NetworkModule networkModule) {

        this.appProvider = a.a.a_2.a(AppModule_ProvideAppFactory.create(appModule));

        this.retrofitBuilderProvider = a.a.a_2.a(NetworkModule_ProvideRetrofitBuilderFactory.create(networkModule));

        this.okHttpClientBuilderProvider = a.a.a_2.a(NetworkModule_ProvideOkHttpBuilderFactory.create(networkModule));

        // The field names do not match the factories: this slot is filled from the OkHttp client
        // factory but typed as aa.
        this.retrofitProvider = a.a.a_2.a( NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient( networkModule, retrofitBuilderProvider ));

        // The three clients below share okHttpClientBuilderProvider and retrofitProvider,
        // differing only in which factory configures them.
        this.okHttpClientProvider = a.a.a_2.a( NetworkModule_ProvideBaiduPanRetrofitFactory.provideBaiduPanRetrofit( networkModule, okHttpClientBuilderProvider, retrofitProvider));

        this.bookApiProvider = a.a.a_2.a(NetworkModule_ProvideBookApiFactory.provideBookApi( networkModule, okHttpClientProvider));

        this.httpClientProvider = a.a.a_2.a( NetworkModule_ProvideBaiduPcsRetrofitFactory.provideBaiduPcsRetrofit( networkModule, okHttpClientBuilderProvider, retrofitProvider));

        this.requestApiProvider = a.a.a_2.a( NetworkModule_ProvideUserApiFactory.provideUserApi( networkModule, httpClientProvider ));

        this.cacheClientProvider = a.a.a_2.a( NetworkModule_ProvideBmobRetrofitFactory.provideBmobRetrofit( networkModule, okHttpClientBuilderProvider, retrofitProvider ));

        this.cacheApiProvider = a.a.a_2.a( NetworkModule_ProvideFileApiFactory.provideFileApi(  networkModule, cacheClientProvider) );

        // Not wrapped, so repositoryProvider itself may create a new PanRepositoryImpl on each
        // request; useCaseProvider caches the bound result.
        this.repositoryProvider = PanApiFactory.create(bookApiProvider, requestApiProvider, cacheApiProvider);

        this.useCaseProvider = a.a.a_2.a(AppModule_BindRemoteSourceFactory.create(appModule, repositoryProvider));

        this.presenterProvider = a.a.a_2.a(AppModule_BindLocalSourceFactory.create(appModule, PrefStoreProvider.create()));

        // The repository combines the remote source and the local preference store.
        this.modelProvider = a.a.a_2.a( AppModule_ProvideRepositoryFactory.create(appModule, useCaseProvider, presenterProvider));
    }

    @Override
    public CloudRepository getModel() {
        // Returns the cached CloudRepository, the same object on every call for this component.
        return modelProvider.b();
    }

    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        /**
         * appModule is required; networkModule falls back to a new default instance when not
         * supplied.
         */
        public ModelProvider build() {
            d_2.a(appModule, AppModule.class);
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            return new DaggerAppComponent(appModule, networkModule);
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = d_2.a(appModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = d_2.a(networkModule);
            return this;
        }
    }
}
