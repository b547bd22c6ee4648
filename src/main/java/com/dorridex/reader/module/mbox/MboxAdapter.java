/*
 * Binds share groups and friends into the chat row layout, reusing ChatAdapter's holder. Each row
 * shows a fixed user icon, the name, a group or friend label, and the time formatted as
 * year.month.day hours:minutes:seconds.
 */
package com.dorridex.reader.module.mbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.mbox.chat.ChatAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the mbox list in the chat row (ChatAdapter.ViewHolder): name, group or friend, and time.
 */
public class MboxAdapter extends BaseCardAdapter<MboxItem> {
    /**
     * One Date and one formatter are shared by every bind; each row resets the Date before
     * formatting, so nothing is allocated per row.
     */
    protected Date date = new Date();
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);

    public MboxAdapter(Context context, List<MboxItem> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MboxItem item = items.get(position);
        ChatAdapter.ViewHolder viewHolder = (ChatAdapter.ViewHolder) holder;
        viewHolder.icon.setImageResource(R.drawable.ic_user);
        viewHolder.tvTitle.setText(item.getName());
        viewHolder.tvSubTitle.setText(item.isGroup() ? "群组" : "好友");
        // the time is in seconds
        date.setTime(item.getTime() * 1000L);
        // For a stored time of 1 second, setTime receives 1000 ms; the 1000L factor widens the int
        // to long before multiplying, so large second counts do not overflow int.
        viewHolder.tvTime.setText(dateFormat.format(date));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatAdapter.ViewHolder(inflater.inflate(R.layout.item_chat, parent, false));
    }
}
