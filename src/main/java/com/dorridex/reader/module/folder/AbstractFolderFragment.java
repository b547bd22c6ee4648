/*
 * Implements a remote folder browser as a list fragment driven by a FolderPresenter: it loads
 * pages of FileBean entries, opens the tapped item by kind, and runs per-item actions chosen from
 * the adapter's context menu. Entering a folder pushes a FolderState snapshot onto backStack and
 * resets the presenter's paging, and onBackPressed pops it to restore both the presenter and the
 * list. Tapping a category-3 item switches the same RecyclerView into a horizontal, page-snapping
 * photo mode, and back leaves that mode before anything else. When started with PICK_CONTENT_TYPE,
 * the fragment returns a chosen file or folder path to the calling activity. Copy, move and upload
 * start other screens for a result, and onActivityResult finishes them, with selectedFile holding
 * the item the result applies to.
 */
package com.dorridex.reader.module.folder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltetec.txtreaderlib.ui.HwTxtPlayActivity;
import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.component.PriorityScheduler;
import com.dorridex.reader.model.bean.folder.FolderBean.FileBean;
import com.dorridex.reader.model.bean.panshare.DlinkBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.browser.BrowserFragment;
import com.dorridex.reader.module.share.ShareRecordFragment;
import com.dorridex.reader.module.download.DownloadManagerActivity;
import com.dorridex.reader.module.mbox.MboxJoinHelper;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.photo.PhotoAdapter;
import com.dorridex.reader.module.photo.PhotoItem;
import com.dorridex.reader.module.task.MultiChoiceDialogFragment;
import com.dorridex.reader.module.task.TaskListDialogFragment;
import com.dorridex.reader.module.zip.ZipFragment;
import com.dorridex.reader.util.FormatUtils;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.util.ToastUtil;
import com.dorridex.reader.widget.ProgressSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.reactivestreams.Publisher;

import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;

/**
 * items, adapter, rvContent, swipeRefresh, hasMore and scrollListener are inherited, and both list
 * mode and photo mode work on them.
 */
public abstract class AbstractFolderFragment<T extends FolderPresenter> extends ListFragment<FileBean, T> implements FolderContract.View {

    /**
     * All entries are lowercase because showSeedFiles lowercases each extension before it looks it
     * up in VIDEO_EXTENSION_SET.
     */
    public static final String[] VIDEO_EXTENSIONS = new String[]{"wmv", "rmvb", "mpeg4", "mpeg2", "flv", "avi", "3gp",
        "mpga", "qt", "rm", "wmz", "wmd", "wvx", "wmx", "wm", "mpg", "mp4", "mkv", "mpeg", "mov", "asf", "m4v", "m3u8"};
    public static final Set<String> VIDEO_EXTENSION_SET = new HashSet<String>(Arrays.asList(VIDEO_EXTENSIONS));
    /**
     * Set in onInitViews from PICK_CONTENT_TYPE: 1 for "file", 2 for "folder", 3 for "all". It
     * stays 0 when the fragment is not picking.
     */
    private int pickType;
    private boolean pickRootOk;
    /**
     * The item that rename, copy and move act on. The context-menu handlers set it before opening
     * a dialog or picker, and onActivityResult reads it and clears it.
     */
    private FileBean selectedFile;

