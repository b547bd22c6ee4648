package com.dorridex.reader.module.zip;

import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.UnzipBean;
import com.dorridex.reader.model.bean.folder.ZipListBean;
import com.dorridex.reader.module.ListContract;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import java.io.File;
import java.util.ArrayList;

/**
 * Presenter of ZipFragment: lists one folder level of an archive on the drive and unpacks single
 * entries into the drive folder that holds the archive.
 */
public class ZipHelper extends RxPresenter<ListContract.ContractView<ZipListBean.ZipFileBean>>
        implements ListContract.Presenter<ListContract.ContractView<ZipListBean.ZipFileBean>> {
    protected CloudRepository model;
    protected String token;
    protected String archivePath;
    /**
     * Folder inside the archive that is listed; "/" is the archive's root.
     */
    protected String subpath = "/";

    public ZipHelper(CloudRepository model) {
        this.model = model;
        // The token is read once and used for every listing and unpack.
        token = model.getAccessToken();
    }

    public ZipHelper setArchivePath(String archivePath) {
        this.archivePath = archivePath;
        return this;
    }

    /**
     * Path inside the archive of an entry listed at the current level, e.g. "/books/first.txt".
     */
    public String entryPath(ZipListBean.ZipFileBean entry) {
        // At the root this gives "/a.txt" rather than "//a.txt"; in "/books" it gives
        // "/books/a.txt".
        return ("/".equals(subpath) ? "" : subpath) + "/" + entry.getFile_name();
    }

    public void openFolder(ZipListBean.ZipFileBean entry) {
        // subpath changes before the reply arrives, so the listing requested is the new folder.
        subpath = entryPath(entry);
        loadFirstPage();
    }

    /**
     * Goes one level up; returns false at the archive's root.
     */
    public boolean closeFolder() {
        if ("/".equals(subpath)) {
            return false;
        }
        // File.getParent turns "/books/sub" into "/books" and "/books" into "/", so repeated calls
        // reach the root and then return false.
        subpath = new File(subpath).getParent();
        loadFirstPage();
        return true;
    }

    @Override
    public void loadFirstPage() {
        // There is no offset: each call lists the whole level at the current subpath in one reply.
        addSubscribe(model.getZipList(token, archivePath, subpath).compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<ZipListBean>(view) {
                    @Override
                    public void onNext(ZipListBean zipListBean) {
                        // A null reply or null list clears the view instead of leaving the
                        // previous level shown.
                        view.showItems(zipListBean == null || zipListBean.getList() == null
                                ? new ArrayList<ZipListBean.ZipFileBean>() : zipListBean.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Overrides ProgressSubscriber's onError, so a fixed text is shown instead
                        // of the exception's message.
                        view.showMessage("读取压缩包失败");
                    }
                }));
    }

    /**
     * An archive is listed in one reply, so there is never a further page.
     */
    @Override
    public boolean loadMore() {
        return false;
    }

    /**
     * Unpacks the entry into the folder that holds the archive.
     */
    public void unzip(ZipListBean.ZipFileBean entry) {
        // The target is the archive's parent folder, so "/docs/a.zip" unpacks into "/docs".
        addSubscribe(model.unzipFile(token, archivePath, entryPath(entry), new File(archivePath).getParent())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<UnzipBean>(view) {
                    @Override
                    public void onNext(UnzipBean unzipBean) {
                        // Only error_code 0 counts as success; a null reply counts as a failure.
                        view.showMessage(unzipBean != null && unzipBean.getError_code() == 0 ? "解压成功" : "解压失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage("解压失败");
                    }
                }));
    }
}
