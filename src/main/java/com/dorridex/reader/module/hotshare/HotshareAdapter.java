/*
 * Binds share entries to card rows in a RecyclerView. onBindViewHolder builds a title from the
 * stored file name, formats the modification time and starts the icon load. While the base adapter
 * is in selection mode, icon loads are deferred: the URL is parked as a tag on the icon view. When
 * selection mode is switched off, setSelectable loads the parked URLs on the visible rows.
 */
package com.dorridex.reader.module.hotshare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dorridex.reader.module.panshare.PanshareItem;
import com.dorridex.reader.util.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotshareAdapter<T extends PanshareItem> extends BaseCardAdapter<T> {

    /**
     * One Date and one formatter are shared by every bind, and onBindViewHolder resets the time
     * before each format call.
     */
    protected Date date = new Date();
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);

    public HotshareAdapter(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    public void setSelectable(RecyclerView recyclerView, boolean selectable) {
        if (recyclerView == null) return;
        super.setSelectable(recyclerView, selectable);
        if (!selectable) {
            // Load the icons whose loading was deferred while selection mode was on
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                try {
                    ViewHolder viewHolder = (ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    // Only rows bound during selection mode carry a URL under the icon tag. The
                    // placeholder drawable id comes from the category tag set at bind time.
                    if (viewHolder.icon.getTag(R.id.icon) != null) {
                        Glide.with(context).load((String) viewHolder.icon.getTag(R.id.icon))
                                .dontAnimate()
                                .placeholder((int) viewHolder.icon.getTag(R.id.category))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(viewHolder.icon);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position >= items.size()) return;
        PanshareItem item = items.get(position);
        String server_filename = item.getServer_filename();
        // Keeps the part after the last dash, then drops the extension, so "1AbC-My Book.epub"
        // becomes the title "My Book". A name without a dot is shown whole.
        if(server_filename != null && server_filename.contains("-")) {
            server_filename = server_filename.substring(server_filename.lastIndexOf("-") + 1);
        }
        String name = server_filename != null && server_filename.contains(".") ? server_filename.substring(0, server_filename.lastIndexOf(".")) : server_filename;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(name);
        // The modification time is in seconds, so it is multiplied by 1000 to get milliseconds.
        date.setTime(item.getServer_mtime() * 1000L);
        viewHolder.tvSubTitle.setText(dateFormat.format(date));
        viewHolder.tvSize.setText(item.isdir() ? "" : FormatUtils.formatSize(item.getSize()));
        // A recycled view may still have a load running or old tags. These lines cancel the load
        // and reset the tags and image, so an earlier row's icon cannot appear here.
        Glide.clear(viewHolder.icon);
        viewHolder.icon.setTag(R.id.icon, null);
        viewHolder.icon.setTag(R.id.category, R.drawable.ic_library);
        viewHolder.icon.setImageResource(R.drawable.ic_library);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            if (isSelectable()) {
                viewHolder.icon.setTag(R.id.icon, item.getIconUrl());
            } else {
                Glide.with(context).load(item.getIconUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.ic_library)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.icon);
            }
        }
        viewHolder.more.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotshareAdapter.ViewHolder(inflater.inflate(R.layout.item_pan_share, parent, false));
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
            // Pressing right from the card content moves focus to the icon.
            itemView.findViewById(R.id.cv_content).setNextFocusRightId(R.id.icon);
            // The more button and size label are hidden on every row, so the size text set during
            // binding is never shown.
            more.setVisibility(View.GONE);
            tvSize.setVisibility(View.GONE);
        }

        @OnClick(R.id.more)
        public void onClick(View v) {
            if (v.getId() == R.id.more) {
                v.showContextMenu();
            }
        }

    }
}
