package com.dorridex.reader.module.folder;

import com.dorridex.reader.model.CloudRepository;

/**
 * Factory that builds a FolderPresenter from a provided CloudRepository, fresh on every get().
 */
public final class FolderPresenterFactory implements a.a.b_2<FolderPresenter> {
    private javax.a.a_2<CloudRepository> modelProvider;

    public static FolderPresenter newPresenter(CloudRepository model) {
        return new FolderPresenter(model);
    }

    /**
     * Each call pulls the repository from the provider and returns a new presenter instance.
     */
    public FolderPresenter get() {
        return newPresenter(modelProvider.b());
    }

    @Override
    public Object b() {
        return get();
    }
}
