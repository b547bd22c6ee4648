/*
 * Dagger factory that builds a new FolderPresenter from the provided CloudRepository on every
 * get() call; newPresenter does the same construction for a repository already at hand.
 */
package com.dorridex.reader.module.folder;

import com.dorridex.reader.model.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderPresenterFactory implements Factory<FolderPresenter> {
    private Provider<CloudRepository> modelProvider;

    public FolderPresenterFactory(Provider<CloudRepository> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static FolderPresenter newPresenter(CloudRepository model) {
        return new FolderPresenter(model);
    }

    @Override
    public FolderPresenter get() {
        return newPresenter(modelProvider.get());
    }
}
