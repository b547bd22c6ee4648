/*
 * Shows a list of PanshareItem entries in a RecyclerView. Each row shows the name, the
 * modification time, the size and a type icon, and Glide replaces the icon with the item's remote
 * thumbnail. In selection mode the thumbnail load is deferred: the URL is stored as a tag on the
 * icon, and setSelectable(false) later loads it for the rows on screen. Each row's "more" view
 * opens a context menu built by contextMenuListener. Its items pass the row position, read from
 * the tag that onBindViewHolder sets, to the ItemActionListener.
 */
package com.dorridex.reader.module.panshare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.util.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PanshareAdapter<T extends PanshareItem> extends BaseCardAdapter<T> {
    protected Date date = new Date();
    /**
     * Both objects are reused for every bind, and onBindViewHolder overwrites date's time before
     * formatting. Because SimpleDateFormat is not thread-safe, binding must stay on one thread.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
    View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The tag was set when the row was bound, so it can point past the end if the list has
            // since shrunk; the guard skips the menu in that case.
            int position = (int) v.getTag();
            if (position >= items.size())
                return;
            if (!items.get(position).isdir()) {
                // Download is offered only for files, while Save is offered for folders too. Ids 1
                // and 2 must match the cases in menuItemClickListener.
                menu.add(0, 1, 1, R.string.action_download).setActionView(v).setOnMenuItemClickListener(menuItemClickListener);
            }
            // setActionView carries the row's "more" view so the click handler can read its
            // position tag back.
            menu.add(0, 2, 2, R.string.action_save).setActionView(v).setOnMenuItemClickListener(menuItemClickListener);
        }
    };

    MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returning false with no listener leaves the click unconsumed, so the menu system can
            // handle it.
            if (actionListener == null)
                return false;
            int position = (int) item.getActionView().getTag();
            switch (item.getItemId()) {
                case 1:
                    actionListener.onDownload(position);
                    return true;

                case 2:
                    actionListener.onSave(position);
                    return true;

            }
            return false;
        }
    };

    private ItemActionListener actionListener;

    public PanshareAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * Maps the numeric category to a drawable. For example, 4 gives the document icon, while 6, 0
     * and any unlisted value fall through to the generic icon.
     */
    public static int getCategoryIcon(int category) {
        switch (category) {
            case 1:
                return R.drawable.ic_filetype_video;
            case 2:
                return R.drawable.ic_filetype_music;
            case 3:
                return R.drawable.ic_filetype_image;
            case 4:
                return R.drawable.ic_filetype_doc;
            case 5:
                return R.drawable.ic_filetype_apk;
            case 7:
                return R.drawable.ic_filetype_bt;
        }
        return R.drawable.ic_filetype_other;
    }

    @Override
    public void setSelectable(RecyclerView recyclerView, boolean selectable) {
        if (recyclerView == null)
            return;

        super.setSelectable(recyclerView, selectable);
        // Only the attached children are reloaded here. Rows that are off screen get their
        // thumbnails when they are next bound, because by then selection mode is off.
        if (!selectable) {
            // Load the icons whose loading was deferred while in selection mode
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                try {
                    ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    // The R.id.icon tag is non-null only when onBindViewHolder deferred a load,
                    // and R.id.category holds the placeholder resource it chose.
                    if (holder.icon.getTag(R.id.icon) != null) {
                        Glide.with(context).load((String) holder.icon.getTag(R.id.icon)).dontAnimate().placeholder((int) holder.icon.getTag(R.id.category)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The listener is attached in onBindViewHolder, so rows that are already bound keep the old
     * one until they are rebound.
     */
    public void setContextMenuListener(View.OnCreateContextMenuListener listener) {
        contextMenuListener = listener;
    }

    public void setActionListener(ItemActionListener itemActionListener) {
        actionListener = itemActionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        if (position >= items.size())
            return;
        PanshareItem item = items.get(position);
        final ViewHolder holder = (ViewHolder) h;
        holder.tvTitle.setText(item.getServer_filename());
        // The mtime is taken as seconds and converted to milliseconds. For example, 1500000000
        // becomes 1500000000000 before it is formatted as yyyy.MM.dd HH:mm:ss.
        date.setTime(item.getServer_mtime() * 1000);
        holder.tvSubTitle.setText(dateFormat.format(date));
        holder.tvSize.setText(item.isdir() ? "" : FormatUtils.formatSize(item.getSize()));

        // A recycled holder may still have a load pending from its previous item. Clearing it, and
        // the deferred-URL tag, stops a stale thumbnail from landing in this row.
        Glide.clear(holder.icon);
        holder.icon.setTag(R.id.icon, null);
        int iconRes = item.isdir() ? R.drawable.ic_filetype_folder : getCategoryIcon(item.getCategory());
        holder.icon.setTag(R.id.category, iconRes);
        holder.icon.setImageResource(iconRes);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            // In selection mode the URL is only recorded; setSelectable(false) performs the load
            // later.
            if (isSelectable()) {
                holder.icon.setTag(R.id.icon, item.getIconUrl());
            } else {
                Glide.with(context).load(item.getIconUrl()).dontAnimate().placeholder(iconRes).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
            }
        }

        holder.more.setOnCreateContextMenuListener(contextMenuListener);
        // This position tag is what contextMenuListener and menuItemClickListener use to find the
        // item.
        holder.more.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_pan_share, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_subtitle)
        TextView tvSubTitle;

        @BindView(R.id.tv_size)
        TextView tvSize;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.more)
        public View more;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The binding class wires this method to the "more" view's click, which opens the context
         * menu built by contextMenuListener.
         */
        @OnClick(R.id.more)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.more:
                    view.showContextMenu();
                    break;
            }
        }
    }

    /**
     * Both callbacks receive the adapter position of the row whose menu was used.
     */
    public interface ItemActionListener {
        void onDownload(int position);

        void onSave(int position);
    }
}
