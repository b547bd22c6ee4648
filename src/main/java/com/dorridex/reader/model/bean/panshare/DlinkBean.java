/*
 * Binds a response made of an error code, a request id, a server time and a list of file entries.
 * Each entry carries its own metadata and a nested set of thumbnail URLs. Gson fills the list from
 * either of two JSON keys, and every field also has a setter, so instances can be built or
 * adjusted in code. Nothing validates values; missing fields keep Java defaults such as 0 and
 * null.
 */
package com.dorridex.reader.model.bean.panshare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DlinkBean {

    /**
     * errno defaults to 0 when the JSON omits it, so an absent code is indistinguishable from 0.
     */
    private int errno;
    private long request_id;
    /**
     * Declared int, unlike the long request_id. A JSON value outside int range makes Gson parsing
     * fail rather than wrap.
     */
    private int server_time;
    /**
     * Gson reads the array from either "list" or "dlink". If both keys are present, the one read
     * later overwrites the earlier. Serialization always writes the key "list".
     */
    @SerializedName(alternate = "dlink", value = "list")
    private List<ListBean> list;

    public int getErrno() {
        return errno;
    }

    /**
     * Returns null when neither key was present, so callers must check before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }


    public long getRequest_id() {
        return request_id;
    }

    public int getServer_time() {
        return server_time;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    /**
     * One file entry. Its numeric times are ints and its ids and sizes are longs, so each field
     * must fit its declared width or Gson parsing fails.
     */
    public static class ListBean {

        private int category;
        private String md5;
        private String context;
        private String path;
        /**
         * The extent fields are Strings, so Gson keeps a numeric JSON value as its text instead of
         * rejecting it.
         */
        private String extent_tinyint3;
        private String extent_int3;
        private int local_ctime;
        /**
         * A per-entry dlink sits here alongside the top-level list, which may also have been bound
         * from a "dlink" key.
         */
        private String dlink;
        private String extent_tinyint2;
        private String file_key;
        private String extent_tinyint4;
        /**
         * fs_id is a long here, while PublicShareIdBean's entries hold fs_id as a String. Moving
         * ids between the two needs an explicit conversion.
         */
        private long fs_id;
        private String headurl;
        /**
         * isdir is kept as a raw int rather than a boolean, so callers compare it against a number
         * themselves.
         */
        private int isdir;
        private int local_mtime;
        private String path_md5;
        private int resource_type;
        private int server_ctime;
        private String server_filename;
        /**
         * Null when the entry has no thumbs object; getThumbs then returns null.
         */
        private ThumbsBean thumbs;
        private int isenum;
        private String extent_tinyint1;
        /**
         * size is long, so values beyond int range are kept intact.
         */
        private long size;
        private int server_mtime;
        private String delete_fs_id;

        public int getCategory() {
            return category;
        }

        public String getContext() {
            return context;
        }

        public String getDelete_fs_id() {
            return delete_fs_id;
        }

        public String getDlink() {
            return dlink;
        }

        public String getExtent_int3() {
            return extent_int3;
        }

        public String getExtent_tinyint1() {
            return extent_tinyint1;
        }

        public String getExtent_tinyint2() {
            return extent_tinyint2;
        }

        public String getExtent_tinyint3() {
            return extent_tinyint3;
        }

        public String getExtent_tinyint4() {
            return extent_tinyint4;
        }

        public String getFile_key() {
            return file_key;
        }

        public long getFs_id() {
            return fs_id;
        }

        public String getHeadurl() {
            return headurl;
        }

        public int getIsdir() {
            return isdir;
        }

        public int getIsenum() {
            return isenum;
        }

        public int getLocal_ctime() {
            return local_ctime;
        }

        public int getLocal_mtime() {
            return local_mtime;
        }

        public String getMd5() {
            return md5;
        }

        public String getPath() {
            return path;
        }

        public String getPath_md5() {
            return path_md5;
        }

        public int getResource_type() {
            return resource_type;
        }

        public int getServer_ctime() {
            return server_ctime;
        }

        public String getServer_filename() {
            return server_filename;
        }

        public int getServer_mtime() {
            return server_mtime;
        }

        public long getSize() {
            return size;
        }

        public ThumbsBean getThumbs() {
            return thumbs;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setDelete_fs_id(String delete_fs_id) {
            this.delete_fs_id = delete_fs_id;
        }

        public void setDlink(String dlink) {
            this.dlink = dlink;
        }

        public void setExtent_int3(String extent_int3) {
            this.extent_int3 = extent_int3;
        }

        public void setExtent_tinyint1(String extent_tinyint1) {
            this.extent_tinyint1 = extent_tinyint1;
        }

        public void setExtent_tinyint2(String extent_tinyint2) {
            this.extent_tinyint2 = extent_tinyint2;
        }

        public void setExtent_tinyint3(String extent_tinyint3) {
            this.extent_tinyint3 = extent_tinyint3;
        }

        public void setExtent_tinyint4(String extent_tinyint4) {
            this.extent_tinyint4 = extent_tinyint4;
        }

        public void setFile_key(String file_key) {
            this.file_key = file_key;
        }

        public void setFs_id(long fs_id) {
            this.fs_id = fs_id;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public void setIsdir(int isdir) {
            this.isdir = isdir;
        }

        public void setIsenum(int isenum) {
            this.isenum = isenum;
        }

        public void setLocal_ctime(int local_ctime) {
            this.local_ctime = local_ctime;
        }

        public void setLocal_mtime(int local_mtime) {
            this.local_mtime = local_mtime;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPath_md5(String path_md5) {
            this.path_md5 = path_md5;
        }

        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        public void setServer_ctime(int server_ctime) {
            this.server_ctime = server_ctime;
        }

        public void setServer_filename(String server_filename) {
            this.server_filename = server_filename;
        }

        public void setServer_mtime(int server_mtime) {
            this.server_mtime = server_mtime;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setThumbs(ThumbsBean thumbs) {
            this.thumbs = thumbs;
        }

        /**
         * Holds four optional URL strings, each null when absent. This class is separate from
         * PublicShareIdBean's ThumbsBean of the same shape, so the two are not interchangeable.
         */
        public static class ThumbsBean {

            private String icon;
            private String url1;
            private String url2;
            private String url3;

            public String getIcon() {
                return icon;
            }

            public String getUrl1() {
                return url1;
            }

            public String getUrl2() {
                return url2;
            }

            public String getUrl3() {
                return url3;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setUrl1(String url1) {
                this.url1 = url1;
            }

            public void setUrl2(String url2) {
                this.url2 = url2;
            }

            public void setUrl3(String url3) {
                this.url3 = url3;
            }
        }
    }
}
