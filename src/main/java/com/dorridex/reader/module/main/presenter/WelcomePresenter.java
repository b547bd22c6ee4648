/*
 * On attach, hands the config's update data to the repository, shows the configured welcome, and
 * starts a one-shot timer on the main thread. When the timer fires after the welcome's time in
 * seconds, the view is told the welcome is over.
 */
package com.dorridex.reader.module.main.presenter;

import com.dorridex.reader.app.App;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.model.bean.WelcomeBean;
import com.dorridex.reader.module.main.contract.WelcomeContract;
import com.dorridex.reader.widget.DefaultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Shows the welcome from the settings file, keeps its version data, and ends the welcome step
 * after the welcome's time (seconds).
 */
public class WelcomePresenter extends RxPresenter<WelcomeContract.WelcomeView> implements WelcomeContract.WelcomePresenter {
    private final CloudRepository model;

    public WelcomePresenter(CloudRepository model) {
        this.model = model;
    }

    @Override
    public void attachView(WelcomeContract.WelcomeView view) {
        super.attachView(view);
        ConfigBean config = App.getInstance().getConfig();
        model.setVersionData(config.getUpdate());
        WelcomeBean welcome = config.getWelcome();
        view.showWelcome(welcome);
        // Registered through addSubscribe with the presenter's other subscriptions; the single
        // emitted tick only triggers onWelcomeFinished, and its value is ignored.
        addSubscribe(Flowable.timer(welcome.getTime(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        WelcomePresenter.this.view.onWelcomeFinished();
                    }
                }));
    }
}
