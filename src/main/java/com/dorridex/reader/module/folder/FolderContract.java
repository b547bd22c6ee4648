package com.dorridex.reader.module.folder;

import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.ListContract;

import java.util.List;

/**
 * Contract between the folder screen and its presenter; the presenter adds nothing beyond the
 * list contract.
 */
public interface FolderContract {
    interface Presenter extends ListContract.Presenter<View> {
    }

    interface View extends ListContract.ContractView<FolderBean.FileBean> {
        void showSeedFiles(String torrentPath, List<String> fileNames, String sha1);

        void showPlaylist(String playlistPath);

        void showMessage(String msg);

        void showRapidDownloadMessage(String msg);
    }
}
