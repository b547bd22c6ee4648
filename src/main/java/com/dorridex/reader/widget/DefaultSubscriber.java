/*
 * A ProgressSubscriber whose onNext does nothing, so only errors have an effect.
 */
package com.dorridex.reader.widget;

import com.dorridex.reader.base.BaseView;

/**
 * A ProgressSubscriber that ignores the values.
 */
public class DefaultSubscriber<T> extends ProgressSubscriber<T> {

    public DefaultSubscriber() {
        // With no view, errors are only printed.
        this(null);
    }

    public DefaultSubscriber(BaseView view) {
        super(view);
    }

    @Override
    public void onNext(T t) {
    }
}
