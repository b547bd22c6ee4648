/*
 * Shows link strings in the link dialog's RecyclerView, one title line per item. Items are cast to
 * String although the type is generic. setItems swaps the contents and redraws, and getItemUrl
 * lets the click listener read the raw link back.
 */
package com.dorridex.reader.module.browser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.reader.R;
import com.dorridex.reader.module.BaseCardAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BrowserAdapter<T> extends BaseCardAdapter<T> {


    public BrowserAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public String getItemUrl(int position) {
        // An out-of-range position returns an empty string, and the dialog's click listener treats
        // that as nothing selected.
        if (position >= items.size()) return "";
        return (String) items.get(position);
    }

    public void setItems(List<T> items) {
        // Copies into the list the adapter already holds rather than keeping the caller's list.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (position >= items.size()) return;
        // Only the displayed text is changed; the stored link is not. It is percent-decoded and
        // broken before the display name, so "...&dn=My%20Film" shows "...&dn=", then a new line
        // with "My Film".
        String url = (String) items.get(position);
        try {
            url = URLDecoder.decode(url, "utf-8");
            url = url.replace("&dn=", "&dn=\n");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // a malformed escape such as "100%" shows the raw URL
            e.printStackTrace();
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(url);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(inflater.inflate(com.dorridex.reader.R.layout.item_browser, parent, false));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorridex.reader.R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
