/*
 * Opens any fragment by class in its own screen. The static start methods pack the class name,
 * title and argument bundle into an intent, and initViews rebuilds the fragment from them under a
 * toolbar. The hosted fragment is kept in a field so activity results and Back reach it. A
 * fragment the system restored into the container is reused rather than added again.
 */
package com.dorridex.reader.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.dorridex.reader.R;
import com.dorridex.reader.base.BaseFragment;

/**
 * Hosts one fragment, named by class, under a toolbar with the given title. The fragment gets the
 * arguments plus FRAGMENT_TITLE; activity results and Back go to it first.
 */
public class DispatcherActivity extends BaseActivity {
    /**
     * Intent extra keys; FRAGMENT_TITLE is also the key under which the title goes into the
     * fragment's own arguments.
     */
    private static final String FRAGMENT_CLASS = "FRAGMENT_CLASS";
    private static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
    private static final String FRAGMENT_ARGS = "FRAGMENT_ARGS";

    private Fragment fragment;

    public static void start(Activity activity, Class<? extends Fragment> fragmentClass, String title, Bundle args) {
        activity.startActivity(newIntent(activity, fragmentClass, title, args));
    }

    /**
     * The resource-id overloads resolve the string first and delegate, so both paths build the
     * same intent.
     */
    public static void start(Activity activity, Class<? extends Fragment> fragmentClass, int title, Bundle args) {
        start(activity, fragmentClass, activity.getString(title), args);
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, String title, Bundle args, int requestCode) {
        activity.startActivityForResult(newIntent(activity, fragmentClass, title, args), requestCode);
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, int title, Bundle args, int requestCode) {
        startForResult(activity, fragmentClass, activity.getString(title), args, requestCode);
    }

    private static Intent newIntent(Activity activity, Class<? extends Fragment> fragmentClass, String title, Bundle args) {
        // The class travels as its name so it fits in an intent; initViews hands that name to
        // Fragment.instantiate.
        return new Intent(activity, DispatcherActivity.class)
                .putExtra(FRAGMENT_CLASS, fragmentClass.getName())
                .putExtra(FRAGMENT_TITLE, title)
                .putExtra(FRAGMENT_ARGS, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dispatcher;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra(FRAGMENT_TITLE);
        setToolBar((Toolbar) findViewById(R.id.toolbar), title);
        // After recreation the fragment manager already holds the fragment in the container, so
        // one is only created and added when none is found; adding it again would stack a second
        // copy.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            Bundle args = getIntent().getBundleExtra(FRAGMENT_ARGS);
            args.putString(FRAGMENT_TITLE, title);
            fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT_CLASS), args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment that returns true has consumed Back; otherwise the activity closes as
        // usual.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
