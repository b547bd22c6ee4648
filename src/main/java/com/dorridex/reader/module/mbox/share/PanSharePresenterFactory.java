/*
 * Supplies PanSharePresenter instances for Dagger, each built with the repository its provider
 * returns.
 */
package com.dorridex.reader.module.mbox.share;

import com.dorridex.reader.model.CloudRepository;

public final class PanSharePresenterFactory implements dagger.internal.Factory<PanSharePresenter> {
    private javax.inject.Provider<CloudRepository> modelProvider;

    public PanSharePresenterFactory(javax.inject.Provider<CloudRepository> modelProvider) {
        this.modelProvider = modelProvider;
    }

    /**
     * Each call builds a new presenter, whose constructor also starts the folder check.
     */
    public PanSharePresenter get() {
        return create(modelProvider.get());
    }

    public static PanSharePresenter create(CloudRepository model) {
        return new PanSharePresenter(model);
    }

}
