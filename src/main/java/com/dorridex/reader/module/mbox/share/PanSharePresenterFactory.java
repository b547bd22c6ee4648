package com.dorridex.reader.module.mbox.share;

import com.dorridex.reader.model.CloudRepository;

/**
 * Builds a presenter from the repository supplied by the provider on each get, so each call gives
 * a new instance.
 */
public final class PanSharePresenterFactory implements a.a.b_2<PanSharePresenter> {
    private javax.a.a_2<CloudRepository> modelProvider;

    public PanSharePresenter get() {
        return create(modelProvider.b());
    }

    public static PanSharePresenter create(CloudRepository model) {
        return new PanSharePresenter(model);
    }

    @Override
    public Object b() {
        return get();
    }

}
