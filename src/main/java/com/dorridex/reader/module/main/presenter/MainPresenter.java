package com.dorridex.reader.module.main.presenter;

import com.dorridex.reader.app.App;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.main.contract.VersionContract;

/**
 * Tells the main screen of a newer version when this one is no longer the latest.
 */
public class MainPresenter extends RxPresenter<VersionContract.VersionView> implements VersionContract.VersionPresenter {
    private final CloudRepository model;

    public MainPresenter(CloudRepository model) {
        this.model = model;
    }

    @Override
    public void attachView(VersionContract.VersionView view) {
        // super comes first, so the view is attached before showVersion can reach it.
        super.attachView(view);
        // The update dialog is shown once per attach, and only when this build is not the latest.
        if (!App.getInstance().isLatestVersion()) {
            view.showVersion(App.getInstance().getConfig().getUpdate());
        }
    }
}
