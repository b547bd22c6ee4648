package com.dorridex.reader.module.pdd;

import com.dorridex.reader.base.BasePresenter2;
import com.dorridex.reader.base.BaseView;
import com.dorridex.reader.model.CloudRepository;

/**
 * Presenter of a share author's page. No endpoint in NetDiskApi or the config serves a user's
 * shares, so it holds the repository and loads nothing.
 */
public class PddPresenter extends BasePresenter2<BaseView> {
    protected CloudRepository repository;

    public PddPresenter(CloudRepository repository) {
        this.repository = repository;
    }
}
