/*
 * Shows the account's download tasks in a dialog and lets the user remove one task or clear them
 * all. Each resume starts a paged load that fetches task ids ten at a time and then the statuses
 * for that page. Every status batch is merged into a map keyed by task id, whose values feed the
 * list adapter. Subscriptions go into a shared CompositeDisposable that pause and cancel dispose
 * and that addDisposable rebuilds when needed. A cookie from the arguments wins over the
 * repository's, and with no cookie at all the dialog stays empty.
 */
package com.dorridex.reader.module.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.component.ModelProvider;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.task.TaskListBean;
import com.dorridex.reader.model.bean.task.TaskStatusBean;
import com.dorridex.reader.util.FormatUtils;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import retrofit2.Response;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskListDialogFragment extends DialogFragment {
    private static final String TAG = TaskListDialogFragment.class.getName();
    /**
     * Taken from App's model provider in onCreateDialog, and set to null in onDestroy.
     */
    protected CloudRepository model;
    /**
     * Created lazily by addDisposable, and replaced with a new one after it has been disposed.
     */
    private CompositeDisposable disposables;
    private String cookie;
    /**
     * Offset of the next page sent to getTaskList, which moves forward by 10 each time a page
     * arrives.
     */
    private int offset;
    /**
     * Last page received, and repeatUntil compares offset with its total.
     */
    private TaskListBean taskList;
    /**
     * Statuses keyed by task id and merged across pages; the adapter gets a fresh list of its
     * values after every change.
     */
    private Map<String, TaskStatusBean.TaskInfoBean> taskInfos;
    private BaseAdapter adapter;

    public static void showTaskDialog(android.support.v4.app.FragmentManager manager, String cookie) {
        Bundle args = new Bundle();
        // Kept in the arguments so onCreateDialog can prefer it over the repository's own cookie.
        args.putString("COOKIE", cookie);
        TaskListDialogFragment dialog = new TaskListDialogFragment();
        dialog.setArguments(args);
        dialog.show(manager, "overlay_fragment");
    }

    private void addDisposable(Disposable subscriber) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // made after a pause or cancel.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscriber);
    }

    private void clearAllTasks() {
        // The result is ignored; the task list is not reloaded after clearing. Not kept with the
        // other subscriptions: the dialog closes on this button, and the pause must not cancel it.
        model.clearAll(cookie)
                .compose(SchedulerTransformers.applySchedulers())
                .subscribeWith(new ProgressSubscriber(null) {

                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each item emitted is treated as a Retrofit Response.
                        onSuccess((Response) o);
                    }
                });
    }

    // pages through the task list 10 at a time and collects the status of each task
    private void loadTasks() {
        // State is reset on every call, so each resume reloads from offset 0 into an empty map.
        offset = 0;
        taskList = null;
        taskInfos = new HashMap<>();

        // Starts from a single item so that repeatUntil can resubscribe the whole chain, and each
        // pass fetches one page.
        addDisposable((Disposable) Flowable.just(1)
                .flatMap(new Function() {

                    public Flowable<TaskStatusBean> fetchPage(@NonNull final Integer index) throws Exception {
                        // offset is read when fetchPage runs, not when the chain is built, so each
                        // pass asks for the next page.
                        return model.getTaskList(cookie, "" + offset)
                                .compose(SchedulerTransformers.applySchedulers())
                                .flatMap(new Function() {

                                    public Flowable<TaskStatusBean> fetchStatuses(@NonNull TaskListBean taskListBean) throws Exception {
                                        taskList = taskListBean;
                                        // The offset moves before the emptiness check, so even an
                                        // empty page advances it.
                                        offset += 10;
                                        List list = new ArrayList<>();
                                        // An empty or missing page emits nothing; for total 0 the
                                        // offset becomes 10, which is >= 0, so the repeat ends.
                                        if (taskListBean == null || taskListBean.getTotal() < 1 || taskListBean.getTask_info() == null || taskListBean.getTask_info().size() == 0) {
                                            return Flowable.empty();
                                        }
                                        for (TaskListBean.TaskInfoBean taskInfo : taskListBean.getTask_info()) {
                                            list.add(taskInfo.getTask_id());
                                        }
                                        // List.toString gives "[a, b, c]", and removing the
                                        // brackets leaves the ids as "a, b, c".
                                        String taskIds = list.toString().replace("[", "").replace("]", "");
                                        return model.getTaskStatus(cookie, taskIds)
                                                .compose(SchedulerTransformers.applySchedulers());
                                    }

                                    @Override
                                    public Object apply(@NonNull Object o) throws Exception {
                                        return fetchStatuses((TaskListBean) o);
                                    }
                                });
                    }

                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return fetchPage((Integer) o);
                    }
                })
                .repeatUntil(new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() throws Exception {
                        // Example: a total of 25 loads offsets 0, 10 and 20, after which offset is
                        // 30 >= 25 and paging stops; a null page also stops it.
                        return taskList == null || offset >= taskList.getTotal();
                    }
                })
                .subscribeWith(new ProgressSubscriber(null) {

                    public void onTasks(TaskStatusBean taskStatusBean) {
                        if (taskStatusBean == null || taskStatusBean.getTask_info() == null) {
                            return;
                        }
                        // putAll replaces an older status with the same id, so a task that arrives
                        // twice shows only once.
                        taskInfos.putAll(taskStatusBean.getTask_info());
                        ((TaskAdapter) adapter).setTasks(new ArrayList(taskInfos.values()));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each item emitted is treated as a TaskStatusBean.
                        onTasks((TaskStatusBean) o);
                    }
                }));
    }


    /**
     * Disposes every tracked subscription, and the next addDisposable starts a new container.
     */
    public void disposeSubscriptions() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling stops paging and any pending delete.
        disposeSubscriptions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cookie defaults to the repository's own cookie.
        ModelProvider modelProvider = App.getModelProvider();
        if (modelProvider != null) {
            model = modelProvider.getModel();
            cookie = model.getCookie();
        }

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        // showTaskDialog always sets these arguments, so on that path getArguments is not null.
        String argCookie = getArguments().getString("COOKIE");
        if (!TextUtils.isEmpty(argCookie)) cookie = argCookie;
        // Returning before the adapter is created leaves it null, and that null is what keeps
        // onResume from loading.
        if (TextUtils.isEmpty(cookie)) {
            return dialog.create();
        }

        adapter = new TaskAdapter(getActivity().getLayoutInflater());

        ListView lv = new ListView(getActivity());
        lv.setAdapter(adapter);
        lv.setDividerHeight(0);
        // Cancel sits on the positive button and clear on the negative one; cancel() rather than
        // dismiss() runs onCancel, which disposes the subscriptions.
        dialog.setTitle(R.string.download_task)
                .setView(lv)
                .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.clear_task, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearAllTasks();
                    }
                });

        return dialog.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here; the subscriptions were already disposed in onPause.
        adapter = null;
        taskList = null;
        taskInfos = null;
        model = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops paging and any pending delete whenever the dialog leaves the foreground, and
        // onResume then starts a full reload.
        disposeSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // without a cookie the dialog is plain, with no list to fill
        if (adapter != null) loadTasks();
    }

    private class TaskAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        /**
         * Snapshot of the taskInfos values, ordered as the HashMap iterates and not as the server
         * sent them.
         */
        private List<TaskStatusBean.TaskInfoBean> tasks;

        public TaskAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }


        private void deleteTask(final String taskId) {
            // Kept in the shared container, so a pause cancels a delete that is still in flight.
            addDisposable(model.removeTask(cookie, taskId)
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new ProgressSubscriber(null) {

                        public void onSuccess(Response<String> response) {
                            // A failed response leaves the row in place, and only a successful one
                            // removes it from the map and redraws the list.
                            if (!response.isSuccessful()) {
                                return;
                            }
                            taskInfos.remove(taskId);
                            ((TaskAdapter) adapter).setTasks(new ArrayList(taskInfos.values()));
                        }

                        @Override
                        public void onNext(Object o) {
                            onSuccess((Response) o);
                        }
                    }));
        }

        public void setTasks(List<TaskStatusBean.TaskInfoBean> taskInfoBeans) {
            tasks = taskInfoBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not exposed by position here, and getView reads tasks directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_task, parent, false);
                holder = new TaskItemHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.size = convertView.findViewById(R.id.size);
                holder.progress = convertView.findViewById(R.id.progress);
                holder.cancel = convertView.findViewById(R.id.cancel);
                // The adapter itself serves as the listener for every row's cancel view, and finds
                // the row from the view's tag.
                holder.cancel.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (TaskItemHolder) convertView.getTag();
            }
            TaskStatusBean.TaskInfoBean taskInfo = tasks.get(position);
            holder.title.setText(taskInfo.getTask_name());
            holder.size.setText(FormatUtils.formatSize(taskInfo.getFile_size()));
            // Whole-number percent done: 512 of 2048 bytes gives 51200 / 2048 = 25%. A zero file
            // size divides by 1 instead, and the 100L multiplier keeps the product in long
            // arithmetic.
            holder.progress.setText(new StringBuilder().append("").append((taskInfo.getFinished_size() * 100L) / (0L == taskInfo.getFile_size() ? 1L : taskInfo.getFile_size())).append("%").toString());
            // Rewritten on every bind because rows are recycled, and onClick reads it back.
            holder.cancel.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                Integer position = (Integer) tag;
                // A tag that points past the current list is ignored.
                if (position >= tasks.size()) {
                    return;
                }
                TaskStatusBean.TaskInfoBean taskInfo = tasks.get(position);
                // look up the map key of the clicked task by identity
                Iterator iterator = taskInfos.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = (String) iterator.next();
                    // Comparing by identity works because tasks holds the very objects stored as
                    // map values.
                    if (taskInfo == taskInfos.get(next)) {
                        deleteTask(next);
                        return;
                    }
                }
            }
        }

        public class TaskItemHolder {
            TextView cancel;
            TextView progress;
            TextView size;
            TextView title;
        }
    }
}
