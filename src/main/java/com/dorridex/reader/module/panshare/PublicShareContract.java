package com.dorridex.reader.module.panshare;

import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean;
import com.dorridex.reader.module.LoginContract;

public interface PublicShareContract {

    interface PublicSharePresenterContract extends LoginContract.Presenter<PublicShareView> {
    }

    interface PublicShareView extends LoginContract.ContractView<PublicShareInfoBean.ListBean> {
        void showError(String errorMsg);

        void onSaveSuccess(String fileId);

        void showVerifyRequired();

        void openVideo(String filePath);
    }
}
