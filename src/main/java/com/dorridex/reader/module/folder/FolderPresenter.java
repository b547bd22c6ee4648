/*
 * Drives the cloud folder screen. It lists the current directory page by page, sorts each page,
 * and runs file operations through the repository: play, download, share, copy, move, rename,
 * delete, make folder, upload and offline torrent download. Results reach the view mostly as
 * messages. Every request uses the token field and is passed to addSubscribe. Paging state lives
 * in page and hasMore: loadFirstPage resets to page 1, loadMore advances only after a full page,
 * and a failed later page is rolled back. Playback goes through pendingFile: playFile sets it, and
 * playVideo requests a stream, may wait out an ad delay, writes an M3U playlist and hands its path
 * to the view.
 */
package com.dorridex.reader.module.folder;

import android.text.TextUtils;
import android.util.Log;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.base.BaseView;
import com.dorridex.reader.component.PriorityScheduler;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.DeleteFileBean;
import com.dorridex.reader.model.bean.folder.FileMetaBean;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.model.bean.folder.MkdirBean;
import com.dorridex.reader.model.bean.folder.ShareSetBean;
import com.dorridex.reader.model.bean.mbox.BaseRequestBean;
import com.dorridex.reader.model.bean.panshare.DlinkBean;
import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean;
import com.dorridex.reader.model.bean.task.AddTaskBean;
import com.dorridex.reader.model.bean.task.SInfoBean;
import com.dorridex.reader.module.mbox.share.SharePanelFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.panshare.PublicShareContract;
import com.dorridex.reader.module.panshare.PublicSharePresenter;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.DefaultSubscriber;
import com.dorridex.reader.widget.ProgressSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderPresenter extends RxPresenter<FolderContract.View> implements FolderContract.Presenter {
    private static final String TAG = FolderPresenter.class.getName();
    /**
     * Directory being listed; also the base for relative names in createDirectory and the target
     * folder for upload. Starts at the root "/".
     */
    protected String directory = "/";
    protected String orderBy = "time";
    /**
     * Sort direction passed to listFiles and toggled between 1 and 0 by sortBy. It is static, so
     * every FolderPresenter instance reads and writes the same value, including through
     * setSortOrder.
     */
    protected static int sortOrder = 1;
    /**
     * Last page requested; loadMore increments it before loading, and a failed page above 1
     * decrements it back.
     */
    protected int page = 1;
    /**
     * True only when the most recent page had exactly 100 entries; loadMore starts nothing while
     * it is false.
     */
    protected boolean hasMore;
    protected CloudRepository model;
    protected String token;
    private String nonMasterCookie;
    /**
     * File waiting to be played; playFile sets it and playVideo clears it once the stream request
     * has been started.
     */
    private FolderBean.FileBean pendingFile;
    private PublicSharePresenter sharePresenter;
    /**
     * Callbacks for a share presenter. Completion, save success and verify-required all call
     * playVideo again for pendingFile, while openVideo and showMessage forward to the view when
     * one is attached. appendItems, showShareRapidMessage and showError do nothing.
     */
    private PublicShareContract.PublicShareView shareListener = new PublicShareContract.PublicShareView() {
        @Override
        public void showItems(List<PublicShareInfoBean.ListBean> shareList) {
            // Both references are checked because detachView clears sharePresenter and playVideo
            // clears pendingFile.
            if (sharePresenter != null && pendingFile != null) {
                sharePresenter.playFromLink("" + pendingFile.getFs_id());
            }
        }

        @Override
        public void appendItems(List<PublicShareInfoBean.ListBean> shareList) {

        }

        public void onShareCompleted() {
            playVideo();
        }

        @Override
        public void onSaveSuccess(String fileId) {
            playVideo();

        }

        @Override
        public void showVerifyRequired() {
            playVideo();
        }

        @Override
        public void openVideo(String url) {
            if (view != null) {
                view.showPlaylist(url);
            }
        }

        @Override
        public void showMessage(String msg) {
            if (view != null) {
                view.showMessage(msg);
            }
        }

        public void showShareRapidMessage(String msg) {

        }

        @Override
        public void showError(String msg) {

        }
    };

    /**
     * The token and the cookie are read once here; loadFirstPage() re-reads only an empty token.
     */
    protected FolderPresenter(CloudRepository model) {
        this.model = model;
        token = model.getAccessToken();
        nonMasterCookie = model.getNonMasterCookie();
        // Runs at construction, so the app folder check happens only if the token read just above
        // is non-empty.
        ensureAppFolder();
    }

    @Override
    public void attachView(FolderContract.View view) {
        super.attachView(view);
    }

    /**
     * Downloads the first entry of fileMetaBean's info list; an empty list throws
     * IndexOutOfBoundsException here on the caller's thread, before any request is made.
     */
    public static ProgressSubscriber startDownload(CloudRepository model, String token, BaseView view, FileMetaBean fileMetaBean, String fileName) {
        return startDownloadByParts(model, token, view, "" + fileMetaBean.getInfo().get(0).getFs_id(), fileMetaBean.getInfo().get(0).getMd5(), "" + fileMetaBean.getInfo().get(0).getSize(), fileName);
    }

    /**
     * Fetches the download links for fs_id, then starts the download in onNext under
     * server_filename. This method does not register the returned subscriber anywhere; callers
     * such as download pass it to addSubscribe.
     */
    public static ProgressSubscriber startDownloadByParts(CloudRepository model, String token, BaseView view, String fs_id, String key, String length, String server_filename) {
        // The file's download link is fetched first, as for opening a txt; the mission takes the first dlink.
        ProgressSubscriber<DlinkBean> subscriber = model.getDlink(token, fs_id).compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<DlinkBean>(view) {
                    @Override
                    public void onNext(DlinkBean dlinkBean) {
                        // Only the first link is used, even if the reply lists several.
                        PublicSharePresenter.startDownload(dlinkBean.getList().get(0).getDlink(), server_filename);
                    }
                });
        // The start message is shown as soon as the link request is issued, before any link has
        // arrived. Each of the three fragment types has its own message method, and any other view
        // gets no message.
        if (view != null) {
            String msg = App.getInstance().getString(R.string.download_start);
            if (view instanceof AbstractFolderFragment) {
                ((AbstractFolderFragment) view).showMessage(msg);
            } else if (view instanceof PanShareFragment) {
                ((PanShareFragment) view).showShareMessage(msg);
            } else if (view instanceof SharePanelFragment) {
                ((SharePanelFragment) view).showPanelMessage(msg);
            }
        }

        return subscriber;
    }


    /**
     * A plain reply passes through unchanged. A reply containing adToken is parsed as JSON; after
     * waiting adTime seconds, the stream is requested again with that token. Example:
     * {"adToken":"t","adTime":5} waits 5 seconds, then calls getVideoStreamWithAdToken with "t".
     */
    private Flowable resolveAdToken(final String path, String responseData) throws Exception {
        if (responseData.contains("adToken")) {
            Long interval = 0L;
            String adToken = null;
            // If parsing fails, the wait stays 0 and the token may stay null, and the second
            // request is still made at once with whatever was read.
            try {
                JSONObject adData = new JSONObject(responseData);
                adToken = adData.getString("adToken");
                interval = Long.valueOf(adData.getInt("adTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Copied into a final local because the lambda below can only capture effectively
            // final variables, and adToken is reassigned above.
            final String finalAdToken = adToken;
            return Flowable.timer(interval, TimeUnit.SECONDS).flatMap(aLong -> fetchPlayUrl(path, finalAdToken, aLong));
        }
        return Flowable.just(responseData);
    }

    private Flowable fetchPlayUrl(String path, String adToken, Long aLong) throws Exception {
        // The ad-token request is retried up to three times on error and is subscribed on a
        // scheduler created by PriorityScheduler.
        return model.getVideoStreamWithAdToken(token, path, adToken).subscribeOn(PriorityScheduler.getInstance().createScheduler(18)).retry(3);
    }

    /**
     * Entry point for playback: remembers the file so the share callbacks can replay it, then
     * starts the stream request.
     */
    public void playFile(FolderBean.FileBean fileBean) {
        pendingFile = fileBean;
        playVideo();
    }

    private void playVideo() {
        // A missing file or an empty path starts no request.
        if (pendingFile == null || TextUtils.isEmpty(pendingFile.getPath())) {
            return;
        }
        // Captured now because pendingFile is set to null at the end of this method, before the
        // flatMap below runs.
        final String videoPath = pendingFile.getPath();
        // The stream request is retried up to three times and moved by applySchedulers; then
        // resolveAdToken may replace the reply with a second, delayed request. Raw types and casts
        // carry the String reply through.
        addSubscribe((Disposable) model.getVideoStream(token, pendingFile.getPath()).retry(3).compose(SchedulerTransformers.applySchedulers()).flatMap((Function) s -> resolveAdToken(videoPath, (String) s)).subscribeWith(new ProgressSubscriber(view) {
            @Override
            public void onNext(Object o) {
                handlePlaylist((String) o);
            }

            private void handlePlaylist(String response) {
                try {
                    // Only a reply containing the #EXTM3U header counts as a playlist; anything
                    // else, including null or empty, falls through to the play_fail message.
                    if (!TextUtils.isEmpty(response) && response.contains("#EXTM3U")) {
                        // Written as it came to the shared playlist file, https links kept.
                        FileUtils.writeStringToFile(new File(StoragePaths.playlistFile), response);
                        // The view receives the local file path, not the playlist text.
                        view.showPlaylist(StoragePaths.playlistFile);
                        return;
                    }
                } catch (IOException e) {
                    // A write failure also ends in the play_fail message below.
                    e.printStackTrace();
                }
                view.showMessage(App.getInstance().getString(R.string.play_fail));
            }

            @Override
            public void onError(Throwable e) {
                // For HTTP errors the error body is read. A non-JSON body is skipped, and an empty
                // one makes the JSONObject constructor throw JSONException, which is caught, so
                // both end in play_fail.
                if (e instanceof HttpException) {
                    try {
                        String msg = ((HttpException) e).response().errorBody().string();
                        if ((TextUtils.isEmpty(msg) || msg.startsWith("{"))) {
                            int code = new JSONObject(msg).getInt("error_code");
                            // error_code 31341 gets its own fixed message instead of play_fail.
                            if (31341 == code) {
                                view.showMessage("服务器正在解码，稍后再试");
                                return;
                            }
                        }
                    } catch (IOException | JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                view.showMessage(App.getInstance().getString(R.string.play_fail));
            }
        }));
        // Cleared right after the request is started, not when it finishes, so a second playVideo
        // call without a new playFile returns at once.
        pendingFile = null;
    }

    /**
     * Sorts one page in place: directories first, then files grouped by ascending category.
     * Collections.sort is stable, so equal entries keep the server's order; for example dir A,
     * file(category 3), dir B, file(category 1) becomes A, B, file(1), file(3).
     */
    private void sortFiles(List<FolderBean.FileBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((FolderBean.FileBean) o1, (FolderBean.FileBean) o2);
            }

            public int compareFiles(FolderBean.FileBean file1, FolderBean.FileBean file2) {
                // Two directories compare equal, so their listed order is kept.
                if (file1.isdir() && file2.isdir()) {
                    return 0;
                } else if (file1.isdir() || file2.isdir()) {
                    // Exactly one is a directory, and it goes first: -1 when file1 is the
                    // directory, 1 when file2 is.
                    if (file2.isdir()) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    //两个都是文件，以category排序
                    return file1.getCategory() - file2.getCategory();
                }
            }
        });
    }


    /**
     * Requests one page, retrying up to three times. doOnNext sets hasMore and sorts the list
     * before the subscriber sees it, so the view always gets sorted pages.
     */
    private void loadPage(int page) {
        addSubscribe(fetchFileList(page).retry(3).compose(SchedulerTransformers.applySchedulers()).doOnNext(new Consumer<FolderBean>() {
            public void processPage(@NonNull FolderBean data) throws Exception {
                if (data != null && data.getList() != null) {
                    List<FolderBean.FileBean> pageData = data.getList();
                    // A full page of exactly 100 entries means another page may follow; a shorter
                    // one is the last.
                    hasMore = pageData.size() == 100;
                    sortFiles(pageData);
                }

            }

            @Override
            public void accept(@NonNull FolderBean o) throws Exception {
                processPage(o);
            }
        }).subscribeWith(new ProgressSubscriber<FolderBean>(view) {
            // Starts false for every loadPage call, since each call builds its own subscriber.
            boolean initialLoaded;

            @Override
            public void onError(Throwable e) {
                // The page parameter is the page requested, while FolderPresenter.this.page is the
                // current field; rollback happens only if no newer page was requested meanwhile.
                // Example: loadMore moves page from 2 to 3, page 3 fails, page returns to 2, and
                // the next loadMore asks for 3 again, since hasMore is still true.
                Log.e(TAG, "onError: " + e);
                super.onError(e);
                // the failed page stays the next one to load
                if (page > 1 && FolderPresenter.this.page == page) FolderPresenter.this.page--;
            }

            // Page 1 replaces the list with showItems, and later pages are appended. The check
            // reads the current page field, not the page this subscriber asked for. A null page or
            // list clears the view only on page 1 and is otherwise ignored.
            public void showPage(FolderBean data) {
                if (data == null || data.getList() == null) {
                    if (1 == FolderPresenter.this.page) {
                        view.showItems(new ArrayList<FolderBean.FileBean>());
                    }
                    return;
                }
                if (1 == FolderPresenter.this.page && !initialLoaded) {
                    initialLoaded = true;
                    view.showItems(data.getList());
                } else {
                    view.appendItems(data.getList());
                }
            }

            @Override
            public void onNext(FolderBean o) {
                showPage(o);
            }
        }));
    }

    /**
     * Besides the base detach, this detaches and drops the share presenter and clears the share
     * callback object.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (sharePresenter != null) {
            sharePresenter.detachView();
            sharePresenter = null;
        }
        shareListener = null;
    }


    /**
     * These setters return this so they can be chained before loadFirstPage; none of them starts a
     * request.
     */
    public FolderPresenter setPage(int page) {
        this.page = page;
        return this;
    }

    public FolderPresenter setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    /**
     * Choosing the current key again flips the direction between 1 and 0; a new key keeps the
     * current direction. Either way the list reloads from page 1. Example: with key time and order
     * 1, sortBy("time") gives order 0, then sortBy("size") keeps 0 with key size. Empty input does
     * nothing.
     */
    public void sortBy(String sortBy) {
        if (TextUtils.isEmpty(sortBy)) {
            return;
        }
        if (this.orderBy.equals(sortBy)) {
            if (1 == sortOrder) {
                sortOrder = 0;
            } else {
                sortOrder = 1;
            }
        } else {
            this.orderBy = sortBy;
        }
        loadFirstPage();
    }


    @Override
    public void loadFirstPage() {
        if (TextUtils.isEmpty(token)) {
            token = model.getAccessToken();
        }
        // Starts again at the first page; hasMore is set again when the page arrives.
        page = 1;
        loadPage(page);
    }


    /**
     * Returns whether a request was started; false once a page shorter than 100 entries has
     * arrived.
     */
    @Override
    public boolean loadMore() {
        if (hasMore) {
            page++;
            loadPage(page);
            return true;
        }
        return false;
    }

    public FolderPresenter setToken(String token) {
        this.token = token;
        return this;
    }

    public FolderPresenter setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public FolderPresenter setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Writes the static field, so it changes the direction for all presenters.
     */
    public FolderPresenter setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }


    /**
     * Creates a share of the file with the fixed argument "0000". Only errno 0 counts as success;
     * a null reply or any error shows share_error.
     */
    public void share(final FolderBean.FileBean file) {
        addSubscribe(model.setShare(token, "" + file.getFs_id(), "0000").compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<ShareSetBean>(view) {
            public void handleResult(ShareSetBean shareSetBean) {
                String msg = App.getInstance().getString(R.string.share_error);
                if (shareSetBean != null && shareSetBean.getErrno() == 0) {
                    msg = App.getInstance().getString(R.string.share_success);
                }

                if (view != null) {
                    view.showMessage(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(App.getInstance().getString(R.string.share_error));
                }
            }

            @Override
            public void onNext(ShareSetBean o) {
                handleResult(o);
            }
        }));
    }

    /**
     * Hands the download subscriber to addSubscribe; the file's md5 and size go in as the key and
     * length arguments.
     */
    public void download(FolderBean.FileBean bean) {
        addSubscribe(startDownloadByParts(model, token, view, "" + bean.getFs_id(), bean.getMd5(), "" + bean.getSize(), bean.getServer_filename()));
    }

    /**
     * Returns the raw link request without schedulers or subscription; the caller must subscribe
     * and choose threads.
     */
    public Flowable<DlinkBean> fetchDlink(FolderBean.FileBean file) {
        return model.getDlink(token, "" + file.getFs_id());
    }

    /**
     * A name without "/" is resolved against directory, and the root case avoids a double slash:
     * directory "/books" with "new" gives "/books/new", and directory "/" gives "/new". A name
     * containing "/" anywhere is used as is.
     */
    public Flowable<MkdirBean> createDirectory(String folderName) {
        String path = folderName;
        if (!folderName.contains("/")) {
            //相对路径
            path = ("/".equals(directory) ? "" : directory) + "/" + folderName;
        }
        return model.createFolder(token, path).compose(SchedulerTransformers.applySchedulers());
    }

    public void makeDirectory(String folderName) {
        // Unlike the other operations, the subscriber is given null instead of the view. The
        // outcome is shown only as a message, with errno 0 meaning success.
        addSubscribe(createDirectory(folderName).subscribeWith(new ProgressSubscriber<MkdirBean>(null) {
            public void handleResult(MkdirBean mkdirBean) {
                if (view != null) {
                    view.showMessage(mkdirBean != null && mkdirBean.getErrno() == 0 ? App.getInstance().getString(R.string.mkdir_success) : App.getInstance().getString(R.string.mkdir_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(App.getInstance().getString(R.string.mkdir_error));
                }
            }

            @Override
            public void onNext(MkdirBean o) {
                handleResult(o);
            }
        }));
    }

    /**
     * Copies bean into target, keeping its server file name. isSuccess on the reply decides the
     * message, and a null reply or an error counts as failure. These handlers do not call
     * super.onError.
     */
    public void copy(final FolderBean.FileBean bean, String target) {
        addSubscribe(model.copyFile(token, bean.getPath(), target, bean.getServer_filename()).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<BaseRequestBean>(view) {

            public void handleResult(BaseRequestBean baseRequestBean) {
                if (view != null) {
                    view.showMessage(baseRequestBean != null && baseRequestBean.isSuccess() ? App.getInstance().getString(R.string.copy_success) : App.getInstance().getString(R.string.copy_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(App.getInstance().getString(R.string.copy_error));
                }
            }

            @Override
            public void onNext(BaseRequestBean o) {
                handleResult(o);
            }
        }));
    }

    /**
     * Same flow as copy, but moves the file and reports the move messages.
     */
    public void move(final FolderBean.FileBean bean, String target) {
        addSubscribe(model.moveFile(token, bean.getPath(), target, bean.getServer_filename()).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<BaseRequestBean>(view) {

            public void handleResult(BaseRequestBean baseRequestBean) {
                if (view != null) {
                    view.showMessage(baseRequestBean != null && baseRequestBean.isSuccess() ? App.getInstance().getString(R.string.move_success) : App.getInstance().getString(R.string.move_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(App.getInstance().getString(R.string.move_error));
                }
            }

            @Override
            public void onNext(BaseRequestBean o) {
                handleResult(o);
            }
        }));
    }

    /**
     * Renames the file at bean's path to name, with the same success rule as copy.
     */
    public void rename(final FolderBean.FileBean bean, String name) {
        addSubscribe(model.renameFile(token, bean.getPath(), name).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<BaseRequestBean>(view) {

            public void handleResult(BaseRequestBean baseRequestBean) {
                if (view != null) {
                    view.showMessage(baseRequestBean != null && baseRequestBean.isSuccess() ? App.getInstance().getString(R.string.rename_success) : App.getInstance().getString(R.string.rename_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(App.getInstance().getString(R.string.rename_error));
                }
            }

            @Override
            public void onNext(BaseRequestBean o) {
                handleResult(o);
            }
        }));
    }

    /**
     * 推送到离线下载
     */
    public void createOfflineDownload(String torrentPath, String savePath, String sha1, Set<Integer> idList) {
        // The task request is retried up to three times. A reply flagged rapid_download goes to
        // showRapidDownloadMessage instead of the success message; a null reply counts as failure.
        addSubscribe(model.addOfflineTask(token, torrentPath, savePath, sha1, idList).retry(3).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<AddTaskBean>(view) {
            public void handleResult(AddTaskBean result) {
                if (result != null) {
                    if (result.isRapid_download()) {
                        view.showRapidDownloadMessage(App.getInstance().getString(R.string.download_rapid));
                        return;
                    }
                    view.showMessage(App.getInstance().getString(R.string.offline_download_success));
                } else {
                    view.showMessage(App.getInstance().getString(R.string.offline_download_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e);
                // The JSON body is inspected only for a 403 whose exception message, after
                // trimming, is exactly HTTP 403 Forbidden. Any other error, a missing body or a
                // parse failure ends in offline_download_fail.
                if (e instanceof HttpException) {
                    if ("HTTP 403 Forbidden".equals(e.getMessage().trim())) {
                        HttpException httpException = (HttpException) e;
                        if (httpException.response() != null && httpException.response().errorBody() != null) {
                            try {
                                JSONObject errorInfo = new JSONObject(httpException.response().errorBody().string());
                                int errorCode = errorInfo.getInt("error_code");
                                // error_code 36022 maps to the offline_download_task_exeed
                                // message; any other positive code shows the server's own
                                // error_msg if it is non-empty.
                                if (36022 == errorCode) {
                                    view.showMessage(App.getInstance().getString(R.string.offline_download_task_exeed));
                                    return;
                                } else if (errorCode > 0) {
                                    String errorMsg = errorInfo.getString("error_msg");
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        view.showMessage(errorMsg);
                                        return;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                view.showMessage(App.getInstance().getString(R.string.offline_download_fail));

            }

            @Override
            public void onNext(AddTaskBean o) {
                handleResult(o);
            }
        }));
    }

    /**
     * Loads the torrent file list for torrentPath and passes the names in order, with the sha1 from
     * the reply.
     */
    public void loadTorrentInfo(String torrentPath) {
        // Retried up to three times; a null reply, missing torrent info or an empty file list
        // shows get_seed_info_fail.
        addSubscribe(model.getTorrentInfo(token, torrentPath).retry(3).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<SInfoBean>(view) {
            public void handleResult(SInfoBean info) {
                if (info != null && info.getTorrent_info() != null
                        && info.getTorrent_info().getFile_info() != null && info.getTorrent_info().getFile_info().size() != 0) {
                    // Sized to the file count; names keep the order of the reply.
                    List<String> list = new ArrayList<>(info.getTorrent_info().getFile_info().size());
                    for (int i = 0; i < info.getTorrent_info().getFile_info().size(); i++) {
                        list.add(info.getTorrent_info().getFile_info().get(i).getFile_name());
                    }
                    view.showSeedFiles(torrentPath, list, info.getTorrent_info().getSha1());
                } else {
                    view.showMessage(App.getInstance().getString(R.string.get_seed_info_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e);
                view.showMessage(App.getInstance().getString(R.string.get_seed_info_fail));
            }

            @Override
            public void onNext(SInfoBean o) {
                handleResult(o);
            }
        }));
    }


    /**
     * Sends the whole file as an octet-stream body into the current directory under its own name,
     * with the fixed "newcopy" argument. Any reply shows the fixed upload success text, and any
     * error shows the upload failure text.
     */
    public void upload(String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        addSubscribe(model
                .uploadFile(token, directory, file.getName(), "newcopy", requestBody)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<String>(view) {
                    public void handleResult(String s) {
                        view.showMessage("上传成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage("上传失败");
                    }

                    @Override
                    public void onNext(String o) {
                        handleResult(o);
                    }
                }));
    }


    /**
     * 检查根目录下的“网盘搜藏家”文件夹，不存在则创建。
     */
    public void ensureAppFolder() {
        // Nothing to check without a token; the constructor calls this with whatever token the
        // repository had.
        if (TextUtils.isEmpty(this.token)) {
            return;
        }
        // Lists the fixed app folder at the root, asking for page "1". errno 0 means it exists;
        // any other reply triggers createFolder for the same path, retried up to three times on
        // the io scheduler. The result goes to an empty DefaultSubscriber subclass.
        addSubscribe(model
                .listFiles(token, "/网盘搜藏家", "1", "time", 1)
                .retry(3)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(new Function<FolderBean, Flowable<MkdirBean>>() {
                    public Flowable<MkdirBean> createRootIfMissing(@NonNull FolderBean folderBean) throws Exception {
                        if (folderBean != null && folderBean.getErrno() == 0) {
                            return Flowable.empty();
                        } else {
                            return model
                                    .createFolder(token, "/网盘搜藏家")
                                    .retry(3)
                                    .subscribeOn(Schedulers.io());
                        }

                    }

                    @Override
                    public Flowable<MkdirBean> apply(@NonNull FolderBean o) throws Exception {
                        return createRootIfMissing(o);
                    }
                })
                .subscribeWith(new DefaultSubscriber<MkdirBean>() {
                }));
    }

    /**
     * Wraps the single path in a one-element list because deleteFiles takes a list. The request is
     * retried up to three times, and errno 0 means success.
     */
    public void delete(String path) {
        List<String> deletePaths = new ArrayList<>(1);
        deletePaths.add(path);
        addSubscribe(model.deleteFiles(token, deletePaths).retry(3).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new ProgressSubscriber<DeleteFileBean>(view) {
            public void handleResult(DeleteFileBean deleteFileBean) {
                view.showMessage(deleteFileBean != null && deleteFileBean.getErrno() == 0 ? App.getInstance().getString(R.string.delete_success) : App.getInstance().getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, "onError: " + t);
                view.showMessage(App.getInstance().getString(R.string.delete_fail));
            }

            @Override
            public void onNext(DeleteFileBean o) {
                handleResult(o);
            }
        }));
    }


    /**
     * 远程获取当前目录的文件列表
     */
    protected Flowable<FolderBean> fetchFileList(int page) {
        // The page number is sent as a string, together with the current directory, the sort key
        // and the shared static direction.
        return model.listFiles(token, directory, "" + page, orderBy, sortOrder);
    }


}
