/*
 * Maps a folder listing onto FileBean entries that implement PanshareItem and are read through
 * that interface. getList picks whichever of the two lists is present, and addMetaInfo walks that
 * same list to attach caller-supplied cookie, uk and name to each entry. FileBean turns the raw
 * isdir and share ints into booleans and reads its two image URLs through an optional ThumbsBean.
 */
package com.dorridex.reader.model.bean.folder;

import com.dorridex.reader.module.panshare.PanshareItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FolderBean {

    private int errno;
    private List<FileBean> info;
    private List<FileBean> list;

    /**
     * Goes through getList, so it updates list when present and info otherwise; if both are null
     * the loop has nothing to walk and fails.
     */
    public void addMetaInfo(String cookie, String uk, String name) {
        for (FileBean f : getList()) {
            f.setCookie(cookie);
            f.setUk(uk);
            f.setName(name);
        }
    }

    public int getErrno() {
        return errno;
    }

    // Entries come under "list" or, failing that, under "info".
    public List<FileBean> getList() {
        return (list != null) ? list : info;
    }

    /**
     * The cookie, uk, name and share fields sit beside the listing fields; all but share are set
     * by addMetaInfo rather than read from the listing.
     */
    public static class FileBean implements PanshareItem {

        private String server_filename;
        private int category;
        private String path;
        private int isdir;
        private long size;
        private ThumbsBean thumbs;
        /**
         * Gson fills fs_id from a "fs_id" key or, if that is missing, from a "fid" key, so both
         * response shapes end up in the same field.
         */
        @SerializedName(value = "fs_id", alternate = "fid")
        private long fs_id;
        private long server_mtime;
        private String md5;

        private String cookie;
        private String uk;
        private String name;
        private int share;


        public String getCookie() {
            return cookie;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        @Override
        public int getCategory() {
            return category;
        }

        public long getFs_id() {
            return fs_id;
        }

        @Override
        public String getIconUrl() {
            // Returns null when no thumbs object is present, so callers must handle a missing
            // icon.
            return (getThumbs() != null) ? getThumbs().getUrl2() : null;
        }

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String getPhotoUrl() {
            // Same null rule as getIconUrl, but it reads url3 instead of url2.
            return (getThumbs() != null) ? getThumbs().getUrl3() : null;
        }

        @Override
        public String getServer_filename() {
            return server_filename;
        }

        @Override
        public long getServer_mtime() {
            return server_mtime;
        }

        @Override
        public long getSize() {
            return size;
        }

        public ThumbsBean getThumbs() {
            return thumbs;
        }

        public String getUk() {
            return uk;
        }

        @Override
        public boolean isdir() {
            // Only the value 1 counts as a directory; 0 or any other number gives false.
            return 1 == isdir;
        }

        public void setIsdir(int isdir) {
            this.isdir = isdir;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUk(String uk) {
            this.uk = uk;
        }

        /**
         * Same rule as isdir(): share must be exactly 1 to give true.
         */
        public boolean isShare() {
            return 1 == share;
        }

        public static class ThumbsBean {

            private String url3;
            private String url2;

            public String getUrl2() {
                return url2;
            }

            public String getUrl3() {
                return url3;
            }
        }
    }
}
