/*
 * Declares the presenter and view roles for browsing a public share listing; the view adds error,
 * save-success, verification-needed and video-playback callbacks on top of the generic list view.
 */
package com.dorridex.reader.module.panshare;

import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean;
import com.dorridex.reader.module.ListContract;

public interface PublicShareContract {

    interface PublicSharePresenterContract extends ListContract.Presenter<PublicShareView> {
    }

    interface PublicShareView extends ListContract.ContractView<PublicShareInfoBean.ListBean> {
        void showError(String errorMsg);

        void onSaveSuccess(String fileId);

        void showVerifyRequired();

        void openVideo(String filePath);
    }
}
