/*
 * Names the two activities whose presenters a component fills in; MainActivityComponent implements
 * it.
 */
package com.dorridex.reader.injection.component;

import com.dorridex.reader.module.main.ui.activity.MainActivity;
import com.dorridex.reader.module.main.ui.activity.WelcomeActivity;

public interface ActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
    void injectWelcomeActivity(WelcomeActivity welcomeActivity);
}
