/*
 * Drives a screen that lists, saves, plays and downloads files from a public cloud-drive share
 * link, linking the view and CloudRepository through RxJava streams registered with addSubscribe.
 * Callers first fill the share identifiers (uk, shareId, surl, password, path, sign, timestamp)
 * through chained setters. They then call loadFirstPage and loadMore, which page through results
 * via refreshList. Listing goes straight to a paged JSON API when shareId and path are known.
 * Otherwise it gets a cookie, verifies the password, fetches the share's HTML and scrapes either
 * the listing or the sign, timestamp and path out of it. Scraping and cookie merging write back
 * into the shared fields, so later saving, playback and direct-link calls reuse them.
 */
package com.dorridex.reader.module.panshare;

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
import com.dorridex.reader.model.bean.panshare.DlinkBean;
import com.dorridex.reader.model.bean.panshare.PublicShareIdBean;
import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean;
import com.dorridex.reader.model.bean.panshare.PublicShareSaveBean;
import com.dorridex.reader.module.folder.FolderPresenter;
import com.dorridex.reader.util.FormatUtils;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.DefaultSubscriber;
import com.dorridex.reader.widget.ProgressSubscriber;
import com.google.gson.Gson;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class PublicSharePresenter extends RxPresenter<PublicShareContract.PublicShareView> implements PublicShareContract.PublicSharePresenterContract {


    /**
     * Page number that a first-page load resets to; refreshList compares page with it to decide
     * between replacing and appending items.
     */
    public static int DEFAULT_PAGE = 1;
    private static final String TAG = "";
    /**
     * When set, fetchDirectoryList skips the HTML page and goes straight to the paged path API,
     * which still returns empty while path is empty.
     */
    public boolean forceRemote;
    /**
     * Set only by fetchListWithPath, and loadMore reads it to decide whether another page exists.
     */
    public boolean hasMore;
    protected CloudRepository api;
    protected String uk;
    /**
     * Request signature and timestamp, filled by a setter or scraped from the share page;
     * playback, direct links and requestSharePage send them back.
     */
    protected String sign;
    protected String timestamp;
    protected String shareId;
    protected String surl;
    protected String path;
    protected String password;
    /**
     * Latches on the first requestSharePage call, so that request goes out at most once per
     * presenter instance.
     */
    private boolean verifyRequested;
    protected String shareName;
    /**
     * Session cookie string; updateCookie rewrites it as responses set cookies, and every request
     * reads the current value.
     */
    protected String cookie;
    /**
     * Current page for the path API; loadFirstPage resets it and loadMore advances it.
     */
    public int page = DEFAULT_PAGE;

    /**
     * Takes the stored cookie from the repository and starts the root-folder check at once; with
     * no cookie nothing is requested.
     */
    public PublicSharePresenter(CloudRepository api) {
        this.api = api;
        cookie = api.getCookie();
        loadRootFolder();
    }

    public void loadRootFolder() {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        // The listing is retried up to three times and is only used to decide, in loadFolder,
        // whether a follow-up request is needed.
        addSubscribe((Disposable) api.listFolder(cookie, "", "1", "time", 1)
                .retry(3)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(folderBean -> loadFolder(folderBean))
                .subscribeWith(new DefaultSubscriber()));
    }

    /**
     * Success (errno 0) ends quietly. Errno -6 shows the login hint and ends. Any other errno, or
     * a null bean, requests the home page with three retries on the io scheduler.
     */
    private Flowable loadFolder(FolderBean folderBean) throws Exception {
        if (folderBean == null || folderBean.getErrno() != 0) {
            if (folderBean != null && -6 == folderBean.getErrno()) {
                view.showError(App.getInstance().getString(R.string.login_tips));
                return Flowable.empty();
            } else {
                return api.requestHomePage(cookie, "")
                        .retry(3)
                        .subscribeOn(Schedulers.io());
            }
        }
        return Flowable.empty();
    }

    public void requestSharePage() {
        // Needs uk, shareId, surl, sign and timestamp all present; the result goes to a
        // DefaultSubscriber and is neither kept nor added to the subscriptions.
        if (verifyRequested || TextUtils.isEmpty(uk) || TextUtils.isEmpty(shareId) || TextUtils.isEmpty(surl) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(timestamp)) {
            return;
        }
        verifyRequested = true;
        String requestUrl = "" + uk + "&shareid=" + shareId + "&type=2&sign=" + sign +
                "&timestamp=" + timestamp + "&channel=chunlei&web=1&app_id=YOUR_APP_ID&bdstoken=" +
                "&logid=&clienttype=0";
        String refererUrl = "https://pan.baidu.com/s/" + surl;
        Map<String, Object> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        headers.put("Referer", refererUrl);
        api.getBodyWithParams(requestUrl, headers)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new DefaultSubscriber());
    }

    @Override
    public boolean loadMore() {
        // Returns false without any request when the last page was short; otherwise the next page
        // is fetched and appended, since page no longer equals DEFAULT_PAGE.
        if (!hasMore) {
            return false;
        }
        page++;
        refreshList();
        return true;
    }

    @Override
    public void loadFirstPage() {
        // Picks up a cookie the repository may have stored since construction before reloading
        // from the first page.
        if (TextUtils.isEmpty(cookie)) {
            cookie = api.getCookie();
        }
        page = DEFAULT_PAGE;
        refreshList();
    }

    /**
     * Routes loadSharePage results to the view: on the first page the list is replaced and
     * requestSharePage fires, while later pages append.
     */
    protected void refreshList() {
        addSubscribe(loadSharePage()
                .subscribeWith(new ProgressSubscriber(view) {
                    // 没有收到任何数据时显示空页面
                    boolean noData = true;

                    public void handleList(List<PublicShareInfoBean.ListBean> list) {
                        noData = false;
                        if (DEFAULT_PAGE == page) {
                            requestSharePage();
                            PublicSharePresenter.this.view.showItems(list);
                        } else {
                            PublicSharePresenter.this.view.appendItems(list);
                        }
                    }

                    // A stream that completes without a list, such as missing ids, a verify page
                    // or a failed parse, still clears the view by showing an empty list.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (noData) {
                            PublicSharePresenter.this.view.showItems(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a message and a log entry; unlike onComplete, no empty list is
                        // shown.
                        PublicSharePresenter.this.view.showMessage(App.getInstance().getString(R.string.load_fail));
                        Log.e(TAG, "onError: " + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleList((List<PublicShareInfoBean.ListBean>) o);
                    }
                }));
    }

    /**
     * Saves one share entry into the fixed folder on the user's drive using the stored uk, surl
     * and shareId. Errno 0 reports success with the passed id; any other errno, a null bean or a
     * stream error shows the save-failure text.
     */
    public void saveShare(String fsId) {
        addSubscribe(api.savePublicShareByUrl(cookie, uk, surl, shareId, fsId, "/网盘搜藏家")
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber(view) {
                    public void handleSave(PublicShareSaveBean shareSaveBean) {
                        if (shareSaveBean != null && shareSaveBean.getErrno() == 0) {
                            PublicSharePresenter.this.view.onSaveSuccess(fsId);
                        } else {
                            PublicSharePresenter.this.view.showError(App.getInstance().getString(R.string.save_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e);
                        PublicSharePresenter.this.view.showError(App.getInstance().getString(R.string.save_fail));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSave((PublicShareSaveBean) o);
                    }
                }));
    }

    /**
     * Gets a playlist for the given link, first waiting out an ad delay when resolveAdToken finds
     * one, and opens it as a video.
     */
    public void playFromLink(String link) {
        addSubscribe((Disposable) api.getSharePlaylist(cookie, uk, link, shareId, timestamp, sign)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(filelink -> resolveAdToken(link, filelink))
                // the playlist after an ad wait comes on a timer or worker thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressSubscriber(view) {
                    public void handleHtml(String html) {
                        try {
                            // Only content with an M3U header counts as a playlist. It is written
                            // to the fixed playlist file, which the player opens by path, so each
                            // call overwrites the last one. Anything else, or a write failure,
                            // falls through to the play-failure message.
                            if (!TextUtils.isEmpty(html) && html.contains("#EXTM3U")) {
                                FileUtils.writeStringToFile(new File(StoragePaths.playlistFile),html);
                                PublicSharePresenter.this.view.openVideo(StoragePaths.playlistFile);
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        PublicSharePresenter.this.view.showError(App.getInstance().getString(R.string.play_fail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP error whose body is JSON with error_code 31341 gets its own
                        // message. An empty body makes JSONObject throw, which is caught and ends
                        // in the generic play-failure text like every other error.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Response<?> httpExceptionResponse;
                            try {
                                httpExceptionResponse = httpException.response();
                                String exContent = httpExceptionResponse.errorBody().string();
                                if (TextUtils.isEmpty(exContent) || exContent.startsWith("{")) {
                                    JSONObject jsonObject = new JSONObject(exContent);
                                    int errCode = jsonObject.getInt("error_code");
                                    if (31341 == errCode) {
                                        PublicSharePresenter.this.view.showError("\u670d\u52a1\u5668\u6b63\u5728\u89e3\u7801\uff0c\u7a0d\u540e\u518d\u8bd5");
                                        return;
                                    }
                                }
                            } catch (IOException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        PublicSharePresenter.this.view.showError(App.getInstance().getString(R.string.play_fail));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleHtml((String) o);
                    }
                }));
    }

    public void downloadFile(String filePath, String fileName) {
        // Downloads a share entry by saving it to the user's drive, reading the saved copy's
        // metadata and handing that to the shared folder download routine; any failure along the
        // chain shows the download-failure text.
        addSubscribe((Disposable) api.savePublicShareByUrl(cookie, uk, surl, shareId, filePath, "/网盘搜藏家")
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(publicShareSaveBean -> pollSaveTask(publicShareSaveBean))
                .map(fileMetaBean -> handleFileMeta((FileMetaBean) fileMetaBean))
                .subscribeWith(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        view.showError(App.getInstance().getString(R.string.download_fail));
                    }
                }));
    }

    /**
     * Takes the first task in the save response's extra list and fetches metadata for its target
     * path. A missing extra or an empty list throws inside flatMap, which reaches downloadFile's
     * onError.
     */
    private Flowable pollSaveTask(PublicShareSaveBean publicShareSaveBean) throws Exception {
        List<PublicShareSaveBean.ExtraBean.TaskBean> taskBeans = publicShareSaveBean.getExtra().getList();
        return api.getFileMeta(cookie, taskBeans.get(0).getTo())
                .compose(SchedulerTransformers.applySchedulers());
    }

    // 返回内容带 adToken 时，需等待 adTime 秒后再带上 adToken 重新请求
    private Flowable resolveAdToken(String link, String filelink) throws Exception {
        // Only a body mentioning adToken is parsed as JSON; for example, adTime 15 waits 15
        // seconds on the timer and then refetches with the token. If parsing fails, adTime stays 0
        // and adToken null, so the refetch goes out at once without a token. Any other body passes
        // straight through.
        if (filelink.contains("adToken")) {
            int adTime = 0;
            String adToken = null;
            try {
                JSONObject dataObject = new JSONObject(filelink);
                adToken = dataObject.getString("adToken");
                adTime = dataObject.getInt("adTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String finalAdToken = adToken;
            return Flowable.timer(adTime, TimeUnit.SECONDS)
                    .flatMap(aLong -> fetchPlaylistAfterAd(link, finalAdToken, aLong));
        }
        return Flowable.just(filelink);
    }

    /**
     * Re-requests the playlist with the ad token on a PriorityScheduler scheduler, retrying up to
     * three times; the timer tick value is unused.
     */
    private Flowable fetchPlaylistAfterAd(String link, String adToken, Long aLong) throws Exception {
        return api.getSharePlaylistWithAdToken(cookie, uk, link, shareId,timestamp,sign, adToken)
                .subscribeOn(PriorityScheduler.getInstance().createScheduler(18))
                .retry(3);
    }

    /**
     * Starts the download of the first info entry under its server filename and registers the
     * returned subscription through addSubscribe; the bean is returned unchanged so the map step
     * has a value to emit.
     */
    private Object handleFileMeta(FileMetaBean fileMetaBean) throws Exception {
        addSubscribe(
                FolderPresenter.startDownload(
                        api,
                        cookie,
                        view,
                        fileMetaBean,
                        fileMetaBean.getInfo().get(0).getServer_filename()));
        return fileMetaBean;
    }

    /**
     * Chooses how to list a known share: nothing without shareId, the paged path API when forced
     * or when a path is known, and otherwise the share HTML, which parseShareHtml scrapes.
     */
    public Flowable<List<PublicShareInfoBean.ListBean>> fetchDirectoryList() {
        if (TextUtils.isEmpty(shareId)) {
            return Flowable.empty();
        }
        if (forceRemote || !TextUtils.isEmpty(path)) {
            return fetchListWithPath();
        }
        return api.fetchShareHtml(cookie, uk, shareId)
                .retry(3)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(html -> parseShareHtml(html));
    }

    /**
     * Fetches a direct-link response for one file and parses its text into a DlinkBean with Gson,
     * using the passed values rather than the fields.
     */
    public Flowable<DlinkBean> requestDlink(String cookie, String uk, String shareId, String fileId, String sign, String timestamp) {
        return api.fetchDlink(cookie, uk, shareId, fileId, sign, timestamp)
                .map(dlinkHtml -> new Gson().fromJson(dlinkHtml, DlinkBean.class))
                .compose(SchedulerTransformers.applySchedulers());
    }

    public Flowable<List<PublicShareInfoBean.ListBean>> fetchListWithPath() {
        // Requires uk, shareId and path. It returns the current page's entries with directories
        // first, or an empty list when the response is null, has a non-zero errno or carries no
        // list.
        if (TextUtils.isEmpty(uk) || TextUtils.isEmpty(shareId) || TextUtils.isEmpty(path)) {
            return Flowable.empty();
        }
        return api.getPublicShareInfo(cookie, uk, shareId, path, page)
                .retry(3)
                .compose(SchedulerTransformers.applySchedulers())
                .map(new Function<PublicShareInfoBean, List<PublicShareInfoBean.ListBean>>() {
                    @Override
                    public List<PublicShareInfoBean.ListBean> apply(@NonNull PublicShareInfoBean publicShareInfoBean) throws Exception {
                        List<PublicShareInfoBean.ListBean> publicShareList = new ArrayList<>();
                        if (publicShareInfoBean != null
                                && publicShareInfoBean.getErrno() == 0
                                && publicShareInfoBean.getList() != null) {
                            publicShareList = publicShareInfoBean.getList();
                            // Assumes pages of 100: 100 entries sets hasMore, while 37 clears it.
                            // A failed page leaves hasMore unchanged.
                            hasMore = publicShareList.size() == 100;
                            sortDirsFirst(publicShareList);
                        }
                        return publicShareList;
                    }
                });
    }

    /**
     * Direct link for one file, built from the share fields stored on this presenter.
     */
    public Flowable<DlinkBean> getDlink(String fileId) {
        return requestDlink(cookie,
                uk,
                shareId,
                fileId,
                sign,
                timestamp);
    }

    /**
     * Scrapes the listing embedded in the share page's setData call. The greedy DOTALL pattern
     * runs to the last matching close, and the JSON is cut between the first '(' and the last ')'
     * of the match. On success it stores sign and timestamp, fills uk and shareId only while they
     * are empty, and returns converted entries. A missing block, bad JSON or an empty list returns
     * null, so parseShareHtml tries its fallback.
     */
    private List<PublicShareInfoBean.ListBean> parseShareList(String html) {

        Pattern publicShareListPattern = Pattern.compile("yunData.setData\\(\\{\".*\"\\}\\);",
                Pattern.DOTALL);

        Matcher matcher = publicShareListPattern.matcher(html);

        if (matcher.find()) {
            String regexResult = matcher.group();
            String jsObject = regexResult.substring(regexResult.indexOf("(") + 1, regexResult.lastIndexOf(")"));
            PublicShareIdBean sharepage = null;

            try {
                sharepage = new Gson().fromJson(jsObject, PublicShareIdBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sharepage != null && sharepage.getFile_list() != null &&
                    sharepage.getFile_list().getList() != null
                    && sharepage.getFile_list().getList().size() > 0) {
                sign = sharepage.getSign();
                timestamp = sharepage.getTimestamp() + "";
                if (TextUtils.isEmpty(uk)) {
                    uk = sharepage.getUk();
                }
                if (TextUtils.isEmpty(shareId)) {
                    shareId = sharepage.getShareid() + "";
                }
                List<PublicShareInfoBean.ListBean> publicShareList = new ArrayList<>(sharepage.getFile_list().getList().size());

                for (PublicShareIdBean.FileListBean.ListBean listBean : sharepage.getFile_list().getList()) {
                    // Each entry overwrites path with its formatted parent path, so after the loop
                    // path holds the last entry's parent, which later fetchListWithPath calls use.
                    path = FormatUtils.formatPath(listBean.getParent_path());
                    PublicShareInfoBean.ListBean shareListBean = new PublicShareInfoBean.ListBean();
                    shareListBean.setIsdir(listBean.getIsdir());
                    shareListBean.setCategory(listBean.getCategory());
                    shareListBean.setFs_id(listBean.getFs_id());
                    shareListBean.setServer_filename(listBean.getServer_filename());
                    shareListBean.setMd5(listBean.getMd5());
                    shareListBean.setSize(listBean.getSize());
                    shareListBean.setPath(listBean.getPath());
                    shareListBean.setServer_mtime(listBean.getServer_mtime());
                    // Only the two thumbnail URLs are carried over; entries without thumbs get
                    // none.
                    PublicShareIdBean.FileListBean.ListBean.ThumbsBean thumbs = listBean.getThumbs();
                    if (thumbs != null) {
                        PublicShareInfoBean.ListBean.ThumbsBean shareThumbs = new PublicShareInfoBean.ListBean.ThumbsBean();
                        shareThumbs.setUrl2(thumbs.getUrl2());
                        shareThumbs.setUrl3(thumbs.getUrl3());
                        shareListBean.setThumbs(shareThumbs);
                    }
                    publicShareList.add(shareListBean);
                }
                return publicShareList;
            }

        }
        return null;
    }

    public Flowable<List<PublicShareInfoBean.ListBean>> parseShareHtml(String html) {
        // An empty page yields an empty stream, while an embedded listing is emitted as it is.
        // Otherwise sign, timestamp and path are scraped and the paged API is queried.
        if (TextUtils.isEmpty(html)) {
            return Flowable.empty();
        }
        List<PublicShareInfoBean.ListBean> result = parseShareList(html);
        if (result != null) {
            return Flowable.just(result);
        }
        //从页面中解析出 sign、timestamp 和 path
        sign = extractQuoted(html, "yunData.SIGN\\s+=\\s+\"[0-9a-z]+\"");
        timestamp = extractQuoted(html, "yunData.TIMESTAMP\\s+=\\s+\"[0-9]+\"");
        path = extractQuoted(html, "yunData.PATH\\s+=\\s+\".*\"");
        if (!TextUtils.isEmpty(path)) {
            // Unescapes JSON-style slashes: the text \/docs\/x becomes /docs/x.
            path = path.replace("\\/", "/");
        }
        // All three must be found. fetchListWithPath also needs uk and shareId, or it returns
        // empty.
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(path)) {
            return fetchListWithPath();
        }
        return Flowable.empty();
    }

    /**
     * Returns the text between the first two double quotes of the first match, or null; for
     * yunData.SIGN = "ab12" it returns ab12.
     */
    private String extractQuoted(String html, String regexParam) {
        Pattern pattern = Pattern.compile(regexParam, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            String match = matcher.group();
            if (match != null && match.contains("\"")) {
                String result = match.substring(match.indexOf("\"") + 1);
                if (result != null && result.contains("\"")) {
                    result = result.substring(0, result.indexOf("\""));
                    return result;
                }
            }

        }
        return null;
    }


    /**
     * Splits the first match on double quotes and returns the fourth piece, the second quoted
     * value: for "k":"v" the pieces are empty, k, : and v, so v is returned. No match, or fewer
     * than four pieces, gives null.
     */
    public static String extractFirstMatch(String html, String regexParam) {
        Pattern pattern = Pattern.compile(regexParam, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            String match = matcher.group();
            String[] splits = match.split("\"");
            try{
                return splits[3];
            }catch (Exception e){
            }

        }
        return null;
    }

    /**
     * Keeps only the text after the last slash as the file name, so /movies/a.mp4 becomes a.mp4.
     * It then queues a download of url through RxDownload into the directory FormatUtils.getString
     * returns for the DOWNLOAD_PATH key.
     */
    public static void startDownload(String url, String path) {
        if (path.contains("/")) { //只保留最后一个 '/' 之后的文件名
            path = path.substring( path.lastIndexOf("/") + 1);
        }
        zlc.season.rxdownload3.core.Mission
                mission = new zlc.season.rxdownload3.core.Mission(url, path, FormatUtils.getString(App.getInstance(), "DOWNLOAD_PATH"));
        zlc.season.rxdownload3.RxDownload.INSTANCE.create(mission,true).subscribeWith(new DefaultSubscriber());
    }

    /**
     * The setters return this so callers can chain them before loadFirstPage.
     */
    public PublicSharePresenter setPage(int page) {
        this.page = page;
        return this;
    }

    public boolean hasTipedEnough() {
       return api.hasTipedEnough();
    }

    /**
     * Reloads the cookie from the repository when it is empty; returns true only when the cookie
     * contains the BDUSS name.
     */
    public boolean hasLoginCookie() {
        if(TextUtils.isEmpty(cookie)){
            cookie = api.getCookie();
        }
        return !TextUtils.isEmpty(cookie) && cookie.contains("BDUSS");
    }

    public PublicSharePresenter setUk(String uk) {
        this.uk = uk;
        return this;
    }

    public PublicSharePresenter setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public PublicSharePresenter setPassword(String password) {
        this.password = password;
        return this;
    }

    public PublicSharePresenter setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public PublicSharePresenter setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PublicSharePresenter setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public PublicSharePresenter setSurl(String surl) {
        this.surl = surl;
        return this;
    }

    public PublicSharePresenter setPath(String path) {
        this.path = path;
        return this;
    }

    public PublicSharePresenter setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    /**
     * Forwards the flag to the repository's addTipCount.
     */
    public void setRetryEnabled(boolean retryEnabled) {
        api.addTipCount(retryEnabled);
    }

    public PublicSharePresenter setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public PublicSharePresenter setForceRemote(boolean forceRemote) {
        this.forceRemote = forceRemote;
        return this;
    }

    /**
     * A known shareId skips the page fetch, and with neither shareId nor surl the stream is empty.
     * Otherwise four steps run in order: make sure a cookie exists, verify the password if one is
     * set, download the share page, then parse it.
     */
    public Flowable<List<PublicShareInfoBean.ListBean>> loadSharePage() {
        if (!TextUtils.isEmpty(shareId)) {
            return fetchDirectoryList();
        }
        if (TextUtils.isEmpty(surl)) {
            return Flowable.empty();
        }
        return Flowable.just("")
                .flatMap(new Function<String, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(String result) throws Exception {
                        // An existing cookie is used as it is; otherwise a plain request to the
                        // site's root collects its Set-Cookie headers into the field.
                        if (!TextUtils.isEmpty(cookie)) {
                            return Flowable.just(cookie);
                        }
                        return api.getResponseWithParams("https://pan.baidu.com/", new HashMap<>())
                                .map(new Function<Response<String>, String>() {
                                    @Override
                                    public String apply(Response<String> response) throws Exception {
                                        updateCookie(response);
                                        return cookie;
                                    }
                                });
                    }
                })
                .flatMap(new Function<String, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(String cookie) throws Exception {
                        if (!TextUtils.isEmpty(password)) {
                            // The verify and init URLs use surl minus its first character, while
                            // the share page request below uses it whole.
                            String realSurl = "https://pan.baidu.com/share/verify?surl=" + surl.substring(1);
                            String refererSurl = "https://pan.baidu.com/share/init?surl=" + surl.substring(1);
                            Map<String, Object> headers = new HashMap<>();
                            // Reads the field rather than the lambda parameter, which shadows it,
                            // so cookies merged by earlier steps are the ones sent.
                            headers.put("Cookie", PublicSharePresenter.this.cookie);
                            headers.put("Referer", refererSurl);
                            Map<String, String> postMap = new HashMap<>();
                            postMap.put("pwd", password);
                            postMap.put("vcode", "");
                            postMap.put("vcode_str", "");
                            return api.postForResponse(realSurl, headers, postMap)
                                    .subscribeOn(PriorityScheduler.getInstance().createScheduler(4))
                                    .flatMap(response -> {
                                        if (response != null) {
                                            String str = response.body();
                                            // A body with errno 105 becomes an error so retryWhen
                                            // tries again; any other body has its cookies merged
                                            // and passes the cookie on.
                                            if (str != null && str.contains("\"errno\":105,")) {
                                                return Flowable.error(new Exception());
                                            }
                                        }
                                        updateCookie(response);
                                        return Flowable.just(PublicSharePresenter.this.cookie);
                                    })
                                    .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                                        @Override
                                        public Publisher<?> apply(Flowable<Throwable> flowable) throws Exception {
                                            // 最多重试 50 余次，每次间隔 100 毫秒
                                            return flowable.flatMap(new Function<Throwable, Publisher<?>>() {
                                                int tryCount = 0;

                                                @Override
                                                public Publisher<?> apply(Throwable throwable) throws Exception {
                                                    // tryCount lives in the function built once per
                                                    // retryWhen setup, so it counts across attempts:
                                                    // errors 1 to 51 each resubscribe after 100 ms, and
                                                    // the 52nd is passed on. Every error kind retries,
                                                    // not only errno 105.
                                                    if (tryCount++ > 50) {
                                                        return Flowable.error(throwable);
                                                    }
                                                    return Flowable.just(1)
                                                            .delay(100, TimeUnit.MILLISECONDS);
                                                }
                                            });
                                        }
                                    });
                        }
                        return Flowable.just(cookie);
                    }
                })
                .flatMap(new Function<String, Flowable<String>>() {
                    @Override
                    public Flowable<String> apply(String cookie) throws Exception {
                        // Fetches the share page with the current cookie and a desktop browser
                        // User-Agent, with three retries; the response's cookies are merged, and a
                        // null body becomes an empty string.
                        String realSurl = "https://pan.baidu.com/s/" + surl;
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("Cookie", PublicSharePresenter.this.cookie);
                        headers.put("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux " +
                                "x86_64; rv:49.0) Gecko/20100101 Firefox/49.0");
                        return api.getResponseWithParams(realSurl, headers)
                                .retry(3)
                                .map(new Function<Response<String>, String>() {
                                    @Override
                                    public String apply(Response<String> response) throws Exception {
                                        updateCookie(response);
                                        String shareHtml = response.body();
                                        if (TextUtils.isEmpty(shareHtml)) {
                                            shareHtml = "";
                                        }
                                        return shareHtml;
                                    }
                                });
                    }
                })
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(new Function<String, Flowable<List<PublicShareInfoBean.ListBean>>>() {
                    @Override
                    public Flowable<List<PublicShareInfoBean.ListBean>> apply(String shareHtml) throws Exception {
                        // A page that points to share/verify means the share still needs
                        // verification, so the view is told and the stream completes empty.
                        if (!TextUtils.isEmpty(shareHtml) && shareHtml.contains("share/verify")) {
                            view.showVerifyRequired();
                            return Flowable.empty();
                        }
                        return parseShareHtml(shareHtml);
                    }
                });
    }

    public void updateCookie(Response<String> response) {
        // Replaces the cookie field with the current cookies merged with those the response sets.
        cookie = mergeCookies(response, cookie);
    }

    // 把响应头里的 Set-Cookie 合并进已有的 cookie 字符串
    public String mergeCookies(Response<String> response, String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            cookies = "";
        }
        // Parses the headers' text form line by line. Each Set-Cookie line re-splits the current
        // string into a map, replaces that key and rebuilds the string, so the newest value wins
        // and the order follows the HashMap. Example: BDUSS=abc; path=/ is cut up to and including
        // ';', giving value abc;, which renders as BDUSS=abc;; and the replace collapses it to
        // BDUSS=abc;.
        String headers = response.headers().toString();
        String[] headerLines = headers.split("\n");


        for (String headerLine : headerLines) {
            if (headerLine != null && headerLine.contains("Set-Cookie: ")) {

                // a cookie without attributes has no ";": it runs to the end of the line
                int end = headerLine.indexOf(";") < 0 ? headerLine.length() : headerLine.indexOf(";") + 1;
                String freshCookie = headerLine.substring(headerLine.indexOf("Set-Cookie: ") + "Set-Cookie: ".length(), end);

                String[] cookieSplits = cookies.split(";");

                Map<String, String> cookieMap = new HashMap<>();

                for (String cookie : cookieSplits) {
                    if (!TextUtils.isEmpty(cookie) && cookie.contains("=")) {
                        // Drops every space, including any inside names or values, not only the
                        // one after each separator.
                        cookie = cookie.replace(" ", "");
                        cookieMap.put(cookie.substring(0, cookie.indexOf("=")), cookie.substring(cookie.indexOf("=") + 1));
                    }
                }
                if (!TextUtils.isEmpty(freshCookie) && freshCookie.contains("=")) {
                    cookieMap.put(freshCookie.substring(0, freshCookie.indexOf("=")), freshCookie.substring(freshCookie.indexOf("=") + 1));
                }
                String result = "";
                for (String key : cookieMap.keySet()) {
                    result += key + "=" + cookieMap.get(key) + "; ";
                }
                cookies = result.replace(";;", ";");
            }
        }
        return cookies;
    }

    /**
     * Sorts in place with directories before files. Directories keep their received order because
     * Collections.sort is stable, and files are ordered by ascending category number.
     */
    protected void sortDirsFirst(List<PublicShareInfoBean.ListBean> publicShareList) {
        if (publicShareList == null || publicShareList.size() == 0) {
            return;
        }
        Collections.sort(publicShareList, new Comparator<PublicShareInfoBean.ListBean>() {
            @Override
            public int compare(PublicShareInfoBean.ListBean listBean, PublicShareInfoBean.ListBean t1) {
                if (listBean.isdir() && t1.isdir()) {
                    return 0;
                }
                if (!listBean.isdir() && !t1.isdir()) {
                    return listBean.getCategory() - t1.getCategory();
                }
                return t1.isdir() ? 1 : -1;
            }
        });
    }
}
