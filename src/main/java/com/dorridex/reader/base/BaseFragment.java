/*
 * Gives presenter-backed fragments one shared lifecycle. The context and host activity are
 * captured on attach, and ButterKnife bindings last from onCreateView until onDestroyView.
 * Presenter wiring waits for onViewCreated, so injectDependencies and onInitViews see bound views.
 * Each getFragmentComponent call builds a fresh component on top of the app-wide ModelProvider.
 */
package com.dorridex.reader.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.FragmentModule;
import com.dorridex.reader.injection.component.DaggerFragmentComponent;
import com.dorridex.reader.injection.component.FragmentInjector;
import com.dorridex.reader.util.ToastUtil;

/**
 * Fragment基础类: inflates getLayoutId(), binds the views, then calls injectDependencies(),
 * attaches the presenter to this view and calls onInitViews(). The presenter is detached when the
 * view goes.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    /**
     * Stays null unless injectDependencies sets it; a fragment without a presenter skips both
     * attach and detach.
     */
    protected P presenter;
    protected Activity activity;
    protected Context context;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass opts into the options menu, so its menu callbacks run without further
        // setup.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Kept so onDestroyView can release the bindings; inflate gets false so the fragment
        // manager, not this method, adds the view to container.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectDependencies();
        if (presenter != null) {
            presenter.attachView(this);
        }
        onInitViews();
    }

    @Override
    public void onDestroyView() {
        // Detaching before unbinding cuts the presenter's link while the bound views still exist.
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    /**
     * Sets the presenter, e.g. getFragmentComponent().injectXxxFragment(this).
     */
    protected void injectDependencies() {
    }

    /**
     * Views are bound and the presenter attached when this runs.
     */
    protected void onInitViews() {
    }

    /**
     * Needs App.onCreate to have set the ModelProvider first; each call builds a separate
     * component from a new FragmentModule wrapping this fragment.
     */
    protected FragmentInjector getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .fragmentModule(new FragmentModule(this))
                .dependencies(App.getModelProvider())
                .build();
    }

    /**
     * Back pressed in the hosting activity; true when the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void showToast(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }
}
