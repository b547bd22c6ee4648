/*
 * Loads an image from a source string into an ImageView with Glide, center-cropped, with the
 * source data cached on disk; the two overloads differ only in the Activity check.
 */
package com.dorridex.reader.component;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    /**
     * 图片远程加载
     *
     * @param activity Activity
     * @param source   Source
     * @param imageView Imageview
     */
    public static void loadImage(final Activity activity, final String source, final ImageView imageView) {
        // Skips the load entirely while the Activity is finishing; the Context overload has no
        // such check.
        if (!activity.isFinishing()) {
            Glide.with(activity).load(source).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }

    public static void loadImage(final Context context, final String source, final ImageView imageView) {
        Glide.with(context).load(source).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
