/*
 * Binds SearchItem results onto cards built from item_qzp, on top of the binding that
 * BaseCardAdapter does first. Each row shows the title, then either the item's time text or a
 * fixed invalid-share notice, and then the author name. Invalid shares also get a grey card. The
 * author view carries its row position as a tag, and the author click listener reads that tag to
 * find the item.
 */
package com.dorridex.reader.module.qzp;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.reader.R;
import com.dorridex.reader.model.bean.SearchItem;
import com.dorridex.reader.module.BaseCardAdapter;

import java.util.List;

public class QzpAdapter extends BaseCardAdapter<SearchItem> {

    private View.OnClickListener authorClickListener;

    public QzpAdapter(Context context, List<SearchItem> items) {
        super(context, items);
    }

    /**
     * Takes effect only for view holders created afterwards, because onCreateViewHolder attaches
     * the listener once and onBindViewHolder never does.
     */
    public void setAuthorClickListener(View.OnClickListener listener) {
        authorClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, even for a position past the end of the list.
        super.onBindViewHolder(holder, position);

        QzpAdapter.ViewHolder viewHolder = (QzpAdapter.ViewHolder) holder;

        if (position >= items.size()) {
            return;
        }

        SearchItem item = items.get(position);

        viewHolder.tvTitle.setText(item.getmTitle());


        // An item with mValid false shows the fixed notice instead of its time, on a 0xffc0c0c0
        // grey background instead of white.
        viewHolder.tvSubTitle.setText(item.mValid ? item.getmTime() : "分享已失效");
        viewHolder.cardView.setBackgroundColor(item.mValid ? Color.WHITE : 0xffc0c0c0);

        viewHolder.tvAuthor.setText(item.getmName());
        // The position tag is rewritten on every bind, so a recycled view always points the shared
        // author listener at the row it currently shows.
        viewHolder.tvAuthor.setTag(Integer.valueOf(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QzpAdapter.ViewHolder viewHolder = new QzpAdapter.ViewHolder(inflater.inflate(R.layout.item_qzp, parent, false));
        if (authorClickListener != null) {
            viewHolder.tvAuthor.setOnClickListener(authorClickListener);
        }
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cv_content)
        CardView cardView;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_subtitle)
        TextView tvSubTitle;

        @BindView(R.id.tv_size)
        TextView tvAuthor;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
