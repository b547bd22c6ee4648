/*
 * Builds and holds the app-wide object graph: one HTTP client shared by three Retrofit instances,
 * the service APIs made from them, a remote repository over those APIs, a preference store, and
 * the CloudRepository that combines the remote and local sources. The Builder checks its modules,
 * and the constructor wires every provider in initialize. Nothing is created until getModel is
 * first called, which pulls the chain from the HTTP client builder up to the repository. Other
 * components receive this object as a ModelProvider and reach the graph only through getModel.
 */
package com.dorridex.reader.injection.component;

import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.AppModule_BindLocalSourceFactory;
import com.dorridex.reader.injection.AppModule_BindRemoteSourceFactory;
import com.dorridex.reader.injection.AppModule_ProvideAppFactory;
import com.dorridex.reader.injection.AppModule_ProvideRepositoryFactory;
import com.dorridex.reader.injection.NetworkModule;
import com.dorridex.reader.injection.NetworkModule_ProvideBaiduPanRetrofitFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideBaiduPcsRetrofitFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideBmobKeyServiceFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideBmobRetrofitFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideFileApiFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideNetDiskApiFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideOkHttpBuilderFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideOkHttpClientFactory;
import com.dorridex.reader.injection.NetworkModule_ProvideRetrofitBuilderFactory;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.pan.PanApi;
import com.dorridex.reader.model.pan.PanApiFactory;
import com.dorridex.reader.model.pan.PanRepositoryImpl;
import com.dorridex.reader.model.api.BmobKeyService;
import com.dorridex.reader.model.api.FileApi;
import com.dorridex.reader.model.api.NetDiskApi;
import com.dorridex.reader.model.prefs.PrefStore;
import com.dorridex.reader.model.prefs.PrefStoreProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the app-wide graph; every provider except retrofitBuilderProvider and panRepositoryProvider
 * is wrapped by DoubleCheck.provider, so each yields one instance per component.
 */
public final class DaggerAppComponent implements ModelProvider {
    private Provider<App> appProvider;

    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit> baiduPanRetrofitProvider;

    private Provider<Retrofit> bmobRetrofitProvider;

    private Provider<Retrofit> baiduPcsRetrofitProvider;

    private Provider<BmobKeyService> bmobKeyServiceProvider;

    private Provider<FileApi> fileApiProvider;

    private Provider<NetDiskApi> netDiskApiProvider;

    private Provider<PanRepositoryImpl> panRepositoryProvider;

    private Provider<PanApi> panApiProvider;

    private Provider<PrefStore> prefStoreProvider;

    /**
     * Top of the graph, and the only provider read outside initialize (by getModel).
     */
    private Provider<CloudRepository> modelProvider;

    /**
     * Private, so instances come only from Builder.build, which has already ensured both modules
     * are non-null.
     */
    private DaggerAppComponent(
            AppModule appModule, NetworkModule networkModule) {

        initialize(appModule, networkModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here because each factory's create receives the current value of earlier
     * provider fields. A provider must therefore be assigned before any line that passes it on;
     * moving a line above its dependency would hand a null provider to the factory.
     */
    private void initialize(final AppModule appModule, final NetworkModule networkModule) {

        this.appProvider = DoubleCheck.provider(AppModule_ProvideAppFactory.create(appModule));

        // Not wrapped: each Retrofit below gets a new builder, as NetworkModule.provideRetrofitBuilder says.
        this.retrofitBuilderProvider = NetworkModule_ProvideRetrofitBuilderFactory.create(networkModule);

        this.okHttpClientBuilderProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpBuilderFactory.create(networkModule));

        // The client is built from the cached OkHttpClient.Builder, so every caller of
        // okHttpClientProvider gets the same client.
        this.okHttpClientProvider = DoubleCheck.provider( NetworkModule_ProvideOkHttpClientFactory.create( networkModule, okHttpClientBuilderProvider ));

        // The three Retrofits below share okHttpClientProvider, each from a new retrofitBuilderProvider builder,
        // differing only in which factory configures them.
        this.baiduPanRetrofitProvider = DoubleCheck.provider( NetworkModule_ProvideBaiduPanRetrofitFactory.create( networkModule, retrofitBuilderProvider, okHttpClientProvider));

        // Each API interface comes from the Retrofit assigned just before it; the same pairing
        // holds for the next two APIs below.
        this.netDiskApiProvider = DoubleCheck.provider(NetworkModule_ProvideNetDiskApiFactory.create( networkModule, baiduPanRetrofitProvider));

        this.baiduPcsRetrofitProvider = DoubleCheck.provider( NetworkModule_ProvideBaiduPcsRetrofitFactory.create( networkModule, retrofitBuilderProvider, okHttpClientProvider));

        this.fileApiProvider = DoubleCheck.provider( NetworkModule_ProvideFileApiFactory.create( networkModule, baiduPcsRetrofitProvider ));

        this.bmobRetrofitProvider = DoubleCheck.provider( NetworkModule_ProvideBmobRetrofitFactory.create( networkModule, retrofitBuilderProvider, okHttpClientProvider ));

        this.bmobKeyServiceProvider = DoubleCheck.provider( NetworkModule_ProvideBmobKeyServiceFactory.create(  networkModule, bmobRetrofitProvider) );

        // Not wrapped, so panRepositoryProvider itself may create a new PanRepositoryImpl on each
        // request; panApiProvider caches the bound result.
        this.panRepositoryProvider = PanApiFactory.create(netDiskApiProvider, fileApiProvider, bmobKeyServiceProvider);

        this.panApiProvider = DoubleCheck.provider(AppModule_BindRemoteSourceFactory.create(appModule, panRepositoryProvider));

        // PrefStoreProvider.create() is passed unwrapped, but the DoubleCheck around the binding
        // still makes prefStoreProvider return one store.
        this.prefStoreProvider = DoubleCheck.provider(AppModule_BindLocalSourceFactory.create(appModule, PrefStoreProvider.create()));

        // The repository depends on both the remote source (panApiProvider) and the local store,
        // and neither is created until the first get on this provider.
        this.modelProvider = DoubleCheck.provider( AppModule_ProvideRepositoryFactory.create(appModule, panApiProvider, prefStoreProvider));
    }

    @Override
    public CloudRepository getModel() {
        // DoubleCheck makes concurrent first calls agree on a single repository instance.
        return modelProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        /**
         * AppModule has no default, so build throws IllegalStateException if appModule was never
         * set. NetworkModule is made with its no-argument constructor when omitted. The result is
         * typed as ModelProvider, so callers see only getModel.
         */
        public ModelProvider build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            return new DaggerAppComponent(appModule, networkModule);
        }

        /**
         * checkNotNull throws NullPointerException at once on null, rather than deferring the
         * failure to build.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Optional; calling it replaces the default NetworkModule that build would otherwise
         * create.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
