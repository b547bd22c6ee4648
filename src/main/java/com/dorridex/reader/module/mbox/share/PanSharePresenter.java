/*
 * Presents the contents of cloud-drive shares (either a group's share messages or one user's
 * shares) and acts on their files: it pages lists into the view, plays a file through a fetched
 * playlist, saves a file into a fixed cloud folder, and saves and then downloads a file. The
 * setters choose the path. A non-null groupId selects the group path and otherwise shareUk and
 * shareName select the user path, while a non-null shareId switches either path from listing
 * shares to listing the files of one share. loadFirstPage resets the relevant cursor and page, and
 * loadMore repeats the same dispatch while hasMore, which each page response rewrites. Each
 * request goes through addSubscribe so cancelRequests can drop them together, and the constructor
 * also starts a check that the target folder exists.
 */
package com.dorridex.reader.module.mbox.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.component.PriorityScheduler;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FileMetaBean;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.model.bean.mbox.BaseRequestBean;
import com.dorridex.reader.model.bean.mbox.ShareInfoBean;
import com.dorridex.reader.model.bean.mbox.ShareListBean;
import com.dorridex.reader.model.bean.mbox.UserShareBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.FolderPresenter;
import com.dorridex.reader.module.mbox.chat.ChatFragment;
import com.dorridex.reader.module.panshare.PanshareItem;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.DefaultSubscriber;
import com.dorridex.reader.widget.ProgressSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * The view and the disposables container used below are inherited from RxPresenter.
 */
public class PanSharePresenter extends RxPresenter<ShareContract.ShareActions> implements ShareContract.ShareSubContract {
    private static final String TAG = PanSharePresenter.class.getName();
    private CloudRepository model;
    /**
     * Paging cursor for the user share list; null requests the first page, and a response with
     * errno 0 and records replaces it with the server's cursor.
     */
    private String userCursor;
    /**
     * Cursor for the file list of a share; it is set only through setInfoCursor and copy, and
     * loadFirstPage does not reset it.
     */
    private String infoCursor;
    private String shareUk;
    private String shareName;
    /**
     * Cursor for the group message list: the msg_ctime of the previous page's last message, or
     * null for the first page.
     */
    private String msgCursor;
    private String shareId;
    private String groupId;
    /**
     * Written by whichever list path answered last; loadMore makes no request while it is false.
     */
    private boolean hasMore;
    /**
     * Cookie from the repository, passed as the first argument of every request; when empty,
     * initFolder does nothing.
     */
    private String account;
    /**
     * Kept only for the view to read back through getScrollPosition.
     */
    int scrollPosition;
    /**
     * Page number for the share file list, starting at 1; the info observer replaces the view's
     * items when it is 1, appends otherwise, then increments it.
     */
    private int page;
    /**
     * Held for the view and handed back once through takePanShares.
     */
    List<PanshareItem> panShares;

    // Ad tokens returned by the server, keyed by file id
    private static Map<String, String> adTokenCache = Collections.synchronizedMap(new HashMap<>(100));

    /**
     * The cookie is read before initFolder, which needs it to decide whether to list the folder.
     */
    PanSharePresenter(CloudRepository model) {
        this.model = model;
        this.account = model.getCookie();
        initFolder();
    }

    @Override
    public void loadFirstPage() {
        // Resetting page to 1 makes the first share-info response replace the view's items, and
        // the cleared cursor does the same for the list paths. Example: with groupId set and
        // shareId null, msgCursor becomes null and loadShareList requests the first group page.
        page = 1;
        if (groupId != null) {
            msgCursor = null;
            loadNextPage();
        } else {
            userCursor = null;
            loadNextUserPage();
        }
    }

    /**
     * Returns the folder creation request, retried up to three times on the io scheduler, when the
     * listing is missing or reports a nonzero errno; otherwise it returns an empty Flowable and
     * the chain completes without a second request.
     */
    private Flowable createFolderIfMissing(FolderBean panFolder) throws Exception {
        if (panFolder == null || panFolder.getErrno() != 0) {
            return model.createFolder(account, "/网盘搜藏家")
                    .retry(3)
                    .subscribeOn(Schedulers.io());
        } else {
            return Flowable.empty();
        }
    }

