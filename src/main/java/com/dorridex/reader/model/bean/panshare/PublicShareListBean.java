/*
 * Holds a parsed page of public shares: a reported total count and a list of share records. Each
 * record is adapted to PanshareItem. Its name comes from its title, its time from feed_time, and
 * both its size and its folder flag are computed from the files it lists. The nested file entries
 * keep their own fields, and their path is normalized on read by FormatUtils. Callers get these
 * values through plain getters; nothing in these classes fetches data or checks it.
 */
package com.dorridex.reader.model.bean.panshare;

import com.dorridex.reader.module.panshare.PanshareItem;
import com.dorridex.reader.util.FormatUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公开分享目录列表
 */
public class PublicShareListBean {
    private int errno;
    private long request_id;
    /**
     * Stored as reported and independent of how many records this page holds, so it can be larger
     * than records.size().
     */
    private int total_count;
    private List<RecordsBean> records;

    public int getErrno() {
        return errno;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public long getRequest_id() {
        return request_id;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * One public share entry in the list, with its owner, counters and the files it contains;
     * adapted to PanshareItem so it shares views with the user's own share records.
     */
    public static class RecordsBean implements PanshareItem {
        /**
         * Also used as the display name through getServer_filename.
         */
        private String title;
        private String shareid;
        private long uk;
        private String desc;
        private String feed_type;
        private String source_id;
        /**
         * Used unchanged as the item's modification time.
         */
        private long feed_time;
        private int category;
        private String data_id;
        private String source_uid;
        private String shorturl;
        private int third;
        /**
         * Stored as received. getSize and isdir use filelist instead, so they reflect only the
         * files actually listed and not these counters.
         */
        private int filecount;
        /**
         * The JSON key "public" is a Java keyword, so Gson maps it onto publicX through this
         * annotation; here it is kept as a String.
         */
        @SerializedName("public")
        private String publicX;
        private int clienttype;
        private String avatar_url;
        private String username;
        private int dir_cnt;
        private int tCnt;
        private int dCnt;
        private int vCnt;
        /**
         * May be null; getSize and isdir both check for that before iterating.
         */
        private List<FilelistBean> filelist;

        public String getAvatar_url() {
            return avatar_url;
        }

        @Override
        public String getIconUrl() {
            // Public share records carry no thumbnail, so both icon and photo are always null; the
            // sharer's picture is available separately through getAvatar_url.
            return null;
        }

        @Override
        public String getPhotoUrl() {
            return null;
        }

        @Override
        public String getServer_filename() {
            // A share has no single file name, so its title stands in for one.
            return title;
        }

        /**
         * feed_time, in seconds like the other entries' mtime.
         */
        @Override
        public long getServer_mtime() {
            return feed_time;
        }

        /**
         * The sizes of the listed files added up.
         */
        @Override
        public long getSize() {
            // Starts at 0, so a null or empty filelist gives 0; for example, entries of 1024 and
            // 2048 bytes give 3072. A folder entry adds only its own size field, and nothing below
            // it is counted.
            long size = 0;
            if (filelist != null) {
                for (FilelistBean file : filelist) {
                    size += file.getSize();
                }
            }
            return size;
        }

        /**
         * A share of one folder.
         */
        @Override
        public boolean isdir() {
            // True only when the list holds exactly one entry and that entry is a folder. Two
            // folders, a single file, an empty list or a null list all give false, even when
            // dir_cnt is nonzero.
            return filelist != null && filelist.size() == 1 && filelist.get(0).isdir();
        }

        public int getCategory() {
            return category;
        }

        public int getClienttype() {
            return clienttype;
        }

        public int getDCnt() {
            return dCnt;
        }

        public String getData_id() {
            return data_id;
        }

        public String getDesc() {
            return desc;
        }

        public int getDir_cnt() {
            return dir_cnt;
        }

        public long getFeed_time() {
            return feed_time;
        }

        public String getFeed_type() {
            return feed_type;
        }

        public int getFilecount() {
            return filecount;
        }

        public List<FilelistBean> getFilelist() {
            return filelist;
        }

        public String getPublicX() {
            return publicX;
        }

        public String getShareid() {
            return shareid;
        }

        public String getShorturl() {
            return shorturl;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getSource_uid() {
            return source_uid;
        }

        public int getTCnt() {
            return tCnt;
        }

        public int getThird() {
            return third;
        }

        public String getTitle() {
            return title;
        }

        public long getUk() {
            return uk;
        }

        public String getUsername() {
            return username;
        }

        public int getVCnt() {
            return vCnt;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setClienttype(int clienttype) {
            this.clienttype = clienttype;
        }

        public void setDCnt(int dCnt) {
            this.dCnt = dCnt;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDir_cnt(int dir_cnt) {
            this.dir_cnt = dir_cnt;
        }

        public void setFeed_time(long feed_time) {
            this.feed_time = feed_time;
        }

        public void setFeed_type(String feed_type) {
            this.feed_type = feed_type;
        }

        public void setFilecount(int filecount) {
            this.filecount = filecount;
        }

        public void setFilelist(List<FilelistBean> filelist) {
            this.filelist = filelist;
        }

        public void setPublicX(String publicX) {
            this.publicX = publicX;
        }

        public void setShareid(String shareid) {
            this.shareid = shareid;
        }

        public void setShorturl(String shorturl) {
            this.shorturl = shorturl;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public void setSource_uid(String source_uid) {
            this.source_uid = source_uid;
        }

        public void setTCnt(int tCnt) {
            this.tCnt = tCnt;
        }

        public void setThird(int third) {
            this.third = third;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUk(int uk) {
            this.uk = uk;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVCnt(int vCnt) {
            this.vCnt = vCnt;
        }

        /**
         * One file or folder inside a public share; RecordsBean reads its size and isdir.
         */
        public static class FilelistBean {
            private int category;
            private String server_filename;
            private int isdir;
            private long size;
            /**
             * Kept as a string and never parsed here, so RecordsBean uses feed_time and not this
             * value.
             */
            private String time_stamp;
            private String path;
            private String thumburl;
            private String md5;
            private String fs_id;
            private String sign;

            public int getCategory() {
                return category;
            }

            public String getFs_id() {
                return fs_id;
            }

            public String getMd5() {
                return md5;
            }

            public String getPath() {
                // Returns the stored path after it goes through FormatUtils.formatPath, so the
                // result can differ from what setPath received; the other getters return their
                // fields unchanged.
                return FormatUtils.formatPath(path);
            }

            public String getServer_filename() {
                return server_filename;
            }

            public String getSign() {
                return sign;
            }

            public long getSize() {
                return size;
            }

            public String getThumburl() {
                return thumburl;
            }

            public String getTime_stamp() {
                return time_stamp;
            }

            public boolean isdir() {
                // Only 1 means folder, and RecordsBean.isdir relies on this when the list holds a
                // single entry.
                return 1 == isdir;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public void setFs_id(String fs_id) {
                this.fs_id = fs_id;
            }

            public void setIsdir(int isdir) {
                this.isdir = isdir;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setServer_filename(String server_filename) {
                this.server_filename = server_filename;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public void setTime_stamp(String time_stamp) {
                this.time_stamp = time_stamp;
            }
        }
    }
}
