/*
 * Gives each supported fragment a newly made presenter or helper, all built from the
 * CloudRepository supplied by the ModelProvider passed to Builder. Each public inject method
 * delegates to a private method, which builds the presenter and passes it with the fragment to
 * FragmentPresenterInjector.injectPresenter. The repository is fetched through
 * appDependencies.getModel() at every injection rather than stored, so the ModelProvider decides
 * whether fragments share it. Builder.build requires both a FragmentModule and the ModelProvider
 * before the component exists.
 */
package com.dorridex.reader.injection.component;

import android.app.Activity;

import com.dorridex.reader.base.FragmentPresenterInjector;
import com.dorridex.reader.injection.FragmentModule;
import com.dorridex.reader.injection.FragmentModule_ProvideActivityFactory;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerFragment;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerPresenter;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerPresenter_Factory;
import com.dorridex.reader.module.browser.BrowserFragment;
import com.dorridex.reader.module.browser.BrowserPresenter;
import com.dorridex.reader.module.category.CategoryFragment;
import com.dorridex.reader.module.category.CategoryPresenter;
import com.dorridex.reader.module.category.CategoryPresenter_Factory;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.module.folder.FolderPresenter;
import com.dorridex.reader.module.folder.FolderPresenterFactory;
import com.dorridex.reader.module.garbage.GarbageFragment;
import com.dorridex.reader.module.garbage.GarbagePresenterImpl;
import com.dorridex.reader.module.garbage.GarbagePresenterFactory;
import com.dorridex.reader.module.hotshare.HotshareFragment;
import com.dorridex.reader.module.mbox.MboxFragment;
import com.dorridex.reader.module.mbox.MboxJoinHelper;
import com.dorridex.reader.module.mbox.chat.ChatFragment;
import com.dorridex.reader.module.mbox.chat.ChatPresenter;
import com.dorridex.reader.module.mbox.share.PanSharePresenter;
import com.dorridex.reader.module.mbox.share.PanSharePresenterFactory;
import com.dorridex.reader.module.mbox.share.SharePanelFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.panshare.PublicSharePresenter;
import com.dorridex.reader.module.pdd.PddFragment;
import com.dorridex.reader.module.pdd.PddPresenter;
import com.dorridex.reader.module.pdd.PddPresenterFactory;
import com.dorridex.reader.module.qzp.QzpFragment;
import com.dorridex.reader.module.qzp.QzpPresenter;
import com.dorridex.reader.module.qzp.QzpPresenterFactory;
import com.dorridex.reader.module.search.SearchFragment;
import com.dorridex.reader.module.search.SearchPresenter;
import com.dorridex.reader.module.search.SearchPresenterFactory;
import com.dorridex.reader.module.share.SharePresenter;
import com.dorridex.reader.module.share.ShareRecordFragment;
import com.dorridex.reader.module.zip.ZipFragment;
import com.dorridex.reader.module.zip.ZipHelper;
import com.dorridex.reader.module.zip.ZipHelperFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentInjector {
  /**
   * Holds the Activity from FragmentModule, set up in initialize, with one instance per component.
   */
  private Provider<Activity> activityProvider;

  /**
   * The only route to the CloudRepository; each provide method calls getModel on it.
   */
  private final ModelProvider appDependencies;

  private DaggerFragmentComponent(
      FragmentModule fragmentModule, ModelProvider appDependencies) {
    this.appDependencies = appDependencies;
    initialize(fragmentModule, appDependencies);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only the activity provider is built here; presenters are made on demand by the provide methods
   * rather than held in fields.
   */
  private void initialize(final FragmentModule fragmentModule, final ModelProvider appDependencies) {

    // DoubleCheck caches the first Activity the module returns, so later reads within this
    // component see that same object.
    this.activityProvider =
        DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(fragmentModule));
  }

  /**
   * The returned fragment is the same object passed in, and injectBrowserFragment ignores it.
   */
  private BrowserFragment injectBrowserFragmentMembers(BrowserFragment browserFragment) {
    FragmentPresenterInjector.injectPresenter(browserFragment, provideBrowserPresenter());
            return browserFragment;
  }

  private BrowserPresenter provideBrowserPresenter() {
    // A new BrowserPresenter is made on each call; if getModel returns null, checkNotNull throws
    // NullPointerException carrying the quoted message.
    return new BrowserPresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
  }

    @Override
    public void injectSettingPlayerFragment(SettingPlayerFragment settingPlayerFragment) {
        // Every public method here has the same two-step shape: the private helper does the work,
        // and its return value is dropped.
        injectSettingPlayerFragment2(settingPlayerFragment);
    }

    private SettingPlayerFragment injectSettingPlayerFragment2(SettingPlayerFragment settingPlayerFragment) {
        FragmentPresenterInjector.injectPresenter(settingPlayerFragment, provideSettingPlayerPresenter());
        return settingPlayerFragment;
    }

    private SettingPlayerPresenter provideSettingPlayerPresenter() {
        // The factory's newInstance receives the repository after the same null check as every
        // other provide method.
        return SettingPlayerPresenter_Factory.newInstance(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectBrowserFragment(BrowserFragment browserFragment) {
        // This is the public entry the fragment calls, and the presenter is set before it returns.
        injectBrowserFragmentMembers(browserFragment);
    }

    @Override
    public void injectShareRecordFragment(ShareRecordFragment fragment) {
        // ShareRecordFragment receives a SharePresenter, not a presenter named after the fragment.
        injectShareRecordFragment2(fragment);
    }

    private ShareRecordFragment injectShareRecordFragment2(ShareRecordFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideSharePresenter());
        return fragment;
    }

    private SharePresenter provideSharePresenter() {
        // Each provide method reads getModel() anew; with DaggerAppComponent as the ModelProvider,
        // that returns its one cached repository, so all these presenters share it.
        return new SharePresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectCategoryFragment(CategoryFragment fragment) {
        // The component keeps no presenter between calls, so injecting the same fragment twice
        // fetches the repository and builds a presenter again.
        injectCategoryFragment2(fragment);
    }

    private CategoryFragment injectCategoryFragment2(CategoryFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideCategoryPresenter());
        return fragment;
    }

    private CategoryPresenter provideCategoryPresenter() {
        // CategoryPresenter_Factory.newInstance is handed the checked repository, and nothing
        // about the fragment is passed to it.
        return CategoryPresenter_Factory.newInstance(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectGarbageFragment(GarbageFragment fragment) {
        injectGarbageFragment2(fragment);
    }

    private GarbageFragment injectGarbageFragment2(GarbageFragment fragment) {
        // GarbageFragment is given a GarbagePresenterImpl, the type that
        // GarbagePresenterFactory.newInstance returns.
        FragmentPresenterInjector.injectPresenter(fragment,provideGarbagePresenter());
        return fragment;
    }

    private GarbagePresenterImpl provideGarbagePresenter() {
        return GarbagePresenterFactory.newInstance(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectHotshareFragment(HotshareFragment fragment) {
        injectHotshareFragment2(fragment);
    }

    private HotshareFragment injectHotshareFragment2(HotshareFragment fragment) {
        // HotshareFragment and PanShareFragment both get their presenter from
        // providePublicSharePresenter.
        FragmentPresenterInjector.injectPresenter(fragment,providePublicSharePresenter());
        return fragment;
    }

    private PublicSharePresenter providePublicSharePresenter() {
        // Built with new, so each call yields a distinct PublicSharePresenter and the two fragment
        // types never share one.
        return new PublicSharePresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectFolderFragment(FolderFragment fragment) {
        injectFolderFragment2(fragment);
    }

    private FolderFragment injectFolderFragment2(FolderFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideFolderPresenter());
        return fragment;
    }

    private FolderPresenter provideFolderPresenter() {
        // The folder presenter comes from FolderPresenterFactory.newPresenter, whose method name
        // differs from the newInstance and create used elsewhere; the null check is unchanged.
        return FolderPresenterFactory.newPresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectSharePanelFragment(SharePanelFragment fragment) {
        injectSharePanelFragment2(fragment);
    }

    private SharePanelFragment injectSharePanelFragment2(SharePanelFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,providePanSharePresenter());
        return fragment;
    }

    private PanSharePresenter providePanSharePresenter() {
        // PanSharePresenterFactory.create takes only the repository, and the result goes to
        // SharePanelFragment in the mbox share package.
        return PanSharePresenterFactory.create(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectMboxFragment(MboxFragment fragment) {
        injectMboxFragment2(fragment);
    }

    private MboxFragment injectMboxFragment2(MboxFragment fragment) {
        // MboxFragment's presenter slot is filled with a MboxJoinHelper, so injectPresenter
        // accepts that helper type here.
        FragmentPresenterInjector.injectPresenter(fragment,provideMboxHelper());
        return fragment;
    }

    private MboxJoinHelper provideMboxHelper() {
        // A new MboxJoinHelper is made on each call, constructed directly from the repository.
        return new MboxJoinHelper(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectChatFragment(ChatFragment fragment) {
        injectChatFragment2(fragment);
    }

    private ChatFragment injectChatFragment2(ChatFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideChatPresenter());
        return fragment;
    }

    private ChatPresenter provideChatPresenter() {
        // A new ChatPresenter is made on each injection; like the browser and share presenters, it
        // is built with new rather than a factory.
        return new ChatPresenter(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectPanShareFragment(PanShareFragment fragment) {
        injectPanShareFragment2(fragment);
    }

    private PanShareFragment injectPanShareFragment2(PanShareFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,providePublicSharePresenter());
        return fragment;
    }

    @Override
    public void injectPddFragment(PddFragment fragment) {
        injectPddFragment2(fragment);
    }

    private PddFragment injectPddFragment2(PddFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,providePddPresenter());
        return fragment;
    }

    private PddPresenter providePddPresenter() {
        return PddPresenterFactory.create(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectQzpFragment(QzpFragment fragment) {
        injectQzpFragment2(fragment);
    }

    private QzpFragment injectQzpFragment2(QzpFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideQzpPresenter());
        return fragment;
    }

    /**
     * The Pdd and Qzp presenters both come from a static create on their factory, given only the
     * repository.
     */
    private QzpPresenter provideQzpPresenter() {
        return QzpPresenterFactory.create(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectSearchFragment(SearchFragment fragment) {
        injectSearchFragment2(fragment);
    }

    private SearchFragment injectSearchFragment2(SearchFragment fragment) {
        // SearchFragment's presenter is made by SearchPresenterFactory.newInstance with the
        // checked repository.
        FragmentPresenterInjector.injectPresenter(fragment,provideSearchPresenter());
        return fragment;
    }

    private SearchPresenter provideSearchPresenter() {
        return SearchPresenterFactory.newInstance(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectZipFragment(ZipFragment fragment) {
        injectZipFragment2(fragment);
    }

    private ZipFragment injectZipFragment2(ZipFragment fragment) {
        // Like MboxFragment, ZipFragment receives a helper rather than a presenter class.
        FragmentPresenterInjector.injectPresenter(fragment,provideZipHelper());
        return fragment;
    }

    private ZipHelper provideZipHelper() {
        // The helper gets the same checked repository as every presenter, so it reads the same
        // data source.
        return ZipHelperFactory.create(Preconditions.checkNotNull(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Collects the two required inputs; neither has a default, unlike the NetworkModule in the app
     * component's builder.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;
        private ModelProvider dependencies;

        private Builder() {
        }

        /**
         * A null argument is rejected immediately with NullPointerException, and the same holds
         * for fragmentModule below.
         */
        public Builder dependencies(ModelProvider dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
            return this;
        }

        /**
         * Throws IllegalStateException if either setter was skipped, checking fragmentModule
         * first; the component is returned only as a FragmentInjector.
         */
        public FragmentInjector build() {
            Preconditions.checkBuilderRequirement(fragmentModule, FragmentModule.class);
            Preconditions.checkBuilderRequirement(dependencies, ModelProvider.class);
            return new DaggerFragmentComponent(fragmentModule, dependencies);
        }
    }
}
