package com.dorridex.reader.module.helper;

import android.support.v7.widget.RecyclerView;

import com.dorridex.reader.module.folder.AbstractFolderFragment;

/**
 * Scrolls a list so the item at offset is on top, as the folder list does.
 */
public class ScrollHelper {

    /**
     * Uses the folder list's scrolling, so both lists behave alike.
     */
    public static void scrollToOffset(RecyclerView recyclerView, int offset) {
        AbstractFolderFragment.scrollToOffset(recyclerView, offset);
    }
}
