package com.dorridex.reader.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorridex.reader.R;
import com.dorridex.reader.component.InitializeService;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.component.DaggerAppComponent;
import com.dorridex.reader.injection.component.ModelProvider;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.util.FormatUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Application: holds the app-wide component, the settings file (ConfigBean) and the download
 * file maps.
 */
public class App extends Application {

    /**
     * Set in onCreate; null until the Application has been created.
     */
    private static App instance;
    /**
     * Built in onCreate after the config is read; getFragmentComponent in BaseFragment depends on
     * it.
     */
    private static ModelProvider modelProvider;

    private ConfigBean config;
    /**
     * Stays true when the package's own version name can't be read.
     */
    private boolean versionSupported = true;

    /**
     * Mission save name to file path, and mission tag to the files it holds; the download manager
     * drops a mission's entries when it deletes the mission.
     */
    public Map<String, String> fileMap;
    public Map<String, List<String>> missionFileMap;

    public static App getInstance() {
        return instance;
    }

    public static ModelProvider getModelProvider() {
        return modelProvider;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: StoragePaths, SharedPrefStore, ToastUtil and NetworkModule read it.
        instance = this;
        // Both maps start empty at every process start; nothing in them outlives the process.
        fileMap = new HashMap<>();
        missionFileMap = new HashMap<>();
        // Downloads are saved under DOWNLOAD_PATH; it starts as the public Download folder.
        if (TextUtils.isEmpty(FormatUtils.getString(this, "DOWNLOAD_PATH"))) {
            FormatUtils.putString(this, "DOWNLOAD_PATH", StoragePaths.downloadDir);
        }
        // Read before any CloudRepository exists, so its trial check always sees the config.
        loadConfig();
        // Built only after instance and the config exist, so anything the component creates can
        // already read them.
        modelProvider = createModelProvider();
        InitializeService.start(this);
    }

    protected ModelProvider createModelProvider() {
        return DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    /**
     * The settings file is res/raw/config.json; its "version" is the lowest app version the
     * features that ask isVersionSupported and its aliases still serve.
     */
    private void loadConfig() {
        config = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.config)), ConfigBean.class);
        try {
            String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Example: current "1.10" against "1.9" gives 1, supported; "1.2" against "1.2.0"
            // gives 0, also supported.
            versionSupported = compareVersion(current, config.getVersion()) >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted version names number by number ("1.10" > "1.9"); a missing part counts as 0.
     */
    static int compareVersion(String a, String b) {
        // split takes a regex, hence the escaped dot. A part that is not a plain integer, such as
        // "0-beta", makes parseInt throw NumberFormatException.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The first differing part decides, so "2.0" is greater than "1.99".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public boolean isVersionSupported() {
        return versionSupported;
    }

    /**
     * Returns the same flag as isVersionSupported.
     */
    public boolean isLatestVersion() {
        return versionSupported;
    }

    /**
     * Returns the same flag as isVersionSupported.
     */
    public boolean isVersionValid() {
        return versionSupported;
    }
}
