/*
 * Lists one folder level of an archive on the drive and unpacks single entries on request, while
 * ZipHelper holds the archive path and the current folder inside it. The archive path must be set
 * before the first load. Opening a folder and going back each change that folder in the helper and
 * reload the list. A file entry first needs confirmation in a dialog and is then passed to unzip.
 */
package com.dorridex.reader.module.zip;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.model.bean.folder.ZipListBean.ZipFileBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.util.FormatUtils;

import java.util.List;

/**
 * Entries of an archive on the drive (arg FOLDER_PATH): a folder entry opens, a file entry is
 * unpacked into the drive folder that holds the archive. Back goes up inside the archive first.
 */
public class ZipFragment extends ListFragment<ZipFileBean, ZipHelper> {

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectZipFragment(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new ZipAdapter(context, items);
        // The entry is read from items at the moment of the click, so it always matches the list
        // currently shown.
        adapter.setItemClickListener((position, view) -> onEntryClick(items.get(position)));
        rvContent.setAdapter(adapter);
        presenter.setArchivePath(getArguments().getString("FOLDER_PATH"));
        showRefreshing();
        presenter.loadFirstPage();
    }

    private void onEntryClick(ZipFileBean entry) {
        // Folders are not unpacked; opening one moves the helper down a level and reloads the
        // list.
        if (entry.isdir()) {
            showRefreshing();
            presenter.openFolder(entry);
            return;
        }
        // The dialog shows the entry's full path inside the archive, built from the current folder
        // level.
        new AlertDialog.Builder(activity).setMessage("解压 " + presenter.entryPath(entry) + " ?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    showLoading();
                    presenter.unzip(entry);
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // closeFolder returns false at the archive's root, so only then does back leave this
        // screen.
        if (presenter.closeFolder()) {
            showRefreshing();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Rows in the item_pan_share card: the entry's name, its size and a folder or file icon.
     */
    static class ZipAdapter extends BaseCardAdapter<ZipFileBean> {

        ZipAdapter(Context context, List<ZipFileBean> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_pan_share, parent, false);
            // Archive rows have no item menu, so the menu button from the shared card layout is
            // hidden.
            view.findViewById(R.id.more).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ZipFileBean entry = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(entry.getFile_name());
            ((TextView) holder.itemView.findViewById(R.id.tv_size)).setText(entry.isdir() ? "" : FormatUtils.formatSize(entry.getSize()));
            ((ImageView) holder.itemView.findViewById(R.id.icon)).setImageResource(entry.isdir() ? R.drawable.ic_filetype_folder : R.drawable.ic_filetype_other);
        }
    }
}
