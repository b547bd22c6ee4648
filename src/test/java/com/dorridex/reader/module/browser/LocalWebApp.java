package com.dorridex.reader.module.browser;

import com.dorridex.reader.module.garbage.StubDriveApp;

/**
 * The app with its client behind the signature check (TestNetworkModule), every host on LocalWeb.
 */
public class LocalWebApp extends StubDriveApp {
    /**
     * Sends the app's requests to LocalWeb's port instead of the stub drive server.
     */
    @Override
    protected int appPort() {
        return LocalWeb.port();
    }
}
