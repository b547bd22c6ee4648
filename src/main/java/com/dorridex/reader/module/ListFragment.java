/*
 * Base for paged list screens: it owns the item list shared with the subclass's adapter, the
 * loading dialog and the swipe spinner, and it turns pull-to-refresh and reaching the bottom into
 * presenter calls. hasMore and loadingMore gate paging. showItems and appendItems, which the
 * presenter calls with results, clear loadingMore, and refresh resets both flags.
 */
package com.dorridex.reader.module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dorridex.reader.R;
import com.dorridex.reader.base.BaseFragment;
import com.dorridex.reader.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen: pull-to-refresh calls refresh() then presenter.loadFirstPage(); scrolling to
 * the end calls presenter.loadMore() while hasMore is set. Subclasses set the
 * adapter over items in onInitViews (after super.onInitViews()).
 */
public abstract class ListFragment<T, P extends ListContract.Presenter> extends BaseFragment<P>
        implements ListContract.ContractView<T> {
    @BindView(R.id.rv_content)
    protected RecyclerView rvContent;
    @BindView(R.id.swipe_refresh)
    protected SwipeRefreshLayout swipeRefresh;

    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced.
     */
    protected List<T> items = new ArrayList<>();
    protected BaseCardAdapter<T> adapter;
    protected ProgressDialog dialog;
    protected boolean hasMore = true;
    /**
     * True while a next-page request is out; it keeps the scroll listener from asking twice.
     */
    private boolean loadingMore;

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // One next-page request at a time, until the presenter has no more pages.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loadingMore
                    && !recyclerView.canScrollVertically(1)) {
                // canScrollVertically(1) being false means the bottom is reached. loadMore's
                // result becomes hasMore, and loadingMore is set only when a request was actually
                // started.
                hasMore = presenter.loadMore();
                loadingMore = hasMore;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onInitViews() {
        setupLayoutManager();
        rvContent.addOnScrollListener(scrollListener);
        // The flags are reset before the request so that the first page can be followed by paging
        // again.
        swipeRefresh.setOnRefreshListener(() -> {
            refresh();
            presenter.loadFirstPage();
        });
    }

    protected void setupLayoutManager() {
        rvContent.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Paging starts again; call before the presenter loads the first page.
     */
    protected void refresh() {
        hasMore = true;
        loadingMore = false;
    }

    @Override
    public void showItems(List<T> list) {
        hideLoading();
        finishLoadMore();
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<T> list) {
        hideLoading();
        finishLoadMore();
        // The old size is the first new position: with 20 items and 10 appended, positions 20 to
        // 29 are announced as inserted.
        int start = items.size();
        items.addAll(list);
        adapter.notifyItemRangeInserted(start, list.size());
    }

    protected void finishLoadMore() {
        loadingMore = false;
    }

    /**
     * A spinner dialog; Back cancels it.
     */
    public void showLoading() {
        showDialog(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Like showLoading, with a 0..100 bar: dialog.setProgress(percent).
     */
    public void showProgress() {
        showDialog(ProgressDialog.STYLE_HORIZONTAL);
    }

    private void showDialog(int style) {
        // Only one dialog exists at a time: a previous one is dismissed before the new one
        // replaces the field.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(style);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
    }

    public void showRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Also stops the pull-to-refresh spinner, so one call ends whichever indicator is showing.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        showToast(message);
    }

    public void showMessage(Activity activity, String message) {
        SnackbarUtil.showSnackbar(activity.findViewById(android.R.id.content), message);
    }
}
