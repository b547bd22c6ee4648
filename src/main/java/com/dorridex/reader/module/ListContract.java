package com.dorridex.reader.module;

import com.dorridex.reader.base.BasePresenter;
import com.dorridex.reader.base.BaseView;

import java.util.List;

/**
 * Ties a paging presenter to a view that can replace or append a list of items.
 */
public interface ListContract {

    interface Presenter<V extends ContractView> extends BasePresenter<V> {
        void loadFirstPage();

        /**
         * Returns whether a next page was requested; false means none remains and the view stops
         * asking.
         */
        boolean loadMore();
    }

    interface ContractView<T> extends BaseView {
        void showItems(List<T> list);

        void appendItems(List<T> list);
    }
}
