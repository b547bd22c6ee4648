/*
 * Supplies application-wide objects: the App given at construction, a PanRepositoryImpl exposed as
 * PanApi, a SharedPrefStore exposed as PrefStore, and a CloudRepository built from those two
 * interfaces.
 */
package com.dorridex.reader.injection;

import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.pan.PanApi;
import com.dorridex.reader.model.pan.PanRepositoryImpl;
import com.dorridex.reader.model.prefs.PrefStore;
import com.dorridex.reader.model.prefs.SharedPrefStore;

/**
 * @Description: 提供一些App级别的对象
 */
public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    App getApp() {
        return app;
    }


    /**
     * Returns its argument unchanged, so a request for PanApi resolves to the PanRepositoryImpl
     * passed in.
     */
    PanApi bindRemoteSource(PanRepositoryImpl service) {
        return service;
    }

    //build repository
    CloudRepository provideRepository(PanApi service, PrefStore prefStore) {
        // Creates a new repository on every call; nothing in this module caches it.
        return new CloudRepository(service, prefStore);
    }


    /**
     * Same pass-through pattern as bindRemoteSource: PrefStore resolves to the SharedPrefStore
     * argument.
     */
    PrefStore bindLocalSource(SharedPrefStore store) {
        return store;
    }
}
