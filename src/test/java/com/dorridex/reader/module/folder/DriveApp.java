package com.dorridex.reader.module.folder;

import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.TestNetworkModule;
import com.dorridex.reader.injection.component.DaggerAppComponent;
import com.dorridex.reader.injection.component.ModelProvider;

import java.io.File;

import stub.drive.DriveServer;

/**
 * The app with its client behind the signature check (TestNetworkModule), every host on one
 * DriveServer (stubs/stub/drive) whose drives start as a copy of the seed folder.
 */
public class DriveApp extends App {
    private static DriveServer server;

    static synchronized int port() throws Exception {
        if (server == null) {
            server = new DriveServer(0, new File("stubs/stub/drive/seed"));
            server.start();
        }
        return server.getPort();
    }

    @Override
    protected ModelProvider createModelProvider() {
        try {
            return DaggerAppComponent.builder().appModule(new AppModule(this))
                    .networkModule(new TestNetworkModule(port())).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
