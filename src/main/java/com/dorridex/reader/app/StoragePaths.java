/*
 * Builds path strings once, when the class first loads: a data folder in the app cache with a
 * network-cache subfolder, and a Download folder on shared storage that holds a hidden playlist
 * file.
 */
package com.dorridex.reader.app;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /**
     * This runs when the class first loads, so App.getInstance() must already return an instance
     * or class initialization fails.
     */
    public static final String cacheDir = App.getInstance().getCacheDir().getAbsolutePath() + File.separator +"data";
    public static final String netCacheDir = cacheDir + "/NetCache";
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Download";
    public static final String playlistFile = downloadDir + "/.play.m3u8";
    public static String tencentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/.tencent";
    public static String tencentDir1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/.tencent1";
}
