/*
 * Pairs the search-list view, which also redraws when one item's share status is checked, with its
 * list presenter.
 */
package com.dorridex.reader.module.qzp;

import com.dorridex.reader.model.bean.SearchItem;
import com.dorridex.reader.module.ListContract;

interface QzpContract {
    interface QzpViewContract extends ListContract.ContractView<SearchItem> {
        void showItem(SearchItem item);
    }

    interface QzpPresenterContract extends ListContract.Presenter<QzpViewContract> {
    }
}
