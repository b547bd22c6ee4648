/*
 * Hosts a ListFragment subclass in a bare AppCompatActivity, with a presenter that only counts
 * page requests and reports whether more remain. scrolledToEnd fires the fragment's scroll
 * listener as if scrolling had stopped. The test follows the loadMore count as a page arrives, as
 * the presenter runs out, and after refresh and showItems reset the list.
 */
package com.dorridex.reader.module;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.reader.base.RxPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * ListFragment's paging: the end of the list asks the presenter for the next page once until that
 * page arrives, stops when the presenter has no more, and pull-to-refresh starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    /**
     * Fetches nothing. The counters record calls, and more is what loadMore returns, so flipping
     * it tells the fragment the last page was reached.
     */
    public static class PagePresenter extends RxPresenter<ListContract.ContractView>
            implements ListContract.Presenter<ListContract.ContractView> {
        int firstPages;
        int nextPages;
        boolean more = true;

        @Override
        public void loadFirstPage() {
            firstPages++;
        }

        @Override
        public boolean loadMore() {
            nextPages++;
            return more;
        }
    }

    public static class PageFragment extends ListFragment<String, PagePresenter> {
        /**
         * Created with the fragment and assigned in injectDependencies, so the test reads the very
         * instance the fragment uses.
         */
        final PagePresenter pages = new PagePresenter();

        @Override
        protected void injectDependencies() {
            presenter = pages;
        }

        @Override
        protected void onInitViews() {
            super.onInitViews();
            // A minimal adapter over the fragment's items list. Rows are blank TextViews and
            // binding is empty, because nothing is drawn or asserted on the rows.
            adapter = new BaseCardAdapter<String>(context, items) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }
            };
            rvContent.setAdapter(adapter);
        }

        void scrolledToEnd() {
            // Invokes the fragment's listener with SCROLL_STATE_IDLE directly, without moving the
            // RecyclerView.
            scrollListener.onScrollStateChanged(rvContent, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void nextPageOnceUntilItArrivesAndRefreshStartsOver() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PagePresenter presenter = fragment.pages;

        // Two idle events before any page arrives: loadMore is asked once, and the second event
        // makes no call while that page is pending.
        fragment.scrolledToEnd();
        fragment.scrolledToEnd();
        assertEquals(1, presenter.nextPages);
        // appendItems delivers the pending page, which allows the next end-of-list event to ask
        // again.
        fragment.appendItems(Arrays.asList("a", "b"));
        assertEquals(2, fragment.items.size());

        // With more false, the next event still calls loadMore, raising the count to 2, but gets
        // false back. The event after it makes no call.
        presenter.more = false;
        fragment.scrolledToEnd();
        fragment.scrolledToEnd();
        assertEquals(2, presenter.nextPages);

        // refresh followed by showItems replaces the list with [c] and lets the end of the list
        // ask again, so the count reaches 3.
        fragment.refresh();
        fragment.showItems(Collections.singletonList("c"));
        assertEquals(Collections.singletonList("c"), fragment.items);
        fragment.scrolledToEnd();
        assertEquals(3, presenter.nextPages);
    }
}
