/*
 * Drives the browser screen against a cloud repository, using the stored cookie for every call. It
 * checks login and app version, expands magnet or ed2k links into file lists, adds offline
 * download tasks, and reports the result or the server's error message to the view. It also
 * fetches raw page source. scrapePages turns many urls into tasks, then clears or removes each
 * task depending on whether it was a rapid download. The scraping flag and pendingUrls make these
 * batches run one at a time. Every subscription is passed to addSubscribe.
 */
package com.dorridex.reader.module.browser;

import android.text.TextUtils;
import android.util.Log;

import com.analytics.events.Analytics;
import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.component.PriorityScheduler;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.MagnetInfo;
import com.dorridex.reader.model.bean.task.AddTaskBean;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class BrowserPresenter extends RxPresenter<BrowserContract.View> implements BrowserContract.Presenter {

    CloudRepository model;
    /**
     * createScheduler is called below with values from 5 to 8, one per kind of request.
     */
    private PriorityScheduler scheduler = PriorityScheduler.create(6);
    /**
     * True while a scrapePages batch is subscribed, and reset in that batch's onComplete.
     */
    private boolean scraping;
    /**
     * Holds urls that arrive while a batch is running; they are moved into the next batch.
     */
    private List<String> pendingUrls = new ArrayList<>();
    /**
     * Read once at construction, so a version change during the presenter's life is not seen.
     */
    private boolean latestVersion;

    public BrowserPresenter(CloudRepository m) {
        model = m;
        latestVersion = App.getInstance().isLatestVersion();
    }

    /**
     * Adds the magnet to the fixed folder with an empty set of file ids. Errors become an empty
     * stream, so one bad link does not end the batch.
     */
    private Publisher addMagnetTask(final String url, MagnetInfo info) throws Exception {
        return model.addTaskWithIds(model.getCookie(),
                url, "/网盘搜藏家", new HashSet<Integer>())
                .subscribeOn(scheduler.createScheduler(6))
                .onErrorResumeNext((Throwable e) -> ignoreMagnetFetchError(e));
    }

    // A cookie without BDUSS means the user is not logged in.
    public boolean checkLogin() {
        String cookie = model.getCookie();
        // Returns true when the tip was shown, and callers must then stop. For example, a null or
        // empty cookie, or one without BDUSS, yields true.
        if (TextUtils.isEmpty(cookie) || !cookie.contains("BDUSS")) {
            view.showLoginTip(App.getInstance().getString(R.string.login_tips));
            return true;
        }
        return false;
    }

    public void loadMagnetInfo(final String url) {
        // Login is checked before version, so a logged-out user on an old version sees only the
        // login tip.
        if (checkLogin()) {
            return;
        }
        if (!latestVersion) {
            view.showMessage(App.getInstance().getString(R.string.please_update));
            return;
        }
        addSubscribe(model.getMagnetInfo(model.getCookie(),
                url, "/网盘搜藏家")
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<MagnetInfo>(view) {
                    @Override
                    public void onNext(MagnetInfo info) {
                        // Same test as hasMagnetFiles. File names reach the view in the order the
                        // server lists them.
                        if (info == null || info.getTotal() <= 0 || info.getMagnet_info() == null) {
                            BrowserPresenter.this.view.showMessage(App.getInstance().getString(R.string.get_seed_info_fail));
                        } else {
                            List<MagnetInfo.MagnetInfoBean> nfos = info.getMagnet_info();
                            List<String> names = new ArrayList<>(nfos.size());
                            for (int i = 0; i < nfos.size(); i++) {
                                names.add(nfos.get(i).getFile_name());
                            }
                            BrowserPresenter.this.view.showMagnetFiles(url, names);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BrowserPresenter.this.view.showMessage(App.getInstance().getString(R.string.get_seed_info_fail));
                    }
                }));
    }

    /**
     * Used as the filter in resolveUrl, so infos without files never lead to an added task.
     */
    private static boolean hasMagnetFiles(MagnetInfo info) throws Exception {
        return info != null && info.getTotal() > 0 && info.getMagnet_info() != null;
    }

    /**
     * Each of these handlers turns an error into an empty Flowable, so the stream ends quietly
     * with no items.
     */
    private static Publisher ignoreMagnetInfoError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    private static Publisher ignoreTaskError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    private static Publisher ignoreRapidError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    private static Publisher ignoreUrlError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    private static Publisher ignoreMagnetError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    private static Publisher ignoreBatchError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    private static Publisher ignoreMagnetFetchError(Throwable e) throws Exception {
        return Flowable.empty();
    }

    /**
     * Only the version gate applies here, with no login check.
     */
    public void addOfflineTask(final String taskUrl, String savePath) {
        if (!latestVersion) {
            view.showMessage(App.getInstance().getString(R.string.please_update));
            return;
        }
        addSubscribe(model.addTaskByUrl(model.getCookie(),
                taskUrl, savePath).compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(createTaskObserver()));
    }

    /**
     * Neither login nor version is checked; the selected ids go to the repository unchanged.
     */
    public void addSelectedFiles(String url, String path, Set<Integer> selectedFileIds) {
        addSubscribe(model.addTaskWithIds(model.getCookie(), url, path,
                selectedFileIds).compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(createTaskObserver()));
    }

    /**
     * Shared by both add methods. A rapid download calls onTaskAdded, any other non-null result
     * shows the success text, and a null result shows the failure text.
     */
    private ProgressSubscriber<AddTaskBean> createTaskObserver() {
        return new ProgressSubscriber<AddTaskBean>(view) {
            @Override
            public void onNext(AddTaskBean t) {
                if (t != null) {
                    if (t.isRapid_download()) {
                        BrowserPresenter.this.view.onTaskAdded();
                    } else {
                        BrowserPresenter.this.view.showMessage(App.getInstance().getString(R.string.offline_download_success));
                    }
                } else {
                    BrowserPresenter.this.view.showMessage(App.getInstance().getString(R.string.offline_download_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: "+e);
                // Only a 403 whose trimmed message is exactly "HTTP 403 Forbidden" is parsed for a
                // server error; anything else falls through to the generic failure.
                if (e instanceof HttpException && "HTTP 403 Forbidden".equals(e.getMessage().trim())) {
                    HttpException cause = (HttpException) e;
                    if (cause.response() != null && cause.response().errorBody() != null) {
                        try {
                            // The error body carries the server's error_code and error_msg
                            JSONObject obj = new JSONObject(cause.response().errorBody().string());
                            int code = obj.getInt("error_code");
                            // Code 36022 shows the task-limit text. Any other positive code shows
                            // the server's error_msg, and one code and message pair is swapped for
                            // fixed text. A zero or negative code, or an empty message, falls
                            // through to the generic failure.
                            if (36022 == code) {
                                BrowserPresenter.this.view.showMessage(App.getInstance().getString(R.string.offline_download_task_exeed));
                                return;
                            } else if (code > 0) {
                                String msg = obj.getString("error_msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    if (36032 == code && "hit sexy spam".equalsIgnoreCase(msg)) {
                                        msg = "内容违规，百度禁止下载";
                                    }
                                    BrowserPresenter.this.view.showMessage(msg);
                                    return;
                                }
                            }
                        } catch (Exception e1) {
                            // Errors reading or parsing the body are only logged, and the generic
                            // failure below is then shown.
                            e1.printStackTrace();
                        }
                    }
                }
                BrowserPresenter.this.view.showMessage(App.getInstance().getString(R.string.offline_download_fail));
            }
        };
    }

    private static final String TAG = BrowserPresenter.class.getName();

    public void scrapePages(List<String> pageUrls) {
        if (checkLogin()) return;
        if (!latestVersion) {
            view.showMessage(App.getInstance().getString(R.string.please_update));
            return;
        }
        // While a batch is running, new urls are queued and picked up when it completes
        if (scraping) {
            pendingUrls.addAll(pageUrls);
            return;
        } else {
            scraping = true;
        }
        // Queued urls come first, then the new ones. For example, pending [a] plus a call with [b,
        // c] processes [a, b, c].
        List<String> tagUrls = new ArrayList<>();
        tagUrls.addAll(pendingUrls);
        pendingUrls.clear();
        tagUrls.addAll(pageUrls);
        Map<String, String> map = new HashMap<>();
        map.put("scaper", "scaper");
        Analytics.logEvent(App.getInstance(), "scraperPage", map, tagUrls.size());
        // flatMap runs the per-url streams concurrently. Each url becomes an AddTaskBean, which is
        // then cleared or removed, and onNext discards every emission.
        Flowable flow = Flowable.fromIterable(tagUrls).flatMap(url -> resolveUrl(url))
                .flatMap(bean -> createTaskFlow((AddTaskBean) bean))
                .onErrorResumeNext((Object e) -> ignoreBatchError((Throwable) e));
        addSubscribe((Disposable) flow.compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<Object>(view) {
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        // Routing errors to onComplete means a failure also resets the flag and
                        // drains the queue.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        scraping = false;
                        if (pendingUrls.size() > 0) {
                            // Calling with an empty list starts a batch made only of the pending
                            // urls, since scraping was just cleared. Login and version are checked
                            // again.
                            scrapePages(new ArrayList<String>());
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                }));
    }

    private Publisher createTaskFlow(AddTaskBean bean) throws Exception {
        if (bean != null) {
            // A rapid-download result clears all tasks for the account, while any other result
            // removes only that task, with its id converted to a string. A null bean yields an
            // empty stream.
            if (bean.isRapid_download()) {
                Analytics.logEvent(App.getInstance(), "scraper");
                return model.clearAll(model.getCookie())
                        .subscribeOn(scheduler.createScheduler(8))
                        .onErrorResumeNext((Throwable e) -> ignoreRapidError(e));
            } else {
                Analytics.logEvent(App.getInstance(), "scraperFail");
                return model.removeTask(model.getCookie(), bean.getTask_id()+"")
                        .subscribeOn(scheduler.createScheduler(7))
                        .onErrorResumeNext((Throwable e) -> ignoreTaskError(e));
            }
        }
        return Flowable.empty();
    }

    private Publisher resolveUrl(String url) throws Exception {
        Flowable obs;
        // Magnet and ed2k links are expanded and filtered before being added; any other url is
        // added directly. Every branch swallows errors, so a failing url adds nothing to the batch
        // and does not fail it.
        if (url.startsWith("magnet") || url.startsWith("ed2k")) {
            obs = model.getMagnetInfo(model.getCookie(),
                    url, "/网盘搜藏家").subscribeOn(scheduler.createScheduler(5))
                    .onErrorResumeNext((Throwable e) -> ignoreMagnetInfoError(e))
                    .filter(info -> hasMagnetFiles((MagnetInfo) info))
                    .flatMap(info -> addMagnetTask(url, (MagnetInfo) info))
                    .onErrorResumeNext((Object e) -> ignoreMagnetError((Throwable) e));
        } else {
            obs = model.addTaskByUrl(model.getCookie(),
                    url, "/网盘搜藏家").subscribeOn(scheduler.createScheduler(6))
                    .onErrorResumeNext((Throwable e) -> ignoreUrlError(e));
        }
        return obs;
    }

    public void loadPageSource(String url) {
        // No login or version check is made. If the view is null, the text is empty or the read
        // fails, nothing is shown, and a read error is only logged.
        addSubscribe(model.getBody(url)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<ResponseBody>(view) {
                    @Override
                    public void onNext(ResponseBody t) {
                        if (t != null) {
                            try {
                                String src = t.string();
                                if (!TextUtils.isEmpty(src) && BrowserPresenter.this.view != null) {
                                    BrowserPresenter.this.view.showPageSource(src);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }
}
