/*
 * Adds one InfoBean to PanBaseBean's error fields; InfoBean records a single entry's category,
 * ctime, fs_id, isdir, md5, mtime, path and size.
 */
package com.dorridex.reader.model.bean;

public class RapidUploadBean extends PanBaseBean {

    /**
     * Null until set, so getInfo can return null.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private int category;
        /**
         * ctime and mtime are ints while fs_id and size are longs; a value above Integer.MAX_VALUE
         * cannot be held in the int fields.
         */
        private int ctime;
        private long fs_id;
        /**
         * isdir is an int rather than a boolean, so callers compare it against numbers themselves.
         */
        private int isdir;
        /**
         * md5 is kept as text exactly as given; no format or length check is done.
         */
        private String md5;
        private int mtime;
        private String path;
        private long size;

        public int getCategory() {
            return category;
        }

        public int getCtime() {
            return ctime;
        }

        public long getFs_id() {
            return fs_id;
        }

        public int getIsdir() {
            return isdir;
        }

        public String getMd5() {
            return md5;
        }

        public int getMtime() {
            return mtime;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setFs_id(long fs_id) {
            this.fs_id = fs_id;
        }

        public void setIsdir(int isdir) {
            this.isdir = isdir;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMtime(int mtime) {
            this.mtime = mtime;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
