/*
 * Pairs a view that shows a VersionBean through showVersion with a presenter typed to that view.
 */
package com.dorridex.reader.module.main.contract;

import com.dorridex.reader.base.BasePresenter;
import com.dorridex.reader.base.BaseView;
import com.dorridex.reader.model.bean.VersionBean;

public interface VersionContract {

    interface VersionView extends BaseView {

        public void showVersion(VersionBean upgrade);
    }

    interface VersionPresenter extends BasePresenter<VersionView> {
    }
}