    /**
     * A null owner means the call concerns the presenter's current share: owner, uk, msgId and the
     * play tag then come from its state, with tag 1 for a user share and 2 for a group share.
     */
    public void openShareFile(String owner, String uk, String msgId, String fileId, String playSubTag) {
        if (null == owner) {
            if (TextUtils.isEmpty(groupId)) {
                owner = shareName;
                uk = shareUk;
                playSubTag = "1";
            } else {
                owner = shareUk;
                uk = groupId;
                playSubTag = "2";
            }
            msgId = shareId;
        }
        // Effectively final copies so the anonymous functions below can capture the possibly
        // reassigned parameters.
        String finalUk = uk;
        String finalOwner = owner;
        String finalMsgId = msgId;
        String finalPlaySubTag = playSubTag;
        Disposable disposable = Flowable.just(1)
                .flatMap(new Function<Integer, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(Integer integer) throws Exception {
                        // When a token for this file id was cached from an earlier response, it is
                        // sent with the first playlist request.
                        if (!adTokenCache.containsKey(fileId)) {
                            return model.getPlaylist(account, finalOwner, finalUk, finalMsgId, fileId, finalPlaySubTag);
                        } else {
                            return model.getPlaylist(account, finalOwner, finalUk, finalMsgId, fileId, finalPlaySubTag, adTokenCache.get(fileId));
                        }
                    }
                })
                .flatMap(new Function<String, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(String s) {
                        // The server may ask to wait for the given ad time before the playlist is served
                        if (s.contains("adToken")) {
                            int delay = 0;
                            String token = null;
                            // getString runs before getInt, and the token is cached only after
                            // both succeed; if parsing fails, delay stays 0 and the token is
                            // whatever was read before the failure.
                            try {
                                JSONObject object = new JSONObject(s);
                                token = object.getString("adToken");
                                delay = object.getInt("adTime");
                                adTokenCache.put(fileId, token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String finalToken = token;
                            // The placeholder is emitted after delay seconds and the playlist is
                            // then requested again with the token; takeLast(1) drops the
                            // placeholder so only the second response reaches onNext. Example:
                            // adTime 15 waits 15 seconds before that request, and retry
                            // re-subscribes the whole sequence, wait included.
                            return Flowable.just("")
                                    .delay(delay, TimeUnit.SECONDS)
                                    .concatWith(model.getPlaylist(account, finalOwner, finalUk, finalMsgId, fileId, finalPlaySubTag, finalToken))
                                    .takeLast(1)
                                    .subscribeOn(PriorityScheduler.getInstance().createScheduler(18))
                                    .retry(3);
                        }
                        // Responses without a token pass through unchanged.
                        return Flowable.just(s);
                    }
                }).compose(SchedulerTransformers.<String>applySchedulers())
                .subscribeWith(new ProgressSubscriber<String>(view) {

                    @Override
                    public void onNext(String s) {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                // Only a body with the M3U header is written to the shared
                                // playlist path and played; other content, or a write failure,
                                // falls through to the play_fail message.
                                if (s.contains("#EXTM3U")) {
                                    FileUtils.writeStringToFile(new File(StoragePaths.playlistFile), s);
                                    view.playVideo(StoragePaths.playlistFile);
                                    return;
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        view.showError(App.getInstance().getString(R.string.play_fail));
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (t instanceof HttpException) {
                            try {
                                // The HTTP error body is read for error_code; an empty or non-JSON
                                // body, or one without that field, ends in the generic play_fail
                                // message.
                                String string = ((HttpException) t).response().errorBody().string();

                                if (TextUtils.isEmpty(string) || string.startsWith("{")) {
                                    int code = new JSONObject(string).getInt("error_code");
                                    // Code 31341 gets its own message instead of play_fail.
                                    if (31341 == code) {
                                        view.showError("服务器正在解码，稍后再试");
                                        return;
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        view.showError(App.getInstance().getString(R.string.play_fail));
                    }
                });
        // Registered so cancelRequests also drops the playback request.
        this.addSubscribe(disposable);
    }

    /**
     * Returns the transfer request without subscribing; callers add schedulers and subscribers.
     */
    private Flowable<BaseRequestBean> buildSaveRequest(String token, String owner, String uk, String msgId, String path, int shareKind) {
        Flowable<BaseRequestBean> request;
        // shareKind 1 transfers from a user share, any other value from a group share; both use
        // the fixed folder name as the target.
        if (1 == shareKind) {
            request = model.transferUserShare(token, owner, uk, msgId, path, "/网盘搜藏家");
        } else {
            request = model.transferGroupShare(token, owner, uk, msgId, path, "/网盘搜藏家");
        }
        return request;
    }

    /**
     * shareKind is the mode flag (1 user, 2 group) passed to buildSaveRequest.
     */
    public void saveToDisk(String owner, String uk, String msgId, String path, int shareKind) {
        // Same defaulting as openShareFile: a null owner takes owner, uk and msgId from the
        // current share, and shareKind from whether groupId is set.
        if (null == owner) {
            if (TextUtils.isEmpty(groupId)) {
                owner = shareName;
                uk = shareUk;
                shareKind = 1;
            } else {
                owner = shareUk;
                uk = groupId;
                shareKind = 2;
            }
            msgId = shareId;
        }

        Flowable<BaseRequestBean> request = buildSaveRequest(account, owner, uk, msgId, path, shareKind);
        addSubscribe(request.compose(SchedulerTransformers.<BaseRequestBean>applySchedulers())
                .subscribeWith(new ProgressSubscriber<BaseRequestBean>(view) {
                    @Override
                    public void onNext(BaseRequestBean baseRequestBean) {
                        // A null bean or one reporting failure shows save_fail; transport errors
                        // go to ProgressSubscriber's own onError, which is not overridden here.
                        if (baseRequestBean != null && baseRequestBean.isSuccess()) {
                            view.showSaveSuccess(App.getInstance().getString(R.string.save_success));
                        } else {
                            view.showError(App.getInstance().getString(R.string.save_fail));
                        }
                    }
                }));
    }

    /**
     * Starts the download through FolderPresenter and registers its disposable here, so
     * cancelRequests also stops it; the file is returned so the map step has a value to emit.
     */
    private Object downloadFile(String fileName, FileMetaBean file) throws Exception {
        addSubscribe(FolderPresenter.startDownload(model, account, view, file, fileName));
        return file;
    }

    /**
     * Looks up the saved item by appending the given name to the fixed folder path, with
     * schedulers applied.
     */
    private Flowable requestSavedFileMeta(String path, BaseRequestBean request) throws Exception {
        return model.getFileMeta(account, "/网盘搜藏家/" + path)
                .compose(SchedulerTransformers.<FileMetaBean>applySchedulers());
    }

    public void downloadShare(String owner, String uk, String msgId, String path, String fileName, int shareKind) {
        // Defaults owner, uk, msgId and shareKind the same way as saveToDisk.
        if (null == owner) {
            if (TextUtils.isEmpty(groupId)) {
                owner = shareName;
                uk = shareUk;
                shareKind = 1;
            } else {
                owner = shareUk;
                uk = groupId;
                shareKind = 2;
            }
            msgId = shareId;
        }

        // The share is saved to the cloud first; the saved item is then looked up under the fixed
        // folder by fileName and downloaded. The transfer result is not checked before the lookup.
        Flowable<BaseRequestBean> request = buildSaveRequest(account, owner, uk, msgId, path, shareKind);
        // The map step runs downloadFile for its side effect; an error anywhere in the chain shows
        // download_fail.
        addSubscribe((Disposable) request.compose(SchedulerTransformers.<BaseRequestBean>applySchedulers())
                .flatMap(s -> requestSavedFileMeta(fileName, s))
                .map(file -> downloadFile(fileName, (FileMetaBean) file))
                .subscribeWith(new DefaultSubscriber(view) {
                    @Override
                    public void onError(Throwable t) {
                        view.showError(App.getInstance().getString(R.string.download_fail));
                    }
                }));
    }

    // Directories first, files ordered by category
    private void sortRecords(List<ShareInfoBean.RecordsBean> list) {
        // Null or empty lists are left as they are.
        if (list == null || list.size() == 0) {
            return;
        }

        Collections.sort(list, new Comparator<ShareInfoBean.RecordsBean>() {
            @Override
            public int compare(ShareInfoBean.RecordsBean o1, ShareInfoBean.RecordsBean o2) {

                // Two directories compare equal, so the stable sort keeps their server order; a
                // directory sorts before a file; two files go by category ascending, e.g.
                // categories 3 and 1 give 2, placing the category-1 file first.
                if (o1.isdir() && o2.isdir()) {
                    return 0;
                } else if (o1.isdir() || o2.isdir()) {
                    return o2.isdir() ? 1 : -1;
                }
                return o1.getCategory() - o2.getCategory();
            }
        });
    }

    private void loadNextPage() {
        // Group branch: a shareId lists the files of that share, otherwise the group's share
        // messages.
        if (shareId != null) {
            loadShareInfo();
        } else {
            loadShareList();
        }
    }

    private void loadNextUserPage() {
        // User branch: a shareId lists the files of that share link, otherwise the user's shares.
        if (shareId != null) {
            loadShareInfoByLink();
        } else {
            loadUserShares();
        }
    }

    private void loadShareList() {
        // The flatMap picks the request at subscription using the current msgCursor, null meaning
        // the first page; retry(3) repeats only the repository request.
        Flowable<ShareListBean> request = Flowable.just(1)
                .flatMap(new Function<Integer, Flowable<ShareListBean>>() {
                    @Override
                    public Flowable<ShareListBean> apply(Integer integer) throws Exception {
                        final Flowable<ShareListBean> bean;
                        if (null == msgCursor) {
                            bean = model.getGroupShareList(account, groupId);
                        } else {
                            bean = model.getGroupShareList(account, groupId, msgCursor);
                        }
                        return bean.retry(3);
                    }
                });

        addSubscribe(request
                .compose(SchedulerTransformers.<ShareListBean>applySchedulers())
                .subscribeWith(new ProgressSubscriber<ShareListBean>(view) {
                    @Override
                    public void onNext(ShareListBean shareBean) {
                        List<ShareListBean.RecordsBean.MsgListBean> msgList;
                        // A missing bean, nonzero errno or absent records yields an empty list,
                        // which still replaces or extends the view.
                        if (shareBean != null && shareBean.getErrno() == 0 && shareBean.getRecords() != null) {
                            msgList = shareBean.getRecords().getMsg_list();
                        } else {
                            msgList = new ArrayList<>();
                        }

                        // A null cursor marks the first page, so its list replaces the view's
                        // items; later pages are appended.
                        if (null == msgCursor) {
                            view.showItems(new ArrayList<>(msgList));
                        } else {
                            view.appendItems(new ArrayList<>(msgList));
                        }

                        if (shareBean != null) {
                            hasMore = shareBean.isHasmore();
                        } else {
                            hasMore = false;
                        }

                        // The cursor advances only when more pages exist and this page had
                        // messages; e.g. a last message with msg_ctime 1700 sets msgCursor to
                        // "1700".
                        if (hasMore && msgList.size() > 0) {
                            ShareListBean.RecordsBean.MsgListBean last = msgList.get(msgList.size() - 1);
                            msgCursor = "" + last.getMsg_ctime();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG, "onError: " + e);
                    }
                }));
    }

    private void loadUserShares() {
        Flowable<UserShareBean> request = Flowable.just(1)
                .flatMap(new Function<Integer, Flowable<UserShareBean>>() {
                    @Override
                    public Flowable<UserShareBean> apply(Integer integer) throws Exception {
                        final Flowable<UserShareBean> bean;
                        // A null cursor requests the first page of this user's shares, otherwise
                        // the page after userCursor.
                        if (null == userCursor) {
                            bean = model.getUserShareList(account, shareUk);
                        } else {
                            bean = model.getUserShareList(account, shareUk, userCursor);
                        }
                        return bean.retry(3);
                    }
                });

        addSubscribe(request
                .compose(SchedulerTransformers.<UserShareBean>applySchedulers())
                .subscribeWith(new ProgressSubscriber<UserShareBean>(view) {
                    @Override
                    public void onNext(UserShareBean shareBean) {
                        // Captured before userCursor is overwritten below; reading it afterwards
                        // would treat the first page as a later one.
                        boolean firstPage = null == userCursor;
                        List<UserShareBean.RecordsBean.ListBean> list;
                        if (shareBean != null && shareBean.getErrno() == 0 && shareBean.getRecords() != null) {
                            list = shareBean.getRecords().getList();
                            hasMore = shareBean.getRecords().hasMore();
                            userCursor = shareBean.getRecords().getCursor();
                        } else {
                            list = new ArrayList<>();
                            hasMore = false;
                        }

                        if (firstPage) {
                            view.showItems(new ArrayList<>(list));
                        } else {
                            view.appendItems(new ArrayList<>(list));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e(TAG, "onError: " + e);
                    }
                }));
    }

    private void loadShareInfo() {
        Flowable<ShareInfoBean> request = Flowable.just(1)
                .flatMap(new Function<Integer, Flowable<ShareInfoBean>>() {
                    @Override
                    public Flowable<ShareInfoBean> apply(Integer integer) throws Exception {
                        final Flowable<ShareInfoBean> bean;
                        // Both variants send page; infoCursor is added when it has been set.
                        if (null == infoCursor) {
                            bean = model.getGroupShareInfo(account, shareUk, groupId, shareId, page);
                        } else {
                            bean = model.getGroupShareInfo(account, shareUk, groupId, shareId, infoCursor, page);
                        }
                        return bean.retry(3);
                    }
                });

        addSubscribe(request
                .compose(SchedulerTransformers.<ShareInfoBean>applySchedulers())
                .subscribeWith(createShareInfoObserver()));
    }

    /**
     * Shared by both share-info paths, so page and hasMore advance the same way for group and user
     * shares.
     */
    private ProgressSubscriber<ShareInfoBean> createShareInfoObserver() {
        return new ProgressSubscriber<ShareInfoBean>(view) {
            @Override
            public void onNext(ShareInfoBean shareBean) {
                List<ShareInfoBean.RecordsBean> records;
                if (shareBean != null && shareBean.getErrno() == 0 && shareBean.getRecords() != null) {
                    records = shareBean.getRecords();
                } else {
                    records = new ArrayList<>();
                }
                // Sorted before display so directories come first.
                sortRecords(records);
                if (1 == page) {
                    view.showItems(new ArrayList<>(records));
                } else {
                    view.appendItems(new ArrayList<>(records));
                }

                if (shareBean != null) {
                    hasMore = shareBean.hasMore();
                } else {
                    hasMore = false;
                }
                // Incremented after every onNext, including empty or errno responses, so the next
                // loadMore asks for the following page.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e(TAG, "onError: " + e);
            }
        };
    }

    private void loadShareInfoByLink() {
        Flowable<ShareInfoBean> request = Flowable.just(1)
                .flatMap(new Function<Integer, Flowable<ShareInfoBean>>() {
                    @Override
                    public Flowable<ShareInfoBean> apply(Integer integer) throws Exception {
                        final Flowable<ShareInfoBean> bean;
                        if (null == infoCursor) {
                            bean = model.getUserShareInfo(account, shareName, shareUk, shareId, page);
                        } else {
                            bean = model.getUserShareInfo(account, shareName, shareUk, shareId, infoCursor, page);
                        }
                        return bean.retry(3);
                    }
                });

        addSubscribe(request
                .compose(SchedulerTransformers.<ShareInfoBean>applySchedulers())
                .subscribeWith(createShareInfoObserver()));
    }

    /**
     * The new instance repeats initFolder. Paging state (page, cursors other than infoCursor,
     * hasMore) starts fresh, and scrollPosition and panShares are not carried over.
     */
    protected PanSharePresenter copy() throws CloneNotSupportedException {
        PanSharePresenter copy = new PanSharePresenter(model);
        copy.groupId = this.groupId;
        copy.shareUk = this.shareUk;
        copy.shareName = this.shareName;
        copy.shareId = this.shareId;
        copy.infoCursor = this.infoCursor;
        return copy;
    }

    /**
     * Setters return this so a presenter can be configured in one chain before loadFirstPage.
     */
    public PanSharePresenter setUk(String uk) {
        this.shareUk = uk;
        return this;
    }

    public PanSharePresenter setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public PanSharePresenter setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public PanSharePresenter setInfoCursor(String infoCursor) {
        this.infoCursor = infoCursor;
        return this;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so a clone is a new presenter with the same share identity rather
        // than a field-by-field copy.
        return copy();
    }

    // Creates the target folder when it does not exist yet
    public void initFolder() {
        // Without an account cookie no folder request is made.
        if (TextUtils.isEmpty(this.account)) return;
        // Lists the fixed folder (arguments "1", "time", 1 as the repository takes them);
        // createFolderIfMissing creates it when the listing reports an error.
        Flowable<FolderBean> folderFlowable = model.listFolder(account, "/网盘搜藏家", "1", "time", 1)
                .retry(3)
                .compose(SchedulerTransformers.<FolderBean>applySchedulers());

        // The subscriber has no view; the listing is only used to decide whether to create the
        // folder.
        addSubscribe((Disposable) folderFlowable
                .flatMap(s -> createFolderIfMissing(s))
                .subscribeWith(new DefaultSubscriber()));
    }

    public PanSharePresenter setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    // Extracts the "uk" query value (shorter than 20 chars) from a link
    public static String parseUk(String url) {
        if (url != null && url.contains("uk=")) {
            // Takes at most the 20 characters after the first "uk=", then cuts at the first "&"
            // or, failing that, the first double quote. Example: "...?uk=12345&fid=9" gives
            // "12345". With no terminator in those 20 characters, or an empty value before it, the
            // result is null.
            String sub = url.substring(url.indexOf("uk=") + "uk=".length());
            if (sub != null && sub.length() > 20) {
                sub = sub.substring(0, 20);
            }
            String tag = null;
            if (sub != null) {
                if (sub.contains("&")) {
                    tag = "&";
                } else if (sub.contains("\"")) {
                    tag = "\"";
                }
            }

            if (tag != null) {
                sub = sub.substring(0, sub.indexOf(tag));
                if (sub != null && sub.length() > 0 && sub.length() < 20) {
                    return new String(sub);
                }
            }
        }
        return null;
    }

    public void openChat(Activity activity, String title) {
        Bundle bundle = new Bundle(2);
        // A group chat is opened by group id alone; otherwise the share owner's uk and the given
        // title identify a user chat.
        if (null != groupId) {
            bundle.putString("MBOX_GID", groupId);
        } else {
            bundle.putString("PAN_SHARE_UK", shareUk);
            bundle.putString("PAN_SHARE_NAME", title);
        }
        DispatcherActivity.start(activity, ChatFragment.class, title, bundle);
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    /**
     * Stops this level's requests while another level of the share has the view.
     */
    public void cancelRequests() {
        disposables.clear();
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Hands the list over once: the field is cleared, so a second call returns null until
     * setPanShares runs again.
     */
    public List<PanshareItem> takePanShares() {
        List<PanshareItem> items = panShares;
        this.panShares = null;
        return items;
    }

    public void setPanShares(List<PanshareItem> panShares) {
        this.panShares = panShares;
    }

    @Override
    public boolean loadMore() {
        // Without more pages no request is made and false tells the caller; otherwise the next
        // page follows the same dispatch as loadFirstPage, keeping the current cursor and page.
        if (!hasMore) {
            return false;
        }

        if (null != groupId) {
            loadNextPage();
        } else {
            loadNextUserPage();
        }
        return true;
    }
}
