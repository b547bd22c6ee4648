package com.dorridex.reader.base;

/**
 * Hands a fragment the presenter its component built.
 */
public final class FragmentPresenterInjector {

    public static <P extends BasePresenter> void injectPresenter(BaseFragment<P> fragment, P presenter) {
        // The type parameter ties the presenter to the fragment's own P.
        fragment.presenter = presenter;
    }
}
