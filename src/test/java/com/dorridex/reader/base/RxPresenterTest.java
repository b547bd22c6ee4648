package com.dorridex.reader.base;

import com.dorridex.reader.widget.DefaultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * detachView drops the view and ends the running requests, and the presenter still works when its
 * view comes back (a fragment's view is made again after a back-stack return).
 */
public class RxPresenterTest {

    @Test
    public void detachDisposesRequestsAndReattachWorks() {
        // Built through an empty anonymous subclass, the way concrete presenters extend
        // RxPresenter.
        RxPresenter<BaseView> presenter = new RxPresenter<BaseView>() {
        };
        presenter.attachView(message -> { });
        // Flowable.never() neither completes nor fails, so only the presenter can end this
        // request.
        Disposable first = Flowable.never().subscribeWith(new DefaultSubscriber<>());
        presenter.addSubscribe(first);

        presenter.detachView();
        assertTrue(first.isDisposed());
        assertNull(presenter.view);

        // If detach left the presenter unable to take new requests, this second one would be ended
        // at once.
        presenter.attachView(message -> { });
        Disposable second = Flowable.never().subscribeWith(new DefaultSubscriber<>());
        presenter.addSubscribe(second);
        assertFalse(second.isDisposed());
    }
}
