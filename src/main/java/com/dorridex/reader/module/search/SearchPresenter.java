/*
 * Fills folder pages from a remote search instead of a folder listing. Each page fetch sends the
 * stored query and the page number to the repository.
 */
package com.dorridex.reader.module.search;

import android.text.TextUtils;

import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.folder.FolderPresenter;

import io.reactivex.Flowable;

public class SearchPresenter extends FolderPresenter {
    private static final String TAG = SearchPresenter.class.getName();
    protected String query;

    SearchPresenter(CloudRepository model) {
        super(model);
    }

    @Override
    protected Flowable<FolderBean> fetchFileList(int page) {
        // With a null or empty query a default FolderBean is emitted and the repository is never
        // called.
        if (TextUtils.isEmpty(query)) {
            return Flowable.just(new FolderBean());
        }
        // The page is sent as text, so page 2 becomes "2", and token comes from FolderPresenter.
        return model.search(token, query, "" + page);
    }

    public FolderPresenter setQuery(String query) {
        this.query = query;
        return this;
    }
}
