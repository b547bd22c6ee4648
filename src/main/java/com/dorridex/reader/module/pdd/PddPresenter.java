package com.dorridex.reader.module.pdd;

import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.panshare.PublicShareListBean;
import com.dorridex.reader.module.ListContract;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

/**
 * Presenter of a share author's page: the author's public shares, LIMIT at a time. The access
 * token is read once at construction and reused for every request.
 */
public class PddPresenter extends RxPresenter<ListContract.ContractView<PublicShareListBean.RecordsBean>>
        implements ListContract.Presenter<ListContract.ContractView<PublicShareListBean.RecordsBean>> {
    public static final int LIMIT = 60;
    private final CloudRepository repository;
    private final String accessToken;
    private String uk;
    /**
     * Offset of the next page.
     */
    private int start;
    private boolean hasMore = false;

    public PddPresenter(CloudRepository repository) {
        this.repository = repository;
        // A token that changes later is not picked up until a new presenter is built.
        accessToken = repository.getAccessToken();
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    @Override
    public void loadFirstPage() {
        // Reloading always restarts from the first page.
        start = 0;
        loadPage();
    }

    /**
     * Loads the next page when more are known to exist; returns whether a load was started.
     */
    @Override
    public boolean loadMore() {
        // hasMore is false until a page has arrived, so loadMore does nothing before the first
        // reply.
        if (!hasMore) {
            return false;
        }
        loadPage();
        return true;
    }

    private void loadPage() {
        // The offset is captured, so a reply advances start from the page it answered, not from a
        // start changed in the meantime.
        final int offset = start;
        addSubscribe(repository.getPublicShareList(accessToken, uk, offset, LIMIT)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<PublicShareListBean>(view) {
                    @Override
                    public void onNext(PublicShareListBean bean) {
                        // An error reply (such as an unknown uk) is dropped and the view keeps
                        // its current items.
                        if (bean.getErrno() != 0 || bean.getRecords() == null) {
                            return;
                        }
                        // For example, offset 60 with total_count 130 gives start 120 and hasMore
                        // true; the page at 120 then gives start 180 and hasMore false.
                        start = offset + LIMIT;
                        hasMore = start < bean.getTotal_count();
                        // The first page replaces the list, later pages are appended.
                        if (offset == 0) {
                            view.showItems(bean.getRecords());
                        } else {
                            view.appendItems(bean.getRecords());
                        }
                    }
                })
        );
    }
}
