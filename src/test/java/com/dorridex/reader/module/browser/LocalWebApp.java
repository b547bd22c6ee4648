package com.dorridex.reader.module.browser;

import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.TestNetworkModule;
import com.dorridex.reader.injection.component.DaggerAppComponent;
import com.dorridex.reader.injection.component.ModelProvider;

/**
 * The app with its client behind the signature check (TestNetworkModule), every host on LocalWeb.
 */
public class LocalWebApp extends App {
    @Override
    protected ModelProvider createModelProvider() {
        return DaggerAppComponent.builder().appModule(new AppModule(this))
                .networkModule(new TestNetworkModule(LocalWeb.port())).build();
    }
}
