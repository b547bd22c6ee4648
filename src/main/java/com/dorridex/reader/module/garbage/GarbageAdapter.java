/*
 * Reuses the share list adapter for garbage files and exposes its backing list, so the screen can
 * hand every listed item to the delete call.
 */
package com.dorridex.reader.module.garbage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorridex.reader.module.panshare.PanshareAdapter;
import com.dorridex.reader.module.panshare.PanshareItem;

import java.util.List;

public class GarbageAdapter<T extends PanshareItem> extends PanshareAdapter<T> {

    public GarbageAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds the row first. The cast assumes the holder is a ViewHolder, whose more
        // view is then hidden.
        super.onBindViewHolder(holder, position);
        ((ViewHolder) holder).more.setVisibility(View.GONE);
    }
}
