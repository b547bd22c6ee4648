/*
 * Holds the parsed response for the contents of a shared folder: a few response-level values and a
 * list of entries. Each entry is exposed through the PanshareItem methods, which give its name,
 * size, modification time, category, folder flag and image URLs. The image URLs are read from an
 * optional nested thumbnails object. Only getters and setters are defined; nothing here fetches,
 * validates or changes the data beyond those getters.
 */
package com.dorridex.reader.model.bean.panshare;

import com.dorridex.reader.module.panshare.PanshareItem;

import java.util.List;

/**
 * 共享目录详情
 */
public class PublicShareInfoBean {
    /**
     * Response-level status and request metadata. The list may be null if it was never set, and
     * nothing here replaces it with an empty list, so callers should check before iterating.
     */
    private int errno;
    private long request_id;
    private int server_time;
    private List<ListBean> list;

    public int getErrno() {
        return errno;
    }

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
     * One file or folder inside the shared directory, with its raw fields mapped onto PanshareItem
     * for code that handles every kind of share item the same way.
     */
    public static class ListBean implements PanshareItem {
        private int server_ctime;
        private long size;
        private String docpreview;
        private int category;
        private int local_ctime;
        private int local_mtime;
        private String path;
        private String server_filename;
        private long server_mtime;
        /**
         * The folder flag is kept as the raw int; the PanshareItem view turns it into a boolean in
         * isdir.
         */
        private int isdir;
        private String md5;
        private String fs_id;
        /**
         * Optional nested object; the icon and photo getters return null when it is absent.
         */
        private ThumbsBean thumbs;

        @Override
        public int getCategory() {
            return category;
        }

        public String getDocpreview() {
            return docpreview;
        }

        public String getFs_id() {
            return fs_id;
        }

        @Override
        public String getIconUrl() {
            // The icon comes from url2; the photo getter uses url3 from the same object. The
            // result is null when thumbs is missing, and also when thumbs exists but that URL is
            // null.
            if (null != getThumbs()) {
                return getThumbs().getUrl2();
            }
            return null;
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

        @Override
        public String getPhotoUrl() {
            if (null != getThumbs()) {
                return getThumbs().getUrl3();
            }
            return null;
        }

        public int getServer_ctime() {
            return server_ctime;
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

        @Override
        public boolean isdir() {
            // Only the value 1 counts as a folder, so the default 0 and any other value read as a
            // file.
            return 1 == isdir;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setDocpreview(String docpreview) {
            this.docpreview = docpreview;
        }

        public void setFs_id(String fs_id) {
            this.fs_id = fs_id;
        }

        public void setIsdir(int isdir) {
            this.isdir = isdir;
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

        public void setServer_ctime(int server_ctime) {
            this.server_ctime = server_ctime;
        }

        public void setServer_filename(String server_filename) {
            this.server_filename = server_filename;
        }

        public void setServer_mtime(long server_mtime) {
            this.server_mtime = server_mtime;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setThumbs(ThumbsBean thumbs) {
            this.thumbs = thumbs;
        }

        /**
         * Holds two thumbnail URLs; getIconUrl reads url2 and getPhotoUrl reads url3.
         */
        public static class ThumbsBean {
            private String url3;
            private String url2;

            public String getUrl2() {
                return url2;
            }

            public String getUrl3() {
                return url3;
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
