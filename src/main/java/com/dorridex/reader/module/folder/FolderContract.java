package com.dorridex.reader.module.folder;

import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.LoginContract;

import java.util.List;

/**
 * Contract between the folder screen and its presenter; the presenter adds nothing beyond the
 * login contract.
 */
public interface FolderContract {
    interface Presenter extends LoginContract.Presenter<View2> {
    }

    interface View2 extends LoginContract.ContractView<FolderBean.FileBean> {
        void showSeedFiles(String torrentPath, List<String> fileNames, String sha1);

        void showPlaylist(String playlistPath);

        void showMessage(String msg);

        void showRapidDownloadMessage(String msg);
    }
}
