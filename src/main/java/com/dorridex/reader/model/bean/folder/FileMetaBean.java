/*
 * Adds a list of per-file metadata records to what BaseRequestBean carries. Each InfoBean is a
 * flat record of one file: identifiers, path, sizes, times, flags, a block list and its own errno.
 * All state sits behind getter and setter pairs with no validation, so an unset field keeps its
 * Java default (0 or null).
 */
package com.dorridex.reader.model.bean.folder;

import com.dorridex.reader.model.bean.mbox.BaseRequestBean;

import java.util.List;

public class FileMetaBean extends BaseRequestBean {

    /**
     * Stays null until setInfo is called; the getter hands back the same list object, so changes
     * to it show through here.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Per-file entry; its errno lets one file report a failure while the others in the same
     * response succeed.
     */
    public static class InfoBean {

        private int category;
        private String file_key;
        /**
         * The four times here are int, unlike the long server_mtime in FolderBean.FileBean, so
         * each is limited to the int range up to 2147483647.
         */
        private int server_mtime;
        private int extent_tinyint1;
        private String path;
        private int extent_tinyint2;
        /**
         * Kept as a raw int with no boolean helper, so callers compare it themselves, unlike
         * FolderBean.FileBean.isdir().
         */
        private int isdir;
        private int local_mtime;
        /**
         * Held as a long here, while MkdirBean and UnzipBean hold their fs_id as a String.
         */
        private long fs_id;
        private String dlink;
        private int local_ctime;
        private int server_ctime;
        private String md5;
        /**
         * Size is a long, so values past the int range fit.
         */
        private long size;
        private int extent_tinyint4;
        private String server_filename;
        private String path_md5;
        private long extent_int3;
        private int extent_tinyint3;
        /**
         * Holds whatever list is passed to setBlock_list by reference; getBlock_list returns that
         * same object.
         */
        private List<String> block_list;
        private int errno;


        public int getCategory() {
            return category;
        }

        public String getFile_key() {
            return file_key;
        }

        public int getServer_mtime() {
            return server_mtime;
        }

        public int getExtent_tinyint1() {
            return extent_tinyint1;
        }

        public String getPath() {
            return path;
        }

        public int getExtent_tinyint2() {
            return extent_tinyint2;
        }

        public int getIsdir() {
            return isdir;
        }

        public int getLocal_mtime() {
            return local_mtime;
        }

        public long getFs_id() {
            return fs_id;
        }

        public String getDlink() {
            return dlink;
        }

        public int getLocal_ctime() {
            return local_ctime;
        }

        public int getServer_ctime() {
            return server_ctime;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }

        public int getExtent_tinyint4() {
            return extent_tinyint4;
        }

        public String getServer_filename() {
            return server_filename;
        }

        public String getPath_md5() {
            return path_md5;
        }

        /**
         * The field is a long but setExtent_int3 takes an int, so a value stored through the
         * setter is widened and stays within int range, while the field itself can hold larger
         * values.
         */
        public long getExtent_int3() {
            return extent_int3;
        }

        public int getExtent_tinyint3() {
            return extent_tinyint3;
        }

        public List<String> getBlock_list() {
            return block_list;
        }

        public int getErrno() {
            return errno;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setFile_key(String file_key) {
            this.file_key = file_key;
        }

        public void setServer_mtime(int server_mtime) {
            this.server_mtime = server_mtime;
        }

        public void setExtent_tinyint1(int extent_tinyint1) {
            this.extent_tinyint1 = extent_tinyint1;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setExtent_tinyint2(int extent_tinyint2) {
            this.extent_tinyint2 = extent_tinyint2;
        }

        public void setIsdir(int isdir) {
            this.isdir = isdir;
        }

        public void setLocal_mtime(int local_mtime) {
            this.local_mtime = local_mtime;
        }

        public void setFs_id(long fs_id) {
            this.fs_id = fs_id;
        }

        public void setDlink(String dlink) {
            this.dlink = dlink;
        }

        public void setLocal_ctime(int local_ctime) {
            this.local_ctime = local_ctime;
        }

        public void setServer_ctime(int server_ctime) {
            this.server_ctime = server_ctime;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setExtent_tinyint4(int extent_tinyint4) {
            this.extent_tinyint4 = extent_tinyint4;
        }

        public void setServer_filename(String server_filename) {
            this.server_filename = server_filename;
        }

        public void setPath_md5(String path_md5) {
            this.path_md5 = path_md5;
        }

        /**
         * Widens the int argument to the long field; for example, passing -1 stores -1L.
         */
        public void setExtent_int3(int extent_int3) {
            this.extent_int3 = extent_int3;
        }

        public void setExtent_tinyint3(int extent_tinyint3) {
            this.extent_tinyint3 = extent_tinyint3;
        }

        public void setBlock_list(List<String> block_list) {
            this.block_list = block_list;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }
    }
}
