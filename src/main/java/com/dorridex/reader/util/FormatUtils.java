package com.dorridex.reader.util;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dorridex.reader.module.folder.AbstractFolderFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Preference values (kept as strings), sizes, paths and file types.
 */
public class FormatUtils {

    /**
     * Refers to the same set as AbstractFolderFragment, not a copy.
     */
    public static final Set<String> VIDEO_EXTENSIONS = AbstractFolderFragment.VIDEO_EXTENSION_SET;
    public static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList("mp3", "wav", "wma", "ogg",
            "aac", "flac", "ape", "m4a", "amr", "mid"));

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes in the background, but a getString right after already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Reads a value stored by putString as a number; absent or not a number gives 0.
     */
    public static int getInt(Context context, String key) {
        try {
            // Values are stored as strings: "12" reads as 12, while "1.5" or "" give 0.
            return Integer.parseInt(getString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Mime type by the file extension, "*&#47;*" when it is unknown.
     */
    public static String getMimeType(String fileName) {
        // With no dot, lastIndexOf gives -1 and the whole name is the extension ("README" looks up
        // "readme"); "a.tar.gz" looks up "gz".
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /**
     * 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Division stops at TB, so 2^50 bytes gives "1024.00TB". Rounding can also reach 1024 in a
        // lower unit: 1048575 gives "1024.00KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark on devices whose locale uses a comma.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * Decodes a URL-encoded path ("%2Fa%20b" -> "/a b").
     */
    public static String formatPath(String path) {
        return Uri.decode(path);
    }
}
