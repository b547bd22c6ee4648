package com.dorridex.reader.widget;

import com.dorridex.reader.base.BaseView;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * A Subscriber that is also a Disposable, so presenters can keep it with addSubscribe. An error
 * is shown on the view when there is one; the view may be null.
 */
public abstract class ProgressSubscriber<T> extends ResourceSubscriber<T> {
    private final BaseView view;

    public ProgressSubscriber(BaseView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        // The message is shown as it is, and it may be null for exceptions that carry none.
        e.printStackTrace();
        if (view != null) {
            view.showMessage(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
