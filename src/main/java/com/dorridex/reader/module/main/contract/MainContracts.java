/*
 * Pairs empty view and presenter interfaces for the main screen on the shared base types.
 */
package com.dorridex.reader.module.main.contract;

import com.dorridex.reader.base.BasePresenter;
import com.dorridex.reader.base.BaseView;

public interface MainContracts {

    interface MainView extends BaseView {
    }

    interface MainPresenter extends BasePresenter {
    }
}
