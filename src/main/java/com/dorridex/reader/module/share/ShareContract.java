/*
 * Pairs a list view of share records with a list presenter typed to that view.
 */
package com.dorridex.reader.module.share;

import com.dorridex.reader.model.bean.panshare.ShareRecordBean;
import com.dorridex.reader.module.ListContract;

public interface ShareContract {

    interface View extends ListContract.ContractView<ShareRecordBean.ListBean>{
    }

    interface Presenter extends ListContract.Presenter<View>{
    }

}
