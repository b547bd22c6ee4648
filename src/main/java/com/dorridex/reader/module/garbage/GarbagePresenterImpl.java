/*
 * Drives the garbage screen in three flows. scan asks the server to start a scan task, then polls
 * it until a query reports full progress, and stores the finished task id. The list is then
 * fetched page by page using that id and the current type. delete sends every listed path in
 * batches, retrying each batch, and reports one overall result. The flows are linked by the shared
 * taskId, hasMore and nextIndex, and the list is empty whenever no finished task id is held.
 */
package com.dorridex.reader.module.garbage;

import android.text.TextUtils;
import android.util.Log;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.component.PriorityScheduler;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.GarbageListBean;
import com.dorridex.reader.model.bean.GarbageScanBean;
import com.dorridex.reader.model.bean.GarbageTaskQueryBean;
import com.dorridex.reader.model.bean.folder.DeleteFileBean;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class GarbagePresenterImpl extends RxPresenter<GarbageContract.GarbageView> implements GarbageContract.GarbagePresenter {

    private static final String TAG = GarbagePresenterImpl.class.getName();
    protected CloudRepository model;
    protected String cookie;
    private boolean supported;

    /**
     * This type is sent with every scan, poll and list request until setType replaces it.
     */
    private String garbageType = "rub";

    private boolean hasMore;
    /**
     * Server-side index of the next page. Zero marks the first page, which replaces the list
     * rather than appending to it.
     */
    private int nextIndex;

    /**
     * Set only when a poll reports full progress, and cleared by scan and by a successful delete.
     * While it is empty, list loads show nothing.
     */
    private String taskId;

    GarbagePresenterImpl(CloudRepository model) {
        this.model = model;
        cookie = model.getCookie();
        // cookie and supported are read once, when the presenter is built.
        supported = App.getInstance().isVersionSupported();
    }

    @Override
    public void loadFirstPage() {
        // Resetting the index makes the next response replace the list.
        nextIndex = 0;
        loadGarbageList();
    }

    @Override
    public boolean loadMore() {
        // Loads the next page whenever more remain.
        if (hasMore) {
            loadGarbageList();
            return true;
        } else {
            return false;
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void scan() {
        // Clearing the old id stops polling from ending early on it, and any list load during the
        // scan shows an empty list.
        taskId = null;

        Disposable disposable = model.scanGarbage(cookie, garbageType)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<GarbageScanBean>(view) {
                    @Override
                    public void onNext(GarbageScanBean scanBean) {
                        if (scanBean != null) {
                            // Errno 7001 gets its own scan_error message. A null bean, a failed
                            // response or a missing task id all fall through to the generic scan
                            // failure.
                            if (7001 == scanBean.getErrno()) {
                                if (view != null) {
                                    view.onScanError(App.getInstance().getString(R.string.scan_error));
                                }
                            } else if (scanBean.isSuccess() && !TextUtils.isEmpty(scanBean.getTaskid())) {
                                pollTask(scanBean.getTaskid());
                            } else {
                                onScanFailed();
                            }
                        } else {
                            onScanFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onScanFailed();
                    }
                });
        addSubscribe(disposable);
    }

    // Queries the scan task every two seconds until it reports full progress.
    private void pollTask(final String taskid) {
        // repeatUntil resubscribes the whole chain after each round completes, so every round is a
        // fresh two-second wait followed by one task query.
        Disposable disposable = Flowable.just(1)
                .delay(2, TimeUnit.SECONDS)
                .compose(SchedulerTransformers.applySchedulers())
                .flatMap(new Function<Integer, Publisher<GarbageTaskQueryBean>>() {
                    @Override
                    public Publisher<GarbageTaskQueryBean> apply(Integer integer) throws Exception {
                        return model.queryGarbageTask(cookie, garbageType, taskid)
                                .compose(SchedulerTransformers.applySchedulers())
                                .map(new Function<String, GarbageTaskQueryBean>() {
                                    @Override
                                    public GarbageTaskQueryBean apply(String s) throws Exception {
                                        // A null or unsuccessful response leaves taskId empty, so
                                        // the stop condition stays false and polling continues.
                                        GarbageTaskQueryBean taskQueryBean = new Gson().fromJson(s, GarbageTaskQueryBean.class);
                                        if (taskQueryBean != null && taskQueryBean.isSuccess()) {
                                            if (100 == taskQueryBean.getProgress()) {
                                                // The id comes from the response, not from the
                                                // taskid argument, and setting it is what ends the
                                                // repeat.
                                                taskId = taskQueryBean.getTaskid();
                                            }
                                        }
                                        return taskQueryBean;
                                    }
                                });
                    }
                })
                .repeatUntil(new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() throws Exception {
                        return !TextUtils.isEmpty(taskId);
                    }
                })
                .subscribeWith(new ProgressSubscriber<GarbageTaskQueryBean>(view) {
                    @Override
                    public void onNext(GarbageTaskQueryBean bean) {
                        // Only the response that set taskId (full progress) ends the scan.
                        if (!TextUtils.isEmpty(taskId)) {
                            onScanFinished();
                            loadFirstPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends polling outright, because repeatUntil resubscribes only
                        // after normal completion.
                        e.printStackTrace();
                        onScanFailed();
                    }
                });
        addSubscribe(disposable);
    }

    private void loadGarbageList() {
        // Without a finished task, hasMore is cleared before showItems, so the fragment's
        // load-more check stops at once.
        if (TextUtils.isEmpty(taskId)) {
            hasMore = false;
            if (view != null) {
                List<FolderBean.FileBean> items = new ArrayList<>();
                view.showItems(items);
            }
        } else {
            Disposable disposable = model.getGarbageList(cookie, garbageType, taskId, nextIndex)
                    .compose(SchedulerTransformers.applySchedulers())
                    .map(new Function<String, GarbageListBean>() {
                        @Override
                        public GarbageListBean apply(String s) throws Exception {
                            return new Gson().fromJson(s, GarbageListBean.class);
                        }
                    })
                    .subscribeWith(new ProgressSubscriber<GarbageListBean>(view) {
                        @Override
                        public void onNext(GarbageListBean listBean) {
                            if (view != null) {
                                if (listBean != null
                                        && listBean.isSuccess()
                                        && listBean.getList() != null) {
                                    // This is read before nextIndex changes. For example, a first
                                    // call with index 0 shows its page. If that page reports
                                    // has_more with next_index 50, the next call sends 50 and
                                    // appends.
                                    boolean firstPage = nextIndex == 0;
                                    // When no more pages remain, nextIndex keeps its last value
                                    // and only loadFirstPage resets it.
                                    hasMore = listBean.getInfo().isHas_more();
                                    if (hasMore) {
                                        nextIndex = listBean.getInfo().getNext_index();
                                    }
                                    // The first page replaces the list, later pages are appended.
                                    if (firstPage) {
                                        view.showItems(listBean.getList());
                                    } else {
                                        view.appendItems(listBean.getList());
                                    }
                                } else {
                                    // A null, unsuccessful or list-less response goes to the scan
                                    // error callback, which also enables the scan button again.
                                    view.onScanError("获取垃圾失败");
                                }
                            }
                        }
                    });
            addSubscribe(disposable);
        }
    }

    private void onScanFinished() {
        if (view != null) {
            view.resetScanButton();
        }
    }

    private void onScanFailed() {
        if (view != null) {
            view.onScanError("扫描失败");
        }
    }


    /**
     * Only later requests use the new type. The list already shown and any held taskId stay as
     * they are.
     */
    public void setType(String type) {
        this.garbageType = type;
    }

    public void delete(final List<FolderBean.FileBean> items) {
        // When the app version is unsupported, the update prompt is returned as the clear result
        // and nothing is deleted.
        if (!supported) {
            view.onClearResult(App.getInstance().getString(R.string.please_update));
            return;
        }
        // A null or empty list counts as an immediate success and sends no request.
        if (items == null || items.size() == 0) {
            view.onClearResult(App.getInstance().getString(R.string.delete_success));
            return;
        }
        // Paths are copied out first, so later changes to the adapter's list do not alter what is
        // sent. For example, 250 paths become batches of 100, 100 and 50. flatMap runs these
        // concurrently, so they may finish in any order.
        List<String> paths = new ArrayList<>(items.size());
        for (FolderBean.FileBean fileBean : items) {
            paths.add(fileBean.getPath());
        }

        // Paths are deleted in batches of 100.
        Disposable disposable = Flowable.fromIterable(paths)
                .buffer(100)
                .flatMap(list -> deleteBatch(paths, list))
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber<DeleteFileBean>(view) {

                    // Any batch answered with null or a nonzero errno marks the whole clear as
                    // failed, and this is reported once in onComplete.
                    boolean success = true;

                    @Override
                    public void onNext(DeleteFileBean o) {
                        if (o == null || o.getErrno() != 0) {
                            success = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A batch that still fails after its retries ends the stream here, and
                        // onComplete is not called.
                        Log.e(TAG, "onError: " + e);
                        view.onClearResult(App.getInstance().getString(R.string.delete_fail));
                    }

                    @Override
                    public void onComplete() {
                        if (success) {
                            view.onClearResult(App.getInstance().getString(R.string.delete_success));
                            view.showItems(new ArrayList<>());
                            // With the id cleared, a later loadFirstPage shows an empty list until the
                            // next scan.
                            taskId = null;
                        } else {
                            view.onClearResult(App.getInstance().getString(R.string.delete_fail));
                        }
                    }
                });
        addSubscribe(disposable);
    }

    private Publisher<DeleteFileBean> deleteBatch(List paths, List<String> list) throws Exception {
        // Each batch is subscribed on a scheduler that PriorityScheduler creates with 5. retry(3)
        // resubscribes after an error up to three times, which allows four attempts per batch.
        return model.deleteFiles(cookie, list)
                .subscribeOn(PriorityScheduler.getInstance().createScheduler(5))
                .retry(3);
    }
}
