/*
 * Loads the user's share records page by page from CloudRepository and cancels a share by id,
 * reporting results to the view. The access token is read once in the constructor and reused for
 * every request. loadFirstPage resets page to 1. loadMore advances the page only when the last
 * response reported a next page. Each response either replaces or appends the view's items,
 * depending on the page it was loaded for.
 */
package com.dorridex.reader.module.share;

import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.PanBaseBean;
import com.dorridex.reader.model.bean.panshare.ShareRecordBean;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class SharePresenter extends RxPresenter<ShareContract.View> implements ShareContract.Presenter{
    private static final String TAG = SharePresenter.class.getName();
    private String accessToken;

    protected CloudRepository repository;

    public static int DEFAULT_PAGE = 1;
    /**
     * Page number of the most recent request. Responses compare it with DEFAULT_PAGE to choose
     * between replacing and appending.
     */
    public int page = DEFAULT_PAGE;
    /**
     * Set from each page's nextpage (0 on the last page).
     */
    private boolean hasMore = false;

    public SharePresenter(CloudRepository repository){
        this.repository = repository;
        accessToken = repository.getAccessToken();
    }

    /**
     * The repository takes a list of ids, so the single id is wrapped in a one-element list.
     */
    public void cancelShare(String id){
        List<String> ids = new ArrayList<>(1);
        ids.add(id);
        addSubscribe(repository.cancelShare(accessToken, ids)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber(view) {
                    public void onResult(PanBaseBean bean) {
                        // A null or unsuccessful response shows the same failure message as a
                        // network error in onError.
                        if(bean == null || !bean.isSuccess()){
                            SharePresenter.this.view.showMessage("取消分享失败");
                            return;
                        }
                        SharePresenter.this.view.showMessage("取消分享成功");
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((PanBaseBean)o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SharePresenter.this.view.showMessage("取消分享失败");
                    }
                })
        );
    }

    @Override
    public void loadFirstPage() {
        page = DEFAULT_PAGE;
        loadPage();
    }

    @Override
    public boolean loadMore() {
        // hasMore starts false, so loadMore sends no request before the first page has answered.
        // If page 1 reports nextpage 2, the next loadMore requests page 2.
        if(!hasMore){
            return false;
        }
        page++;
        loadPage();
        return true;
    }

    protected void loadPage(){
        addSubscribe(repository.getShareRecords(accessToken, page)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber(view) {
                    public void onResult(ShareRecordBean bean) {
                        // A failed or empty response leaves hasMore and the shown items unchanged.
                        if(bean == null || !bean.isSuccess()){
                            return;
                        }

                        // The page field is read when the response arrives, so the list is
                        // replaced only for a first-page response.
                        hasMore = bean.getNextpage() > 0;
                        // The first page replaces the list, later pages are appended.
                        if (page == DEFAULT_PAGE) {
                            SharePresenter.this.view.showItems(bean.getList());
                        } else {
                            SharePresenter.this.view.appendItems(bean.getList());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((ShareRecordBean)o);
                    }
                })
        );
    }
}
