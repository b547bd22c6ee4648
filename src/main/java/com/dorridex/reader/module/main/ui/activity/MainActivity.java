/*
 * Main screen: wires the injected presenter, a drawer toggle on the toolbar, a drawer list built
 * from TITLES, and the share search fragment, whose search is driven by the search bar. Drawer
 * taps go to open, which picks by position between a fragment in DispatcherActivity, the download
 * manager and login. Attaching the presenter last lets it show the update dialog through
 * showVersion. The presenter is detached in onDestroy.
 */
package com.dorridex.reader.module.main.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.ActivityModule;
import com.dorridex.reader.injection.component.MainActivityComponent;
import com.dorridex.reader.model.bean.VersionBean;
import com.dorridex.reader.module.BaseActivity;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.LoginActivity;
import com.dorridex.reader.module.SettingPlayer.SettingPlayerFragment;
import com.dorridex.reader.module.browser.BrowserFragment;
import com.dorridex.reader.module.category.CategoryFragment;
import com.dorridex.reader.module.download.DownloadManagerActivity;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.module.garbage.GarbageFragment;
import com.dorridex.reader.module.hotshare.HotshareFragment;
import com.dorridex.reader.module.main.contract.MainContracts;
import com.dorridex.reader.module.main.contract.VersionContract;
import com.dorridex.reader.module.main.presenter.MainPresenter;
import com.dorridex.reader.module.mbox.MboxFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.qzp.QzpFragment;
import com.dorridex.reader.module.search.SearchFragment;
import com.dorridex.reader.util.ToastUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * The main screen: the share search (QzpFragment) under a search bar, and a drawer listing the
 * other screens.
 */
public class MainActivity extends BaseActivity implements MainContracts.MainView, VersionContract.VersionView {
    /**
     * Read only after the component injection at the start of initViews.
     */
    public MainPresenter presenter;

    /**
     * Drawer entries, in order; the ones past SCREENS open activities.
     */
    private static final int[] TITLES = {R.string.drawer_folder, R.string.drawer_category, R.string.drawer_search,
            R.string.drawer_garbage, R.string.drawer_browser, R.string.drawer_hotshare, R.string.drawer_mbox,
            R.string.drawer_player, R.string.title_activity_download_manager, R.string.login_account};
    /**
     * Parallel to TITLES by position: TITLES has 10 entries and SCREENS 8, so drawer positions 0
     * to 7 open these fragments, position 8 opens the download manager and position 9 opens login.
     */
    private static final Class[] SCREENS = {FolderFragment.class, CategoryFragment.class, SearchFragment.class,
            GarbageFragment.class, BrowserFragment.class, HotshareFragment.class, MboxFragment.class,
            SettingPlayerFragment.class};

    private DrawerLayout drawer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Injection runs first because presenter is used at the end of this method.
        MainActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .dependencies(App.getModelProvider())
                .build()
                .injectMainActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        // Resolves the string ids once into the labels the ArrayAdapter shows; a list position
        // equals the TITLES index that open uses.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView nav = findViewById(R.id.nav);
        nav.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        nav.setOnItemClickListener((parent, view, position, id) -> open(position));

        // On recreation the restored fragment is found in the container and reused, so the search
        // bar is bound to the fragment actually shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new QzpFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        // The cast holds because this activity only puts a QzpFragment in the container.
        QzpFragment qzpFragment = (QzpFragment) fragment;
        ((MaterialSearchView) findViewById(R.id.view_search)).setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                qzpFragment.search(query);
                // Returning true marks the submit as handled; text changes return false and are
                // left to the search view.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        presenter.attachView(this);
    }

    @SuppressWarnings("unchecked")
    private void open(int position) {
        drawer.closeDrawers();
        if (position < SCREENS.length) {
            // An empty Bundle rather than null, since DispatcherActivity writes the title into the
            // arguments it receives.
            Bundle args = new Bundle();
            // Hotshare gets share-panel arguments that hold the configured hot share URL instead.
            if (SCREENS[position] == HotshareFragment.class) {
                args = new PanShareFragment.PanShareArgsBuilder().setUrl(App.getInstance().getConfig().getHotShareUrl()).getArgs();
            }
            DispatcherActivity.start(this, SCREENS[position], TITLES[position], args);
        } else if (position == SCREENS.length) {
            startActivity(new Intent(this, DownloadManagerActivity.class));
        } else {
            LoginActivity.launch(this);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes Back first; only a closed drawer lets Back leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initViews.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showVersion(VersionBean upgrade) {
        // OK opens the update URL with ACTION_VIEW, letting the system pick the app; Cancel just
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(upgrade.getMsg())
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.getUrl()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }
}
