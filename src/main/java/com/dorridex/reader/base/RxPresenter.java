package com.dorridex.reader.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the presenter's running requests; detachView drops the view and disposes
 * every request added by addSubscribe.
 */
public abstract class RxPresenter<V extends BaseView> implements BasePresenter<V> {
    protected V view;
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Callbacks that arrive after this see a null view.
        view = null;
        // clear(), not dispose(), so the same presenter can be attached again and still add
        // requests.
        disposables.clear();
    }

    protected void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }
}