    /**
     * Returns true when the tap was fully handled here: a folder, a pick, or categories 1, 3 and
     * 7. Zip, rar and txt files still return false after they are opened.
     */
    protected boolean openItem(int i) {
        if (items == null || i >= items.size()) {
            return false;
        }
        FileBean fb = items.get(i);

        if (fb.isdir()) {
            selectedFile = fb;
            showRefreshing();
            int offset = ((LinearLayoutManager) rvContent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            // The snapshot is pushed before the presenter's directory and page change, so it
            // records the folder being left. FolderState copies items, so the clear below leaves
            // the saved list intact.
            backStack.push(new FolderState(presenter.directory, presenter.page, presenter.orderBy, FolderPresenter.sortOrder, presenter.hasMore, offset, items));

            presenter.page = 1;
            presenter.directory = fb.getPath();
            presenter.hasMore = false;
            refresh();
            presenter.loadFirstPage();
            // The list is cleared after loadFirstPage is called; results arrive through showItems,
            // which refills it.
            items.clear();
            adapter.notifyDataSetChanged();
            rvContent.scrollToPosition(0);
            return true;
        }

        // A tap returns the file itself only for pick types 1 and 3. In folder-only picking (2),
        // files fall through and open normally.
        if (1 == pickType || 3 == pickType) {
            finishWithResult(fb);
            return true;
        }

        int category = fb.getCategory();
        // Categories route to different presenter calls: 1 to playFile, 3 to the in-place photo
        // viewer, 7 to loadTorrentInfo with the file's path.
        if (1 == category) {
            showLoading();
            presenter.playFile(fb);
            return true;
        } else if (3 == category) {
            showPhotoMode(fb);
            return true;
        } else if (7 == category) {
            showLoading();
            presenter.loadTorrentInfo(fb.getPath());
            return true;
        } else if (fb.getServer_filename().endsWith(".rar") || fb.getServer_filename().endsWith(".zip")) {// 打开压缩包
            com.analytics.events.Analytics.logEvent(App.getInstance(), "listZip");
            Bundle args = new Bundle();
            args.putString("FOLDER_PATH", fb.getPath());
            DispatcherActivity.start(activity, ZipFragment.class, fb.getServer_filename(), args);
        } else if (fb.getServer_filename().endsWith(".txt") || fb.getServer_filename().endsWith(".TXT")) {// 阅读txt
            openTxtFile(fb);
        } else {
            showMessage("此文件暂时不能预览，可以先下载再使用其他应用查看");
        }
        return false;
    }

    /**
     * Compares by reference, not equals, and returns 0 when the file is absent. Callers therefore
     * land on the first position instead of failing.
     */
    private int indexOfFile(List<FileBean> files, FileBean file) {
        for (int i = 0; i < files.size(); i++) {
            if (file == files.get(i))
                return i;
        }
        return 0;
    }

    /**
     * Uses only the first dlink in the list. Missing data shows a failure message and yields an
     * empty Flowable, so the chain completes without emitting progress.
     */
    private Publisher createDownloadFlow(FileBean task, DlinkBean dlinkBean) throws Exception {
        if (dlinkBean == null || dlinkBean.getList() == null || dlinkBean.getList().get(0) == null || dlinkBean.getList().get(0).getDlink() == null) {
            showMessage(App.getInstance().getString(R.string.download_fail));
            return Flowable.empty();
        }
        String url = dlinkBean.getList().get(0).getDlink();

        Mission missionBean = new Mission(url, task.getServer_filename(), FormatUtils.getString(App.getInstance(), "DOWNLOAD_PATH"));
        // The mission saves under the DOWNLOAD_PATH preference. openTxtFile later builds the file
        // path from that same preference.
        return zlc.season.rxdownload3.RxDownload.INSTANCE.create(missionBean, true).subscribeOn(PriorityScheduler.getInstance().createScheduler(5));
    }

    /**
     * Chains the dlink fetch into a download and reports each Status to a progress dialog. Only a
     * Succeed state hands the saved file to the text reader.
     */
    private void openTxtFile(final FileBean task) {
        showProgress();
        presenter.fetchDlink(task).compose(SchedulerTransformers.applySchedulers()).flatMap(dlinkBean -> createDownloadFlow(task, dlinkBean))
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ProgressSubscriber(null) {
            public void updateProgress(Status missionState) {
                if (missionState == null)
                    return;
                // A zero total size gives 0 instead of dividing by zero. For example, 512 of 2048
                // bytes gives (int)(100.0 * 512 / 2048) = 25.
                int progress = 0 == missionState.getTotalSize() ? 0 : (int) (100.0 * missionState.getDownloadSize() / missionState.getTotalSize());
                dialog.setProgress(progress);
                // Only the state of type Succeed opens the reader, using the same download directory the
                // mission was created with.
                if (missionState instanceof Succeed) {
                    com.analytics.events.Analytics.logEvent(App.getInstance(), "openTxt");
                    hideLoading();
                    String dir = FormatUtils.getString(context, "DOWNLOAD_PATH");
                    HwTxtPlayActivity.loadTxtFile(context, dir + "/" + task.getServer_filename());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showMessage(App.getInstance().getString(R.string.download_fail));
            }

            @Override
            public void onNext(Object o) {
                updateProgress((Status) o);
            }
        });
    }

    @Override
    public void showSeedFiles(final String torrentPath, List<String> filenames, final String sha1) {
        // Results that arrive after the fragment has paused are dropped, so no dialog is shown on
        // a screen that is not visible.
        if (!isResumed()) return;
        hideLoading();

        List<String> fileList = new ArrayList<>();
        final Set<Integer> selects = new HashSet<>();
        boolean[] flags = new boolean[filenames.size()];
        for (int i = 0; i < filenames.size(); i++) {
            String filename = filenames.get(i);
            // Only the last path segment is shown. For example, "dir/Movie.MKV" becomes
            // "Movie.MKV", its suffix is "mkv", and the file starts checked.
            if (filename.contains("/")) {
                filename = filename.substring(filename.lastIndexOf("/") + 1);
            }
            fileList.add(filename);
            String suffix = filename;
            // A name without a dot keeps the whole name as its suffix. It is preselected only if
            // that whole name matches an extension.
            if (suffix.contains(".")) {
                suffix = suffix.substring(suffix.lastIndexOf(".") + 1).toLowerCase();
            }
            if (VIDEO_EXTENSION_SET.contains(suffix)) {
                flags[i] = true;
                // selects holds 1-based positions. Index 2 is stored as 3, and the checkbox
                // callback adds 1 to which to match.
                selects.add(i + 1);
            }
        }

        MultiChoiceDialogFragment.showListDialog(activity.getFragmentManager(), "选择离线下载文件", fileList,
                flags, (dialog, which, isChecked) -> {
                    which += 1;
                    if (isChecked) {
                        if (!selects.contains(which))
                            selects.add(which);
                    } else if (selects.contains(which)) {
                        selects.remove(which);
                    }
                }, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        com.analytics.events.Analytics.logEvent(App.getInstance(), "BtTask");
                        // Only the positive button submits, and it sends the set as it stands at
                        // that moment, including any toggles made in the dialog.
                        presenter.createOfflineDownload(torrentPath, "/网盘搜藏家", sha1, selects);
                    }
                });
    }

    @Override
    public void showItems(List<FileBean> fileBeans) {
        super.showItems(fileBeans);
        // A page under 20 items takes hasMore from the presenter. With 12 items, hasMore becomes
        // presenter.hasMore. At 20 or more, the value set by super.showItems stays.
        if (items.size() < 20)
            hasMore = presenter.hasMore;
    }

    /**
     * Opens this same folder screen in folder-pick mode. Its chosen path comes back in
     * PAN_SHARE_PATH under requestCode, and onActivityResult handles 101 as copy and 102 as move.
     */
    public void pickFolder(int requestCode) {
        Bundle args = new Bundle();
        args.putString("PICK_CONTENT_TYPE", "folder");
        DispatcherActivity.startForResult(activity, FolderFragment.class, "选择文件", args, requestCode);
    }

    @Override
    public void showPlaylist(String listContent) {
        hideLoading();
        PanShareFragment.playVideo(activity, listContent);
    }

    @Override
    public void appendItems(List<FileBean> fileBeans) {
        // In photo mode, items still gets every new entry so the list is complete after leaving
        // the mode. Only the photo subset is added to the pager.
        if (showingPhotos) {
            finishLoadMore();
            items.addAll(fileBeans);
            // This filters fileBeans in place, so items has already received the unfiltered items
            // before photos get the filtered ones.
            filterPhotos(fileBeans);
            photos.addAll(fileBeans);
            // The start index is computed after the add. For example, 10 existing photos plus 4
            // new ones gives an insert at 10 of length 4.
            photoadapter.notifyItemRangeInserted(photos.size() - fileBeans.size(), fileBeans.size());
            // hasMore is set to false while photos are shown, rather than taken from the
            // presenter.
            hasMore = false;
            return;
        }
        super.appendItems(fileBeans);
        if (items.size() < 20)
            hasMore = presenter.hasMore;
    }

    @Override
    public void showMessage(String message) {
        // Hiding the loading indicator first means any error reported through here also ends a
        // spinner started by openItem or onDownload.
        hideLoading();
        showToast(message);
    }

    @Override
    public void showRapidDownloadMessage(String message) {
        hideLoading();
        BrowserFragment.showFolderSnackbar(rvContent, message, activity);
    }

    private static void cancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    /**
     * The scroll is deferred 10 ms rather than run at once, so it happens after the caller has
     * finished swapping the adapter, layout manager or items.
     */
    public static void scrollToOffset(final RecyclerView recyclerView, final int offset) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                lm.scrollToPositionWithOffset(offset, 0);
            }
        }, 10);
    }

    /**
     * Requires selectedFile to be set, because the field is prefilled from its name. The button
     * labelled OK calls onRenameConfirm, and the other one closes the dialog.
     */
    public void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = this.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_verify, null);
        ImageView img = view.findViewById(R.id.img);
        img.setVisibility(View.GONE);
        final EditText text = view.findViewById(R.id.text);
        text.setText(selectedFile.getServer_filename());

        builder.setTitle("请输入新文件名字").setView(view).setPositiveButton(android.R.string.cancel, AbstractFolderFragment::dismissDialog)
                .setNegativeButton(android.R.string.ok, (dialog, id) -> onRenameConfirm(text, dialog, id));
        builder.create().show();
    }

    /**
     * The button labelled OK passes the trimmed name to onCreateFolderConfirm, and the other
     * button cancels the dialog.
     */
    public void showCreateFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = this.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_verify, null);
        ImageView img = view.findViewById(R.id.img);
        img.setVisibility(View.GONE);
        final EditText text = view.findViewById(R.id.text);

        builder.setTitle("请输入文件夹名字").setView(view).setPositiveButton(android.R.string.cancel, AbstractFolderFragment::cancelDialog)
                .setNegativeButton(android.R.string.ok, (dialog, id) -> onCreateFolderConfirm(text, dialog, id));

        builder.create().show();
    }

    private void onCreateFolderConfirm(EditText text, DialogInterface dialogInterface, int which) {
        String folderName = text.getText().toString().trim();
        // An empty or whitespace-only name is ignored and nothing is sent to the presenter.
        if (!TextUtils.isEmpty(folderName))
            presenter.makeDirectory(folderName);
    }

    private void onRenameConfirm(EditText text, DialogInterface dialogInterface, int which) {
        String filename = text.getText().toString().trim();
        if (!TextUtils.isEmpty(filename))
            presenter.rename(selectedFile, filename);
    }

    // In photo mode keep only items of category 3
    public void filterPhotos(List<? extends PhotoItem> p) {
        if (!showingPhotos)
            return;
        Iterator<? extends PhotoItem> it = p.iterator();
        while (it.hasNext()) {
            // The cast means callers must pass lists whose elements are FileBean.
            if (3 != ((FileBean) it.next()).getCategory()) {
                it.remove();
            }
        }
    }

    /**
     * While this is true, onBackPressed and appendItems take their photo-mode paths.
     */
    private boolean showingPhotos;
    private List<FileBean> photos = new ArrayList<>();
    private PagerSnapHelper snapHelper;
    /**
     * Created together with snapHelper on first use and kept afterward. Later photo sessions
     * refill the same photos list that this adapter wraps.
     */
    private PhotoAdapter photoadapter;
    private void showPhotoMode(FileBean current) {
        showingPhotos = true;
        swipeRefresh.setEnabled(false);
        // Built from the items already loaded, then narrowed to category 3. The index of the
        // tapped item is then looked up in this filtered list.
        photos.addAll(items);
        filterPhotos(photos);
        if (null == photoadapter) {
            snapHelper = new PagerSnapHelper();
            photoadapter = new PhotoAdapter(context, photos);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(photoadapter);
        // The list's scrollListener is detached while in photo mode and re-added by onBackPressed.
        rvContent.removeOnScrollListener(scrollListener);
        snapHelper.attachToRecyclerView(rvContent);
        scrollToOffset(rvContent, indexOfFile(photos, current));
    }

    private Stack<FolderState> backStack = new Stack<>();

    /**
     * A snapshot of one folder's presenter paging and sort state, its loaded files and its first
     * fully visible position, so back navigation can redraw it without reloading.
     */
    public static class FolderState {
        protected boolean hasMore;
        protected List<FileBean> files;
        protected String path;
        protected int page;
        protected String orderBy;
        protected int sortType;
        protected int scrollPosition;

        public FolderState(String path, int page, String orderBy, int sortType, boolean hasMore, int scrollPosition, List<FileBean> files) {
            this.path = path;
            this.page = page;
            this.orderBy = orderBy;
            this.sortType = sortType;
            this.hasMore = hasMore;
            this.scrollPosition = scrollPosition;
            // A separate list is kept because openItem clears the live items list right after
            // pushing the snapshot. The FileBean objects themselves are shared.
            this.files = new ArrayList<>();
            this.files.addAll(files);
        }

        public void restore(FolderPresenter p) {
            p.setDirectory(path).setPage(page).setOrderBy(orderBy).setSortOrder(sortType).setHasMore(hasMore);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new FolderAdapter<>(context, items);
        rvContent.setAdapter(adapter);
        showRefreshing();

        // Arguments are applied to the presenter before loadFirstPage, so the first request uses
        // the given directory and token.
        String folderPath = getArguments().getString("FOLDER_PATH");
        if (!TextUtils.isEmpty(folderPath))
            presenter.setDirectory(folderPath);
        String cookie = getArguments().getString("FOLDER_COOKIE");
        if (!TextUtils.isEmpty(cookie))
            presenter.setToken(cookie);
        // With no token after the arguments are applied, a login prompt is shown, and the first
        // page load is still attempted.
        if (TextUtils.isEmpty(presenter.token)) {
            BrowserFragment.showLoginSnackbar(rvContent, getString(R.string.login_tips), activity);
        }
        String pickContentType = getArguments().getString("PICK_CONTENT_TYPE");
        pickRootOk = getArguments().getBoolean("PICK_ROOT_OK");
        if ("file".equals(pickContentType)) {
            pickType = 1;
        } else if ("folder".equals(pickContentType)) {
            pickType = 2;
        } else if ("all".equals(pickContentType)) {
            pickType = 3;
        }
        presenter.loadFirstPage();

        adapter.setItemClickListener(new BaseCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                openItem(position);
            }
        });
        ((FolderAdapter) adapter).setFileActionListener(fileActionListener);
    }

    @Override
    public boolean onBackPressed() {
        if (showingPhotos) {
            // Converts the current photo position back to its row in items by reference, so the
            // list reopens at the photo that was on screen. A position of -1, meaning none fully
            // visible, maps to 0.
            int offset = ((LinearLayoutManager) rvContent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (offset > items.size() || offset < 0)
                offset = 0;
            else
                offset = indexOfFile(items, photos.get(offset));
            showingPhotos = false;
            swipeRefresh.setEnabled(true);
            setupLayoutManager();
            rvContent.setAdapter(adapter);
            rvContent.addOnScrollListener(scrollListener);
            // The snap helper is detached so vertical list scrolling no longer pages, and photos
            // is emptied for the next session.
            snapHelper.attachToRecyclerView(null);
            photos.clear();
            scrollToOffset(rvContent, offset);
            return true;
        }

        // With an empty stack the fragment is at its first folder, and back is passed to the
        // superclass.
        if (backStack.size() <= 0)
            return super.onBackPressed();
        FolderState state = backStack.pop();
        state.restore(presenter);
        refresh();
        // Redraws from the saved copy instead of reloading. The presenter's restored page and
        // hasMore let paging continue from where that folder was left.
        showItems(state.files);

        scrollToOffset(rvContent, state.scrollPosition);
        return true;
    }

    /**
     * Builds the Bundle that onInitViews reads. Only FOLDER_PATH can be set through it.
     */
    public static class FolderArgsBuilder {
        Bundle args;

        public FolderArgsBuilder() {
            args = new Bundle();
        }

        public Bundle build() {
            return args;
        }

        public FolderArgsBuilder setFolderPath(String path) {
            args.putString("FOLDER_PATH", path);
            return this;
        }
    }

    FolderAdapter.FileActionListener fileActionListener = new FolderAdapter.FileActionListener() {
        @Override
        public void onDelete(int index) {
            // Indices at or past the end are ignored. They come from row tags and can be stale
            // after earlier removals.
            if (index >= items.size())
                return;
            FileBean task = items.get(index);
            // The row is removed locally before the presenter call, so the list updates at once
            // whatever the server reply is.
            items.remove(task);
            adapter.notifyItemRemoved(index);
            // Rebinds every row after the removed one so each is bound with its shifted position.
            adapter.notifyItemRangeChanged(index, items.size() - index);

            presenter.delete(task.getPath());
        }

        @Override
        public void onDownload(int index) {
            // Downloading is allowed only when the KEY_COMFIRM_INVITE_FRIEND preference equals 1.
            // Otherwise the join dialog is shown and nothing is downloaded.
            if (1 != FormatUtils.getInt(AbstractFolderFragment.this.context, "KEY_COMFIRM_INVITE_FRIEND")) {
                MboxJoinHelper.showJoinDialog(AbstractFolderFragment.this.context, presenter.model);
                return;
            }
            if (index >= items.size())
                return;
            showLoading();
            FileBean task = items.get(index);
            presenter.download(task);
        }

        @Override
        public void onShare(int index) {
            if (index >= items.size())
                return;

            FileBean task = items.get(index);
            presenter.share(task);
        }

        @Override
        public void onRename(int index) {
            if (index >= items.size())
                return;

            selectedFile = items.get(index);
            showRenameDialog();
        }

        @Override
        public void onCopy(int index) {
            if (index >= items.size())
                return;

            selectedFile = items.get(index);
            pickFolder(101);
        }

        @Override
        public void onMove(int index) {
            if (index >= items.size())
                return;

            selectedFile = items.get(index);
            pickFolder(102);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                List<String> results = data.getStringArrayListExtra("paths");
                if (results != null && results.size() == 1) {
                    presenter.upload(results.get(0));
                }
            } else if (requestCode == 101) {
                String destination = data.getStringExtra("PAN_SHARE_PATH");
                presenter.copy(selectedFile, destination);
                // selectedFile is cleared once the copy or move is issued. A cancelled picker
                // leaves it set until the next action replaces it.
                selectedFile = null;
            } else if (requestCode == 102) {
                String destination = data.getStringExtra("PAN_SHARE_PATH");
                presenter.move(selectedFile, destination);
                selectedFile = null;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_folder, menu);

        MenuItem pickItem = menu.findItem(R.id.action_pick);
        // The pick action appears only for folder (2) or all (3) pick types. File-only picking
        // returns on tap in openItem instead.
        if (pickItem != null && pickType >= 2) {
            pickItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_download) {
            Intent intent = new Intent();
            intent.setClass(activity, DownloadManagerActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_task) {
            TaskListDialogFragment.showTaskDialog(getFragmentManager(), null);
            return true;
        } else if (id == R.id.action_share) {
            // The share and mkdir branches do not return here. After their action, control reaches
            // super.onOptionsItemSelected.
            DispatcherActivity.startForResult(activity, ShareRecordFragment.class, R.string.drawer_my_share, new Bundle(), 100);
        } else if (id == R.id.action_mkdir) {
            showCreateFolderDialog();
        } else if (id == R.id.action_upload) {
            startUpload();
            return true;
        } else if (id == R.id.action_pick) {
            // Picking returns the current folder; root is refused unless PICK_ROOT_OK was set.
            if ("/".equals(presenter.directory) && !pickRootOk) {
                ToastUtil.show("不能选择根目录");
                return true;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("PAN_SHARE_PATH", presenter.directory));
            activity.finish();
            return true;
        } else if (id == R.id.action_order_by_name) {
            presenter.sortBy("name");
            return true;
        } else if (id == R.id.action_order_by_size) {
            presenter.sortBy("size");
            return true;
        } else if (id == R.id.action_order_by_time) {
            presenter.sortBy("time");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MboxJoinHelper.refresh(presenter.model);
    }

    /**
     * Starts a single-select local file picker at external storage with request code 100. The
     * chosen path is uploaded in onActivityResult.
     */
    void startUpload() {
        new com.leon.lfilepickerlibrary.LFilePicker()
            .withActivity(activity)//指定Activity
            .withRequestCode(100)//请求码
            .withStartPath(Environment.getExternalStorageDirectory().getPath())//初始目录
            .withMutilyMode(false)
            .start();//开始
    }

    private void finishWithResult(FileBean pan) {
        // With a null file, the activity finishes without setting a result.
        if (pan != null) {
            Intent intent = new Intent();
            intent.putExtra("PAN_SHARE_ID", pan.getFs_id());
            intent.putExtra("PAN_SHARE_PATH", pan.getPath());
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }
}
