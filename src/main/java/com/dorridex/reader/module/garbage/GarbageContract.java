/*
 * Declares the presenter and view pair for the garbage screen. The view shows file items and takes
 * callbacks for a clear result, a finished scan and a scan error.
 */
package com.dorridex.reader.module.garbage;

import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.ListContract;

public interface GarbageContract {

    interface GarbagePresenter extends ListContract.Presenter<GarbageView> {

    }

    interface GarbageView extends ListContract.ContractView<FolderBean.FileBean> {
        void onClearResult(String result);

        void resetScanButton();

        void onScanError(String msg);
    }


}
