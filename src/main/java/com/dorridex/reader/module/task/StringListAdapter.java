/*
 * Shows a list of strings with a check box per row, in either single-choice or multi-choice mode.
 * Each row's card carries its position as a tag, and one shared click listener reads that tag,
 * updates the selected index or the checked set, redraws the affected rows and reports the tap to
 * the multi-choice listener. In single-choice mode the tap also goes to the owning dialog's cancel
 * listener with the new position. MultiChoiceDialogFragment sets the mode and the initial checks
 * before the list is shown.
 */
package com.dorridex.reader.module.task;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.reader.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Row picked in single-choice mode, where -1 means no row.
     */
    private int selectedPosition = -1;
    /**
     * Rows ticked in multi-choice mode, and tapping a ticked row removes it again.
     */
    private Set<Integer> checkedPositions = new HashSet<>();
    private boolean singleChoiceMode;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position written in onBindViewHolder.
            int i = (Integer) v.getTag();

            // Read before toggling, so the listener below gets the new state as !checked.
            boolean checked = checkedPositions.contains(i);
            if (singleChoiceMode) {
                int old = selectedPosition;
                selectedPosition = i;
                // Both the previous and the new row are redrawn so their marks update.
                notifyItemChanged(old);
                notifyItemChanged(selectedPosition);
                // The dialog's cancel listener receives the picked position in place of a button
                // id.
                dialog.getCancelListener().onClick(dialog.getDialog(), selectedPosition);
            } else {
                if (checked) {
                    checkedPositions.remove(i);
                } else {
                    checkedPositions.add(i);
                }
                notifyItemChanged(i);
            }

            if (multiChoiceListener != null) {
                // The dialog argument passed is null, which is the row position, and isChecked is
                // the state after the toggle.
                multiChoiceListener.onClick(null, i, !checked);
            }
        }
    };
    protected List<T> items;
    private MultiChoiceDialogFragment dialog;

    public StringListAdapter(Context context, MultiChoiceDialogFragment dialogFragment, List<T> items) {
        this.context = context;
        this.dialog = dialogFragment;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    public void enableSingleChoice(int position) {
        this.singleChoiceMode = true;
        this.selectedPosition = position;
    }

    public void setMultiChoiceListener(DialogInterface.OnMultiChoiceClickListener listener) {
        this.multiChoiceListener = listener;
    }

    /**
     * Earlier checks are cleared first, and array index i maps to row i, so {false, true, true}
     * checks rows 1 and 2.
     */
    public void setCheckedPositions(boolean[] positions) {
        checkedPositions.clear();
        if (positions == null) {
            return;
        }
        for (int i = 0; i < positions.length; i++) {
            if (positions[i]) {
                checkedPositions.add(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardView cardView = holder.itemView.findViewById(R.id.cv_content);
        // The click listener and tag are set before the bounds check, so every bound card reports
        // its position when tapped.
        cardView.setOnClickListener(itemClickListener);
        cardView.setTag(position);

        if (position >= items.size()) {
            return;
        }

        T t = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Items are cast to String, so T must be String at runtime or binding throws
        // ClassCastException.
        viewHolder.tvTitle.setText((String) t);
        if (singleChoiceMode) {
            // Single-choice rows hide the check box entirely.
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            // A row shows as checked if it is the selected row or is in the checked set.
            viewHolder.checkBox.setChecked(selectedPosition == position || checkedPositions.contains(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_choose, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.choose)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
