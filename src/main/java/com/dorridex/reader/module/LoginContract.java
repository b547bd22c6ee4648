package com.dorridex.reader.module;

import com.dorridex.reader.base.BasePresenter;
import com.dorridex.reader.base.BaseView;

import java.util.List;

/**
 * Ties the login presenter to a view that can replace or append a list of items.
 */
public interface LoginContract {

    interface Presenter<V extends ContractView> extends BasePresenter<V> {
        void login();

        boolean isLoggedIn();
    }

    interface ContractView<T> extends BaseView {
        void showItems(List<T> list);

        void appendItems(List<T> list);
    }
}
