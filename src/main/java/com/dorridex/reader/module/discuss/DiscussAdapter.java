/*
 * Shows chat messages in a RecyclerView, each row with sender name, formatted time, message text
 * and an avatar loaded through Glide. onBindViewHolder fills a row, but while the list is
 * scrolling it only stores the avatar url as a tag on the icon instead of loading it. When
 * scrolling stops, onScrollingChanged walks the visible children and starts the loads from those
 * tags. The icon's category tag carries the placeholder drawable for that deferred load.
 */
package com.dorridex.reader.module.discuss;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiscussAdapter extends BaseRecyclerAdapter<ChatMessage> {

    /**
     * One Date and one formatter are reused for every bind; both are mutable, so binding has to
     * stay on one thread.
     */
    protected Date date = new Date();
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);

    public DiscussAdapter(Context context, List<ChatMessage> data) {
        super(context, data);
    }

    @Override
    public void onScrollingChanged(RecyclerView recyclerView, boolean isScrolling) {
        // A null view means nothing to reload, so the base class is not notified either.
        if (recyclerView == null)
            return;
        super.onScrollingChanged(recyclerView, isScrolling);
        if (!isScrolling) {
            // scrolling stopped: load the icons that were deferred while scrolling
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                // A child whose holder is not this ViewHolder throws on the cast; the exception is
                // printed and the loop goes on with the next child.
                try {
                    ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    // A non-null url tag means the row was bound during scrolling and its avatar
                    // is still pending.
                    if (holder.icon.getTag(R.id.icon) != null) {
                        Glide.with(context)
                                .load((String) holder.icon.getTag(R.id.icon))
                                .dontAnimate()
                                .placeholder((int) holder.icon.getTag(R.id.category))
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .into(holder.icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions past the end of the current list, where data.get would throw.
        if (position >= data.size())
            return;
        ChatMessage item = data.get(position);
        // Date.setTime takes epoch milliseconds, so getTime must be in that unit.
        date.setTime(item.getTime());
        ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.tvTitle.setText(item.getName());
        viewHolder.tvTime.setText(dateFormat.format(date));
        viewHolder.tvSubTitle.setText(item.getMsg());

        // A recycled holder may still have a load in flight or a deferred url from its earlier
        // item; clearing the request and resetting both tags first keeps an old avatar off this
        // row.
        Glide.clear(viewHolder.icon);
        viewHolder.icon.setTag(R.id.icon, null);
        viewHolder.icon.setTag(R.id.category, R.drawable.ic_user);
        viewHolder.icon.setImageResource(R.drawable.ic_user);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            if (isScrolling()) {
                // remember the url; it is loaded once scrolling stops
                viewHolder.icon.setTag(R.id.icon, item.getIconUrl());
            } else {
                Glide.with(context)
                        .load(item.getIconUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.ic_user)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(viewHolder.icon);
            }
        }

        View view = holder.itemView.findViewById(R.id.cv_content);
        view.setOnClickListener(clickListener);
        // The position goes into the tag of the clicked view, which is what the shared
        // clickListener receives.
        view.setTag(Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the row's layout params resolve.
        return new ViewHolder(inflater.inflate(R.layout.item_chat, viewGroup, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_subtitle)
        TextView tvSubTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
