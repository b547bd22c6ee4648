/*
 * Pairs a view that shows a WelcomeBean and is told when the welcome finishes with a presenter
 * typed to it.
 */
package com.dorridex.reader.module.main.contract;

import com.dorridex.reader.base.BasePresenter;
import com.dorridex.reader.base.BaseView;
import com.dorridex.reader.model.bean.WelcomeBean;

public interface WelcomeContract {

    interface WelcomeView extends BaseView {
        public void showWelcome(WelcomeBean welcome);

        public void onWelcomeFinished();
    }

    interface WelcomePresenter extends BasePresenter<WelcomeView> {
    }
}
