/*
 * Lists every RxDownload mission in a RecyclerView and offers toolbar buttons that start or stop
 * all of them. The activity subscribes to the full mission list and replaces the adapter contents
 * on each emission. Each row binds one Mission and, only while attached to the window, follows
 * that mission's status stream to update its progress, size text and action button. The action
 * button starts, pauses or opens the file depending on the last status. A context menu deletes the
 * mission, optionally with its file, and removes its entries from the app-wide file maps.
 */
package com.dorridex.reader.module.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltetec.txtreaderlib.ui.HwTxtPlayActivity;
import com.analytics.events.Analytics;
import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.module.BaseActivity;
import com.dorridex.reader.util.FormatUtils;
import com.dorridex.reader.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;
import zlc.season.rxdownload3.helper.UtilsKt;

public class DownloadManagerActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private TaskAdapter adapter;

    private void observeTasks() {
        // Emissions are moved to the main thread because updateTasks changes the adapter and
        // notifies the RecyclerView.
        RxDownload.INSTANCE.getAllMission().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTasks);
    }

    /**
     * Each emission replaces the whole list, so every visible row is rebound to the mission at its
     * position.
     */
    private void updateTasks(List<Mission> allMission) throws Exception {
        adapter.setTasks(allMission);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void initViews() {
        setToolBar(mToolbar, getString(R.string.title_activity_download_manager));
        adapter = new TaskAdapter();

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
        // Called only after the adapter exists, because the first emission goes straight to
        // adapter.setTasks.
        observeTasks();
    }

    @OnClick
    public void onClick(View source) {
        // Only the toolbar's start and pause ids are handled here. The RxJava calls do nothing
        // until subscribed, hence the bare subscribe().
        switch (source.getId()) {
            case R.id.pause:
                RxDownload.INSTANCE.stopAll().subscribe();
                break;
            case R.id.start:
                RxDownload.INSTANCE.startAll().subscribe();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list on destroy so detached holders hold no missions; the rows still shown
        // stop their status subscriptions.
        for (int i = 0; i < mRecycler.getChildCount(); i++) {
            ((ViewHolder) mRecycler.getChildViewHolder(mRecycler.getChildAt(i))).unsubscribeTask();
        }
        adapter.tasks.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Status subscriptions follow attach and detach instead of bind, so only rows currently on
     * screen listen to their mission's progress.
     */
    static class TaskAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<Mission> tasks = new ArrayList<>();


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            // The holder gets the adapter so it can remove its own row after a delete.
            return new ViewHolder(parent, this);
        }

        /**
         * index is a current adapter position. notifyItemRemoved animates only that row instead of
         * refreshing the whole list.
         */
        public void removeTask(int index) {
            tasks.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            onAttached(holder);
        }

        public void onAttached(ViewHolder holder) {
            // RecyclerView binds a holder before attaching it, so taskInfo is already set when
            // subscribeTask runs.
            super.onViewAttachedToWindow(holder);
            holder.subscribeTask();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.bind(tasks.get(position));
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            onDetached(holder);
        }

        public void setTasks(List<Mission> allMission) {
            // The missions are copied into the adapter's own list, so clearing it in onDestroy
            // empties only that list.
            tasks.clear();
            tasks.addAll(allMission);
            notifyDataSetChanged();
        }

        public void onDetached(ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Detached rows stop receiving status updates; the same holder subscribes again when
            // reattached.
            holder.unsubscribeTask();
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.action)
        Button mActionButton;
        /**
         * Last status received from the mission stream. It is null until the first emission, and
         * in that case onActionClick does nothing.
         */
        private Status currentState;
        /**
         * Holds the current status subscription; it is replaced on each attach and disposed on
         * detach or delete.
         */
        private Disposable disposable;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.progress)
        ProgressBar mProgress;
        @BindView(R.id.size)
        TextView mSize;
        private Mission taskInfo;
        private TaskAdapter adapter;
        /**
         * The context comes from the RecyclerView parent and is held weakly, so a holder does not
         * keep the activity alive.
         */
        private WeakReference<Context> contextRef;

        public ViewHolder(ViewGroup parent, TaskAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_manager_item, parent, false));
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            contextRef = new WeakReference<>(parent.getContext());
        }

        /**
         * Percent of bytes done: 512 of 2048 gives 512*100.0/2048 = 25. The 100.0 forces
         * floating-point division, and a total of 0 is shown as 0 instead of being divided.
         */
        private void updateProgress(Status state) {
            mProgress.setMax(100);
            int progress;
            if (0 == state.getTotalSize()) {
                progress = 0;
            } else {
                progress = (int) ((state.getDownloadSize() * 100.0) / state.getTotalSize());
            }
            mProgress.setProgress(progress);
            mSize.setText(state.formatString());
        }

        private void deleteTask(boolean alsoDelete) {
            // The status subscription is disposed first so no update reaches a row that is being
            // removed.
            UtilsKt.dispose(disposable);
            RxDownload.INSTANCE.delete(taskInfo, alsoDelete).subscribe();
            // The row is removed at its current adapter position, which stays correct after
            // earlier rows have shifted.
            adapter.removeTask(getAdapterPosition());
            Map<String, String> fileMap = App.getInstance().fileMap;
            Map<String, List<String>> missionFileMap = App.getInstance().missionFileMap;
            // missionFileMap maps the mission tag to file names that are keys in fileMap. Each of
            // those names is removed, then the tag entry itself.
            if (missionFileMap.containsKey(taskInfo.getTag())) {
                List<String> fileNames = missionFileMap.get(taskInfo.getTag());
                for (String n : fileNames) {
                    fileMap.remove(n);
                }
            }
            missionFileMap.remove(taskInfo.getTag());
        }

        private boolean onMenuItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // The ids 2 and 3 match the menu items added by contextMenuListener. Any other id
                // returns false, meaning not handled.
                case 2:
                    deleteTask(false);
                    return true;
                case 3:
                    deleteTask(true);
                    return true;
            }
            return false;
        }

        View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Both items route to the same click listener, and onMenuItemSelected tells them
                // apart by item id. 3 also deletes the downloaded file.
                menu.add(0, 2, 2, R.string.delete_task).setActionView(v).setOnMenuItemClickListener(menuItemClickListener);
                menu.add(0, 3, 3, R.string.delete_task_and_file).setActionView(v).setOnMenuItemClickListener(menuItemClickListener);

            }
        };
        MenuItem.OnMenuItemClickListener menuItemClickListener = item -> onMenuItemSelected(item);

        private void updateButton(Status state) {
            // A status that matches none of the six types leaves the button blank.
            String text = "";
            if (state instanceof Normal) {
                text = "开始";
            } else if (state instanceof Suspend) {
                text = "已暂停";
            } else if (state instanceof Waiting) {
                text = "等待中";
            } else if (state instanceof Downloading) {
                text = "暂停";
            } else if (state instanceof Failed) {
                text = "失败";
            } else if (state instanceof Succeed) {
                text = "打开";
            }
            mActionButton.setText(text);
        }

        private void onActionClick() {
            // Normal, Suspend and Failed start the task, Downloading pauses it and Succeed opens
            // the file. Waiting and a null status do nothing.
            if (currentState instanceof Normal || currentState instanceof Suspend || currentState instanceof Failed) {
                startTask();
            } else if (currentState instanceof Downloading) {
                pauseTask();
            } else if (currentState instanceof Succeed) {
                openFile();
            }
        }

        private void onTaskUpdate(Status newState) throws Exception {
            // The status is stored before the UI is updated, so the next button tap acts on the
            // status the button is showing.
            this.currentState = newState;
            updateProgress(newState);
            updateButton(newState);
        }

        private void startTask() {
            // Only requests the change. The new status reaches the row through the status
            // subscription, not from this call.
            RxDownload.INSTANCE.start(taskInfo).subscribe();
        }

        private void pauseTask() {
            RxDownload.INSTANCE.stop(taskInfo).subscribe();
        }

        private void openFile() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String filename = taskInfo.getSaveName();
            // Only the exact suffixes .txt and .TXT go to the built-in text reader, so a
            // mixed-case name such as a.Txt falls through to the external viewer.
            if (!TextUtils.isEmpty(filename) && (filename.endsWith(".txt") || filename.endsWith(".TXT"))) {
                Analytics.logEvent(App.getInstance(), "openTxt");
                HwTxtPlayActivity.loadTxtFile(contextRef.get(), taskInfo.getSavePath() + "/" + filename);
                return;
            }
            intent.setDataAndType(Uri.parse("file://" + taskInfo.getSavePath() + "/" + filename), FormatUtils.getMimeType(filename));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure to start the viewer, for example when no app handles the type, is told.
            try {
                contextRef.get().startActivity(intent);
            } catch (Exception e) {
                ToastUtil.show(App.getInstance().getString(R.string.open_fail));
            }
        }

        public void subscribeTask() {
            // The boolean false is passed to create unchanged. Each call replaces the disposable,
            // which onDetached disposes before the next attach.
            disposable = RxDownload.INSTANCE.create(taskInfo, false).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTaskUpdate);
        }

        public void bind(Mission task) {
            // Only the name is set here. Progress and button text arrive once subscribeTask runs
            // on attach.
            this.taskInfo = task;
            mName.setText(task.getSaveName());
        }

        public void unsubscribeTask() {
            UtilsKt.dispose(disposable);
        }

        @OnClick
        public void onClick(View source) {
            switch (source.getId()) {
                case R.id.more:
                    // The menu listener is set at click time, and showContextMenu then opens the
                    // menu at once.
                    source.setOnCreateContextMenuListener(contextMenuListener);
                    source.showContextMenu();
                    break;
                case R.id.action:
                    onActionClick();
                    break;
            }
        }
    }
}
