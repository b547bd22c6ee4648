/*
 * Shows chat messages in a RecyclerView with two row layouts: type 103 gets a message-and-time
 * row, every other type a row with icon, name, time and text. Times are formatted through one
 * shared Date and formatter. While the adapter is selectable, icon URLs are parked in view tags
 * instead of being loaded, and setSelectable(false) walks the attached rows and starts those
 * loads.
 */
package com.dorridex.reader.module.mbox.chat;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseCardAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends BaseCardAdapter<ChatMessage> {
    /**
     * Reused for every bind through setTime, so no Date is allocated per row.
     */
    protected Date mDate = new Date();
    /**
     * Renders times as year.month.day hour:minute:second, with dots between the date parts and a
     * 24-hour clock.
     */
    protected SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);

    public ChatAdapter(Context context, List<ChatMessage> list) {
        super(context, list);
    }

    @Override
    public void setSelectable(RecyclerView rv, boolean state) {
        // Without a RecyclerView there are no rows to visit, so the base selectable state is left
        // unchanged as well.
        if (rv == null) return;
        super.setSelectable(rv, state);
        if (!state) {
            // load the icons whose loading was deferred while selectable
            for (int i = 0; i < rv.getChildCount(); i++) {
                try {
                    // Only attached children are visited; rows off screen get their icon loaded on
                    // their next bind, when isSelectable() is false.
                    RecyclerView.ViewHolder childViewHolder = rv.getChildViewHolder(rv.getChildAt(i));
                    if (childViewHolder instanceof ViewHolder) {
                        ViewHolder viewHolder = (ViewHolder) childViewHolder;
                        // The url tag is set only for rows bound while selectable; the category
                        // tag holds the placeholder resource stored at bind time.
                        if (viewHolder.icon.getTag(R.id.icon) != null) {
                            Glide.with(context).load((String) viewHolder.icon.getTag(R.id.icon)).dontAnimate().placeholder(
                                    (int) viewHolder.icon.getTag(R.id.category)
                            ).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.icon);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one row is printed and the loop moves on to the next row.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the message list, e.g. position 5 with 5 items, report type 0 and so get
        // the standard row layout.
        return position >= items.size() ? 0 : items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows past the list keep their inflated layout with no data.
        if (position >= items.size()) return;
        ChatMessage message = items.get(position);
        mDate.setTime(message.getTime());
        if (103 == message.getType()) {
            SystemInfoViewHolder viewHolder = (SystemInfoViewHolder) holder;
            viewHolder.tvTime.setText(mTimeFormat.format(mDate));
            viewHolder.tvMsg.setText(message.getMsg());
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvTitle.setText(message.getName());
            viewHolder.tvTime.setText(mTimeFormat.format(mDate));
            viewHolder.tvSubTitle.setText(message.getMsg());
            // Cancels any load still pending for a recycled row and resets both tags, so an old
            // URL cannot be loaded into it when selection ends.
            Glide.clear(viewHolder.icon);
            viewHolder.icon.setTag(R.id.icon, null);
            viewHolder.icon.setTag(R.id.category, R.drawable.ic_user);
            viewHolder.icon.setImageResource(R.drawable.ic_user);
            if (!TextUtils.isEmpty(message.getIconUrl())) {
                // While selectable the URL is only stored; setSelectable(false) loads it later.
                if (isSelectable()) {
                    viewHolder.icon.setTag(R.id.icon, message.getIconUrl());
                } else {
                    Glide.with(context).load(message.getIconUrl()).dontAnimate().placeholder(R.drawable.ic_user).diskCacheStrategy(
                            DiskCacheStrategy.ALL).into(viewHolder.icon);
                }
            }
            View content = holder.itemView.findViewById(R.id.cv_content);
            content.setOnClickListener(internalClickListener);
            // Tags the card with its adapter position, next to the base adapter's click listener.
            content.setTag(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case 103:
            return new SystemInfoViewHolder(inflater.inflate(
                    R.layout.item_chat_system_info, parent, false
            ));
        }

        // Every type other than 103, including 0, uses the standard chat row.
        return new ViewHolder(inflater.inflate(R.layout.item_chat, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) public ImageView icon;
        @BindView(R.id.tv_time) public TextView tvTime;
        @BindView(R.id.tv_title) public TextView tvTitle;
        @BindView(R.id.tv_subtitle) public TextView tvSubTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class SystemInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_msg) TextView tvMsg;
        @BindView(R.id.tv_time) TextView tvTime;

        public SystemInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
