package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.module.mbox.share.ShareItem;
import com.dorridex.reader.module.panshare.PanshareItem;

import java.util.List;

/**
 * Share-info reply; each record adapts to both the share list and the pan-share list.
 */
public class ShareInfoBean {

    private int errno;
    private int has_more;

    private List<RecordsBean> records;

    public int getErrno() {
        return errno;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public boolean hasMore() {
        // Only the exact value 1 means more pages; 0 or any other value means none.
        return 1 == has_more;
    }

    public static class RecordsBean implements ShareItem, PanshareItem {
        private int category;
        private String dlink;
        private String fs_id;
        private int isdir;
        private String md5;
        private String path;
        private String server_filename;
        private long server_mtime;
        private long size;
        private ThumbsBean thumbs;

        @Override
        public int getCategory() {
            return category;
        }

        public String getDlink() {
            return dlink;
        }

        public String getFs_id() {
            return fs_id;
        }

        @Override
        public String getFsid() {
            return fs_id;
        }

        @Override
        public String getIconUrl() {
            if (thumbs != null) {
                return thumbs.getUrl2();
            }

            return null;
        }

        public String getMd5() {
            return md5;
        }

        @Override
        public String getMsgid() {
            return null;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String getPhotoUrl() {
            if (thumbs != null) {
                return thumbs.getUrl3();
            }

            return null;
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
        public String getUk() {
            return null;
        }

        @Override
        public boolean isdir() {
            // Only 1 marks a folder.
            return 1 == isdir;
        }

        public static class ThumbsBean {
            private String url2;
            private String url3;

            public String getUrl2() {
                return url2;
            }

            public String getUrl3() {
                return url3;
            }
        }
    }
}
