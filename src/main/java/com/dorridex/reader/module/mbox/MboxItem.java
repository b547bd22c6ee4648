package com.dorridex.reader.module.mbox;

/**
 * One row of the mbox list: a share group or a friend. The id is the group's gid or the friend's
 * uk, whichever isGroup says.
 */
public interface MboxItem {
    String getId();

    String getName();

    boolean isGroup();

    /**
     * In seconds; MboxAdapter multiplies by 1000 for display.
     */
    int getTime();
}
