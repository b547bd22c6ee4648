package com.dorridex.reader.base;

/**
 * A presenter is attached to its view when the screen is set up and detached when it goes.
 */
public interface BasePresenter<V extends BaseView> {
    /**
     * BaseFragment calls this from onViewCreated, after injectDependencies.
     */
    void attachView(V view);

    void detachView();
}
