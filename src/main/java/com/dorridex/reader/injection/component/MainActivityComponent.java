/*
 * Gives the two activities their presenters: MainActivity gets a MainPresenter and WelcomeActivity
 * a WelcomePresenter, each built new at injection from the CloudRepository that the ModelProvider
 * supplies. The public inject methods delegate to private helpers that pass the presenter to
 * ActivityPresenterInjector.injectPresenter. Builder.build requires an ActivityModule and the
 * ModelProvider.
 */
package com.dorridex.reader.injection.component;

import android.app.Activity;

import com.dorridex.reader.base.ActivityPresenterInjector;
import com.dorridex.reader.injection.ActivityModule;
import com.dorridex.reader.injection.ActivityModule_ProvideActivityFactory;
import com.dorridex.reader.module.main.presenter.MainPresenter;
import com.dorridex.reader.module.main.presenter.WelcomePresenter;
import com.dorridex.reader.module.main.ui.activity.MainActivity;
import com.dorridex.reader.module.main.ui.activity.WelcomeActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityComponent implements ActivityInjector {
  /**
   * Caches the Activity that the ActivityModule provides, one per component instance.
   */
  private Provider<Activity> activityProvider;

  /**
   * Read on every injection through getModel; the repository itself is never stored here.
   */
  private final ModelProvider appDependencies;

  private MainActivityComponent(
      ActivityModule activityModule, ModelProvider appDependencies) {
    this.appDependencies = appDependencies;
    initialize(activityModule, appDependencies);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ActivityModule activityModule, final ModelProvider appDependencies) {

    this.activityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModule));
  }

  private WelcomePresenter createWelcomePresenter() {
    // If getModel returns null, checkNotNull throws NullPointerException with the quoted message
    // instead of building a presenter with no repository.
    return new WelcomePresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
  }

  private MainActivity injectMainActivityMembers(MainActivity mainActivity) {
    // The argument is evaluated first, so the presenter exists before injectPresenter receives the
    // activity.
    ActivityPresenterInjector.injectPresenter(mainActivity, createMainPresenter());
        return mainActivity;
  }

  private WelcomeActivity injectWelcomeActivityMembers(WelcomeActivity welcomeActivity) {
    ActivityPresenterInjector.injectPresenter(welcomeActivity, createWelcomePresenter());
        return welcomeActivity;
  }

  private MainPresenter createMainPresenter() {
    return new MainPresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
  }

    @Override
    public void injectMainActivity(com.dorridex.reader.module.main.ui.activity.MainActivity mainActivity) {
        // The returned activity is discarded; injection happens as a side effect of the helper.
        injectMainActivityMembers(mainActivity);
    }

    @Override
    public void injectWelcomeActivity(com.dorridex.reader.module.main.ui.activity.WelcomeActivity welcomeActivity) {
        injectWelcomeActivityMembers(welcomeActivity);
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private ModelProvider dependencies;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming the missing class if activityModule or dependencies
         * was never set, checking activityModule first.
         */
        public ActivityInjector build() {
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(dependencies, ModelProvider.class);
            return new MainActivityComponent(activityModule, dependencies);
        }

        /**
         * A null argument fails here with NullPointerException rather than at build.
         */
        public Builder dependencies(ModelProvider dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
