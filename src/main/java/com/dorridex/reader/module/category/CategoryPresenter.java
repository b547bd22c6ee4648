package com.dorridex.reader.module.category;

import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.folder.FolderPresenter;

import io.reactivex.Flowable;

/**
 * Folder presenter that also sends a category value with each page request.
 */
public class CategoryPresenter extends FolderPresenter {

    private static final String TAG = CategoryPresenter.class.getName();
    protected int category = 1;

    CategoryPresenter(CloudRepository repository) {
        super(repository);
    }

    @Override
    protected Flowable<FolderBean> fetchFileList(int page) {
        // The category and the page number are both sent as strings.
        return model.listCategory(token, ""+category, ""+page, orderBy);
    }

    /**
     * Sets the category for later fetches and returns this so calls can be chained; it starts no
     * load.
     */
    public FolderPresenter setCategory(int category){
        this.category = category;
        return this;
    }
}
