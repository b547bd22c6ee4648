/*
 * Supplies RecyclerView adapters with a shared item list, inflater and click wiring. Each bound
 * row's card view stores its adapter position as a tag, and one shared click listener reads that
 * tag back and forwards it to the registered OnItemClickListener.
 */
package com.dorridex.reader.module;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dorridex.reader.R;

import java.util.List;

/**
 * 通用卡片列表适配器
 */

public abstract class BaseCardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected boolean selectable;

    public BaseCardAdapter(Context context, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        this.items = items;
    }

    /**
     * One listener instance serves every card and relies on onBindViewHolder having stored an
     * Integer position tag on the clicked view.
     */
    protected View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped until setItemClickListener supplies a listener.
            if (itemClickListener != null) {
                itemClickListener.onItemClick((Integer) v.getTag(), v);
            }
        }
    };

    private OnItemClickListener itemClickListener;

    public void setSelectable(RecyclerView recyclerView, boolean selectable) {
        this.selectable = selectable;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public int getItemCount() {
        // Reads the list given to the constructor directly, so changes to that same list show up
        // after a notify call.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subclass layouts need a CardView with id cv_content. The tag holds the position at bind
        // time, so a click after an insert without rebinding reports the old position.
        CardView cardView = holder.itemView.findViewById(R.id.cv_content);
        cardView.setOnClickListener(internalClickListener);
        cardView.setTag(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
