/*
 * Launch screen: injects and attaches its presenter, which shows the welcome image and later calls
 * onWelcomeFinished to move on to the main screen.
 */
package com.dorridex.reader.module.main.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.component.ImageLoader;
import com.dorridex.reader.injection.ActivityModule;
import com.dorridex.reader.injection.component.MainActivityComponent;
import com.dorridex.reader.model.bean.WelcomeBean;
import com.dorridex.reader.module.BaseActivity;
import com.dorridex.reader.module.main.contract.WelcomeContract;
import com.dorridex.reader.module.main.presenter.WelcomePresenter;
import com.dorridex.reader.util.ToastUtil;

/**
 * The launcher: shows the welcome, then opens the main screen.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.WelcomeView {
    public WelcomePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        MainActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .dependencies(App.getModelProvider())
                .build()
                .injectWelcomeActivity(this);
        // Attaching starts the presenter's timer, so it comes after injection.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Detached here, matching attachView in initViews.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showWelcome(WelcomeBean welcome) {
        // ImageLoader fetches the welcome's image into the ImageView; only the image field of the
        // welcome is used here.
        ImageLoader.loadImage(this, welcome.getImg(), (ImageView) findViewById(R.id.img));
    }

    @Override
    public void onWelcomeFinished() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the welcome screen from the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }
}
