/*
 * Search screen listing shared-drive results for a keyword, driven by QzpPresenter. A query that
 * is a valid pan.baidu.com URL opens the share screen directly. Any other query resets the list,
 * passes the keyword to the presenter and loads page 1. Pages arrive through showItems and
 * appendItems, and a short list makes the fragment ask the presenter for the next page. Tapping a
 * card opens that share's link, with its password if any; tapping the author opens PddFragment for
 * the author's user id.
 */
package com.dorridex.reader.module.qzp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.model.bean.SearchItem;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.mbox.MboxJoinHelper;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.pdd.PddFragment;
import com.dorridex.reader.util.FormatUtils;

import java.util.List;

public class QzpFragment extends ListFragment<SearchItem, QzpPresenter> implements QzpContract.QzpViewContract {

    private boolean showPendingMessage = false;
    private String keyword;

    View.OnClickListener authorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing unless the tag is an Integer position inside the current list, which is
            // how QzpAdapter sets it.
            if (v.getTag() == null) {
                return;
            }

            if (!(v.getTag() instanceof Integer)) {
                return;
            }

            final Integer position = (Integer) v.getTag();
            if (position >= items.size()) {
                return;
            }

            SearchItem item = items.get(position);

            Bundle bundle = new Bundle();
            // The author's mUk goes to PddFragment under the key ID, and the author's name is
            // passed as well.
            bundle.putString("ID", item.getmUk());
            DispatcherActivity.start(activity, PddFragment.class, item.getmName(), bundle);
        }
    };

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectQzpFragment(this);
    }

    @Override
    public void showItem(SearchItem item) {
        // A status change on any one item redraws the whole list. The presenter has already set
        // mValid on the item object it was given.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItems(List<SearchItem> items) {
        super.showItems(items);
        // A short page (under 20 items) is taken as the end, yet loadMore is still called, and
        // it moves to and loads the next page if one is counted.
        if (null != this.items && this.items.size() < 20) {
            // Say page 1 reports pageCount 5: loadMore moves to page 2, starts loading it and
            // returns true. If pageCount is 1, it returns false and hasMore becomes false.
            hasMore = presenter.loadMore();
        }
    }

    @Override
    public void appendItems(List<SearchItem> items) {
        super.appendItems(items);
        // Unlike showItems, this has no null check, so this.items must exist here. The size counts
        // the whole list so far, so once 20 items have built up, no further page is fetched
        // automatically.
        if (this.items.size() < 20) {
            hasMore = presenter.loadMore();
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        // Built after super.onInitViews, so this adapter replaces whatever the base set.
        adapter = new QzpAdapter(context, items);

        ((QzpAdapter) adapter).setAuthorClickListener(authorClickListener);

        rvContent.setAdapter(adapter);
        setupLayoutManager();

        // Positions past the end are ignored, because the list may have changed since the card was
        // bound.
        adapter.setItemClickListener(new BaseCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View childView) {
                if (position >= items.size()) {
                    return;
                }

                SearchItem item = items.get(position);

                // The share link is built from the short code. A non-empty password is appended
                // after a space and a password label, so the URL string handed to PanShareFragment
                // carries both.
                String url = "https://pan.baidu.com/s/" + item.getmShort();

                if (!TextUtils.isEmpty(item.mPswd)) {
                    url += (" 密码:" + item.mPswd);
                }

                Bundle bundle = new PanShareFragment.PanShareArgsBuilder()
                        .setName(item.getmName())
                        .setUrl(url)
                        .getArgs();

                DispatcherActivity.start(activity,
                        PanShareFragment.class,
                        item.getmName(),
                        bundle);
            }
        });
    }

    public void search(String query) {
        // Only a valid URL that contains pan.baidu.com skips the search; it goes to the share
        // screen under PAN_SHARE_URL. Plain text and other URLs are searched.
        boolean valid = URLUtil.isValidUrl(query);
        if (valid && query.contains("pan.baidu.com")) {
            Bundle bundle = new Bundle();
            bundle.putString("PAN_SHARE_URL", query);
            DispatcherActivity.start(activity, PanShareFragment.class, R.string.drawer_group_share, bundle);
        } else {
            keyword = query;
            refresh();
            // The keyword must reach the presenter before loadFirstPage, because loadPage reads
            // the presenter's own copy.
            presenter.setKeyword(keyword);
            presenter.loadFirstPage();

            com.analytics.events.Analytics.logEvent(context, "search");
        }
    }

    public void showConfigMessage() {
        ConfigBean configBean = App.getInstance().getConfig();
        String message;
        if (null != configBean) {
            message = configBean.getMsg();
            if (!TextUtils.isEmpty(message)) {
                // The counter key is the message's hash code, so each distinct text has its own
                // count. Counts 0, 1 and 2 show the message and store 1, 2 and 3 as text. From 3
                // on it is never shown again.
                String key = "" + message.hashCode();
                int times = FormatUtils.getInt(context, key);

                if (times < 3) {
                    ++times;
                    FormatUtils.putString(context, key, "" + times);
                    showMessage(activity, message);
                }
            }
        }
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void onResume() {
        super.onResume();
        MboxJoinHelper.join(presenter.repository);
        if (showPendingMessage) {
            showPendingMessage = false;
            showConfigMessage();
        }
    }
}
