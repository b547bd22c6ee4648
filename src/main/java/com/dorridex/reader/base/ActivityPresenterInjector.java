/*
 * Stores a presenter that was already built into the presenter field of MainActivity or
 * WelcomeActivity, with one overload per activity type; it only stores the reference and does not
 * attach the view.
 */
package com.dorridex.reader.base;

import com.dorridex.reader.module.main.presenter.MainPresenter;
import com.dorridex.reader.module.main.presenter.WelcomePresenter;
import com.dorridex.reader.module.main.ui.activity.MainActivity;
import com.dorridex.reader.module.main.ui.activity.WelcomeActivity;

/**
 * Hands an activity the presenter its component built.
 */
public final class ActivityPresenterInjector {

    public static void injectPresenter(MainActivity activity, MainPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectPresenter(WelcomeActivity activity, WelcomePresenter presenter) {
        activity.presenter = presenter;
    }
}
