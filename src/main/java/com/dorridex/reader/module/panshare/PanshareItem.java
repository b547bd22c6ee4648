/*
 * Fields of a file or folder entry that PanshareAdapter reads to display each row.
 */
package com.dorridex.reader.module.panshare;

import com.dorridex.reader.module.photo.PhotoItem;

public interface PanshareItem extends PhotoItem {
    long getServer_mtime();

    int getCategory();

    long getSize();

    boolean isdir();

    String getServer_filename();
}
