package com.dorridex.reader.module.category;

import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.folder.FolderPresenter;

import io.reactivex.Flowable;

/**
 * Folder presenter that also sends a category value (page2) with each page request.
 */
public class CategoryPresenter extends FolderPresenter {

    private static final String TAG = "com.dorridex.reader.module.category.a";
    protected int page2 = 1;

    CategoryPresenter(CloudRepository repository) {
        super(repository);
    }

    @Override
    protected Flowable<FolderBean> fetchFileList(int page) {
        // page2 carries the category and page the page number; both are sent as strings.
        return model.listCategory(token, ""+page2, ""+page, orderBy);
    }

    /**
     * Sets the category for later fetches and returns this so calls can be chained; it starts no
     * load.
     */
    public FolderPresenter loadPage(int page2){
        this.page2 = page2;
        return this;
    }
}
