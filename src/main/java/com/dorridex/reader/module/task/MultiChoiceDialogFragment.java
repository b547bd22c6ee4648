/*
 * Shows a list of strings in an alert dialog, backed by StringListAdapter in a single-column
 * RecyclerView. The static show methods put the title, items, mode 2 and checked flags into the
 * arguments and attach the listeners, and onCreateDialog reads them back to build the list and
 * buttons. Item taps reach the choice listener through the adapter. The cancel listener is called
 * by the cancel button, by OK in multi-choice mode, and by the adapter when it runs in
 * single-choice mode.
 */
package com.dorridex.reader.module.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dorridex.reader.R;

import java.util.Arrays;
import java.util.List;

public class MultiChoiceDialogFragment extends DialogFragment {

    /**
     * Held only in this instance and not in the arguments Bundle, so a fragment rebuilt by the
     * system from its arguments starts without it.
     */
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnMultiChoiceClickListener choiceListener;

    public static void showListDialog(FragmentManager manager, String title, List<String> arrayList, boolean[] checkedPosition, DialogInterface.OnMultiChoiceClickListener choiceListener, DialogInterface.OnClickListener cancelListener) {
        // Converts the list to an array so that both entry points store the same String[]
        // argument.
        showArrayDialog(manager, title, arrayList.toArray(new String[arrayList.size()]), checkedPosition, choiceListener, cancelListener);
    }

    public static void showArrayDialog(FragmentManager manager, String title, String[] array, boolean[] checkedPosition, DialogInterface.OnMultiChoiceClickListener choiceListener, DialogInterface.OnClickListener cancelListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("array", array);
        // Mode 2 means multiple choice, and neither entry point here asks for mode 1.
        args.putInt("mode", 2);
        // checkedPosition[i] set to true pre-checks row i, a shorter array leaves the remaining
        // rows unchecked, and null leaves every row unchecked.
        args.putBooleanArray("position", checkedPosition);
        MultiChoiceDialogFragment dialog = new MultiChoiceDialogFragment();
        dialog.setArguments(args);
        dialog.setChoiceListener(choiceListener);
        dialog.setCancelListener(cancelListener);
        dialog.show(manager, "overlay_fragment");
    }

    /**
     * OK also reports through the cancel listener, so callers tell OK from cancel by which:
     * BUTTON_POSITIVE (-1) here, BUTTON_NEGATIVE (-2) from the cancel button.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(dialog, which);
        }
    }

    public DialogInterface.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setChoiceListener(DialogInterface.OnMultiChoiceClickListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        // Without both the array and the title arguments, a plain empty dialog is returned.
        if (getArguments() != null && getArguments().containsKey("array") && getArguments().containsKey("title")) {

            Bundle args = getArguments();

            List<String> lists;

            Object listObj = args.get("array");
            // A List stored under the array key is accepted as well as a String[], and any other
            // type gives an empty dialog.
            if (listObj instanceof List) {
                lists = (List) listObj;
            } else if (listObj instanceof String[]) {
                lists = Arrays.asList(args.getStringArray("array"));
            } else {
                return dialog.create();
            }
            String title = args.getString("title");

            Activity activity = getActivity();
            StringListAdapter adapter = new StringListAdapter(activity, this, lists);
            adapter.setMultiChoiceListener(choiceListener);

            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_list_choose, null);
            RecyclerView rvList = layout.findViewById(R.id.recyclerView);
            // A one-column grid lays the rows out as a plain vertical list.
            rvList.setLayoutManager(new GridLayoutManager(activity, 1));
            rvList.setAdapter(adapter);

            // mode 1: single choice, mode 2: multiple choice
            if (args.containsKey("mode") && args.getInt("mode") == 1) {
                // In mode 1 the position key holds an int index, and -1 selects nothing.
                adapter.enableSingleChoice(args.containsKey("position") ? args.getInt("position") : -1);
            } else if (args.containsKey("mode") && args.getInt("mode") == 2) {
                // In mode 2 the same key holds a boolean array instead.
                adapter.setCheckedPositions(args.containsKey("position") ? args.getBooleanArray("position") : null);
            } else {
                // A missing or unknown mode falls back to single choice with no row selected.
                adapter.enableSingleChoice(-1);
            }

            dialog.setTitle(title);
            dialog.setView(layout);
            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, whichButton);
                    }
                }
            });
            // Only multiple choice gets an OK button, because single choice reports the pick on
            // tap through the adapter.
            if (args.containsKey("mode") && args.getInt("mode") == 2) {
                dialog.setPositiveButton(android.R.string.ok, (d, w) -> onPositiveClick(d, w));
            }
        }

        return dialog.create();
    }

}
