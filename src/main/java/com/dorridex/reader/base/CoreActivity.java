package com.dorridex.reader.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets getLayoutId() as the content, binds the views, then calls initViews().
 */
public abstract class CoreActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be bound after the content view is set, and initViews relies on those
        // bound views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Releases the bindings made in onCreate.
        unbinder.unbind();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    /**
     * Makes the toolbar the action bar, with the title and an up arrow that goes back.
     */
    protected void setToolBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first; without it getSupportActionBar() returns null here.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts exactly like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
