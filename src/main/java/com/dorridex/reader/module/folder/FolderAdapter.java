/*
 * Extends PanshareAdapter so each row's more view opens a context menu of file actions. Each
 * action is passed to a FileActionListener with the row index. The index is read from the view's
 * Integer tag, and each menu item carries that view as its action view, so the click handler can
 * recover the row. Menu ids 1 to 6 map to download, share, delete, rename, copy and move.
 */
package com.dorridex.reader.module.folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.dorridex.reader.R;
import com.dorridex.reader.module.panshare.PanshareAdapter;
import com.dorridex.reader.module.panshare.PanshareItem;

import java.util.List;

public class FolderAdapter<T extends PanshareItem> extends PanshareAdapter<T> {
    interface FileActionListener {
        void onDelete(int index);
        void onDownload(int index);
        void onShare(int index);
        void onRename(int index);
        void onCopy(int index);
        void onMove(int index);
    }

    private FolderAdapter.FileActionListener listener;

    public FolderAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public void setFileActionListener(FolderAdapter.FileActionListener listener) {
        this.listener = listener;
    }

    View.OnCreateContextMenuListener fileMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Returns without adding entries when the tag index is past the end of items, so the
            // menu for a stale row is empty.
            int index = (Integer)v.getTag();
            if (index >= items.size())
                return;
            // Download is offered only for files. Folders get the other five actions.
            if (!items.get(index).isdir()) {
                // The anchor view is attached as the action view so onMenuItemClick can read the
                // same row tag back.
                menu.add(0, 1, 1, R.string.action_download).setActionView(v).setOnMenuItemClickListener(fileMenuItemClickListener);
            }
            menu.add(0, 2, 2, R.string.share).setActionView(v).setOnMenuItemClickListener(fileMenuItemClickListener);
            menu.add(0, 3, 3, R.string.delete).setActionView(v).setOnMenuItemClickListener(fileMenuItemClickListener);
            menu.add(0, 4, 4, R.string.rename).setActionView(v).setOnMenuItemClickListener(fileMenuItemClickListener);
            menu.add(0, 5, 5, R.string.copy).setActionView(v).setOnMenuItemClickListener(fileMenuItemClickListener);
            menu.add(0, 6, 6, R.string.move).setActionView(v).setOnMenuItemClickListener(fileMenuItemClickListener);
        }
    };

    MenuItem.OnMenuItemClickListener fileMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returns false until setFileActionListener has been called, leaving the click
            // unhandled.
            if (listener == null) {
                return false;
            }
            int index = (Integer)item.getActionView().getTag();
            switch (item.getItemId()) {
                case 1: {
                    listener.onDownload(index);
                    return true;
                }
                case 2: {
                    listener.onShare(index);
                    return true;
                }
                case 3: {
                    listener.onDelete(index);
                    return true;
                }
                case 4: {
                    listener.onRename(index);
                    return true;
                }
                case 5: {
                    listener.onCopy(index);
                    return true;
                }
                case 6: {
                    listener.onMove(index);
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        super.onBindViewHolder(vh, i);
        ((PanshareAdapter.ViewHolder)vh).more.setOnCreateContextMenuListener(fileMenuListener);
    }
}
