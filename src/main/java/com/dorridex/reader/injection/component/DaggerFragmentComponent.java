package com.dorridex.reader.injection.component;

import android.app.Activity;

import a.a.d_2;

import com.dorridex.reader.base.FragmentPresenterInjector;
import com.dorridex.reader.injection.FragmentModule;
import com.dorridex.reader.injection.FragmentModule_ProvideActivityFactory;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerFragment;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerPresenter;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerPresenterFactory;
import com.dorridex.reader.module.auth.AuthFragment;
import com.dorridex.reader.module.auth.AuthPresenter;
import com.dorridex.reader.module.auth.AuthPresenterFactory;
import com.dorridex.reader.module.browser.BrowserFragment;
import com.dorridex.reader.module.browser.BrowserPresenter;
import com.dorridex.reader.module.category.CategoryFragment;
import com.dorridex.reader.module.category.CategoryPresenter;
import com.dorridex.reader.module.category.CategoryPresenter_Factory;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.module.folder.FolderPresenter;
import com.dorridex.reader.module.folder.FolderPresenterFactory;
import com.dorridex.reader.module.garbage.GarbageFragment;
import com.dorridex.reader.module.garbage.GarbagePresenter;
import com.dorridex.reader.module.garbage.GarbagePresenterFactory;
import com.dorridex.reader.module.groupshare.GroupJoinPresenter;
import com.dorridex.reader.module.groupshare.GroupJoinPresenterFactory;
import com.dorridex.reader.module.groupshare.SharedGroupFragment;
import com.dorridex.reader.module.hotshare.HotshareFragment;
import com.dorridex.reader.module.main.presenter.SettingPresenter;
import com.dorridex.reader.module.main.ui.fragment.SettingFragment;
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
import com.dorridex.reader.module.user.UserFragment;
import com.dorridex.reader.module.user.UserPresenterImpl;
import com.dorridex.reader.module.user.setting.UserSettingFragment;
import com.dorridex.reader.module.user.setting.UserSettingPresenterImpl;
import com.dorridex.reader.module.zip.ZipFragment;
import com.dorridex.reader.module.zip.ZipHelper;
import com.dorridex.reader.module.zip.ZipHelperFactory;

import javax.a.a_2;

/**
 * Each fragment gets its own new presenter per inject call; all presenters share the single
 * CloudRepository from appDependencies.
 */
public final class DaggerFragmentComponent implements FragmentInjector {
  private a_2<Activity> activityProvider;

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
   * activityProvider is stored here but no presenter in this class reads it.
   */
  private void initialize(final FragmentModule fragmentModule, final ModelProvider appDependencies) {

    this.activityProvider =
        a.a.a_2.a(FragmentModule_ProvideActivityFactory.create(fragmentModule));
  }

  /**
   * Calling inject again on the same fragment replaces its presenter with a fresh one.
   */
  private AuthFragment injectAuthFragmentMembers(AuthFragment authFragment) {
    FragmentPresenterInjector.injectPresenter(authFragment, provideAuthPresenter());
            return authFragment;
  }

  private AuthPresenter provideAuthPresenter() {
    // Null from getModel() raises an error with this message rather than reaching the presenter.
    return AuthPresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
  }

  private BrowserFragment injectBrowserFragmentMembers(BrowserFragment browserFragment) {
    FragmentPresenterInjector.injectPresenter(browserFragment, provideBrowserPresenter());
            return browserFragment;
  }

