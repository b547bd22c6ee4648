/*
 * Supplies an icon URL and a photo URL; PhotoAdapter reads only the photo URL.
 */
package com.dorridex.reader.module.photo;

public interface PhotoItem {
    public String getIconUrl();
    public String getPhotoUrl();
}