  private BrowserPresenter provideBrowserPresenter() {
    return new BrowserPresenter(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
  }

    @Override
    public void injectSettingPlayerFragment(SettingPlayerFragment settingPlayerFragment) {
        // Forwards to the private member injector; its return value is not used.
        injectSettingPlayerFragment2(settingPlayerFragment);
    }

    private SettingPlayerFragment injectSettingPlayerFragment2(SettingPlayerFragment settingPlayerFragment) {
        FragmentPresenterInjector.injectPresenter(settingPlayerFragment, provideSettingPlayerPresenter());
        return settingPlayerFragment;
    }

    private SettingPlayerPresenter provideSettingPlayerPresenter() {
        return SettingPlayerPresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectAuthFragment(AuthFragment authFragment) {
        injectAuthFragmentMembers(authFragment);
    }

    @Override
    public void injectBrowserFragment(BrowserFragment browserFragment) {
        injectBrowserFragmentMembers(browserFragment);
    }

    @Override
    public void injectShareRecordFragment(ShareRecordFragment fragment) {
        injectShareRecordFragment2(fragment);
    }

    private ShareRecordFragment injectShareRecordFragment2(ShareRecordFragment fragment) {
        // SharePresenter is passed to ShareRecordFragment.
        FragmentPresenterInjector.injectPresenter(fragment,provideCPresenter());
        return fragment;
    }

    private SharePresenter provideCPresenter() {
        return new SharePresenter(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectCategoryFragment(CategoryFragment fragment) {
        injectCategoryFragment2(fragment);
    }

    private CategoryFragment injectCategoryFragment2(CategoryFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideCategoryPresenter());
        return fragment;
    }

    private CategoryPresenter provideCategoryPresenter() {
        return CategoryPresenter_Factory.newInstance(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectGarbageFragment(GarbageFragment fragment) {
        injectGarbageFragment2(fragment);
    }

    private GarbageFragment injectGarbageFragment2(GarbageFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideGarbagePresenter());
        return fragment;
    }

    private GarbagePresenter provideGarbagePresenter() {
        return GarbagePresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectHotshareFragment(HotshareFragment fragment) {
        injectHotshareFragment2(fragment);
    }

    private HotshareFragment injectHotshareFragment2(HotshareFragment fragment) {
        // HotshareFragment and PanShareFragment both receive a PublicSharePresenter from this same
        // method, each call making a new one.
        FragmentPresenterInjector.injectPresenter(fragment,providePanShareHelper());
        return fragment;
    }

    private PublicSharePresenter providePanShareHelper() {
        return new PublicSharePresenter(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectFolderFragment(FolderFragment fragment) {
        injectFolderFragment2(fragment);
    }

    private FolderFragment injectFolderFragment2(FolderFragment fragment) {
        // FolderFragment receives a FolderPresenter.
        FragmentPresenterInjector.injectPresenter(fragment,provideModuleHelper());
        return fragment;
    }

    private FolderPresenter provideModuleHelper() {
        return FolderPresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectSettingFragment(SettingFragment fragment) {
        injectSettingFragment2(fragment);
    }

    private SettingFragment injectSettingFragment2(SettingFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment, createSettingPresenter());
        return fragment;
    }

    private SettingPresenter createSettingPresenter() {
        return new SettingPresenter(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectSharePanelFragment(SharePanelFragment fragment) {
        injectSharePanelFragment2(fragment);
    }

    private SharePanelFragment injectSharePanelFragment2(SharePanelFragment fragment) {
        // SharePanelFragment receives a PanSharePresenter.
        FragmentPresenterInjector.injectPresenter(fragment,provideMboxChatHelper());
        return fragment;
    }

    private PanSharePresenter provideMboxChatHelper() {
        return PanSharePresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectMboxFragment(MboxFragment fragment) {
        injectMboxFragment2(fragment);
    }

    private MboxFragment injectMboxFragment2(MboxFragment fragment) {
        // MboxFragment receives an MboxJoinHelper as its presenter.
        FragmentPresenterInjector.injectPresenter(fragment,provideMboxHelper());
        return fragment;
    }

    private MboxJoinHelper provideMboxHelper() {
        return new MboxJoinHelper(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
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
        return new ChatPresenter(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectPanShareFragment(PanShareFragment fragment) {
        injectPanShareFragment2(fragment);
    }

    private PanShareFragment injectPanShareFragment2(PanShareFragment fragment) {
        // Uses the same PublicSharePresenter builder as HotshareFragment.
        FragmentPresenterInjector.injectPresenter(fragment,providePanShareHelper());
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
        return PddPresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectQzpFragment(QzpFragment fragment) {
        injectQzpFragment2(fragment);
    }

    private QzpFragment injectQzpFragment2(QzpFragment fragment) {
        // QzpFragment receives a QzpPresenter.
        FragmentPresenterInjector.injectPresenter(fragment,provideQzpHelper());
        return fragment;
    }

    private QzpPresenter provideQzpHelper() {
        return QzpPresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectSearchFragment(SearchFragment fragment) {
        injectSearchFragment2(fragment);
    }

    private SearchFragment injectSearchFragment2(SearchFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideSearchPresenter());
        return fragment;
    }

    private SearchPresenter provideSearchPresenter() {
        // SearchPresenter is created through newInstance, unlike most others here that use create.
        return SearchPresenterFactory.newInstance(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectUserFragment(UserFragment fragment) {
        injectUserFragment2(fragment);
    }

    private UserFragment injectUserFragment2(UserFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideUserPresenter());
        return fragment;
    }

    private UserPresenterImpl provideUserPresenter() {
        return new UserPresenterImpl(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectUserSettingFragment(UserSettingFragment fragment) {
        injectUserSettingFragment2(fragment);
    }

    private UserSettingFragment injectUserSettingFragment2(UserSettingFragment fragment) {
        FragmentPresenterInjector.injectPresenter(fragment,provideUserSettingPresenter());
        return fragment;
    }

    private UserSettingPresenterImpl provideUserSettingPresenter() {
        return new UserSettingPresenterImpl(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectZipFragment(ZipFragment fragment) {
        injectZipFragment2(fragment);
    }

    private ZipFragment injectZipFragment2(ZipFragment fragment) {
        // ZipFragment receives a ZipHelper as its presenter.
        FragmentPresenterInjector.injectPresenter(fragment,provideZipHelper());
        return fragment;
    }

    private ZipHelper provideZipHelper() {
        return ZipHelperFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectSharedGroupFragment(SharedGroupFragment fragment) {
        injectSharedGroupFragment2(fragment);
    }

    private SharedGroupFragment injectSharedGroupFragment2(SharedGroupFragment fragment) {
        // SharedGroupFragment receives a GroupJoinPresenter.
        FragmentPresenterInjector.injectPresenter(fragment,provideBPresenter());
        return fragment;
    }

    private GroupJoinPresenter provideBPresenter() {
        return GroupJoinPresenterFactory.create(d_2.a(appDependencies.getModel(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Both fragmentModule and dependencies must be set; build() fails if either is missing.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;
        private ModelProvider dependencies;

        private Builder() {
        }

        /**
         * Null is rejected here at set time and again in build().
         */
        public Builder dependencies(ModelProvider dependencies) {
            this.dependencies = d_2.a(dependencies);
            return this;
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = d_2.a(fragmentModule);
            return this;
        }

        public FragmentInjector build() {
            // Checks required inputs before constructing so the failure names the missing type.
            d_2.a(fragmentModule, FragmentModule.class);
            d_2.a(dependencies, ModelProvider.class);
            return new DaggerFragmentComponent(fragmentModule, dependencies);
        }
    }
}
