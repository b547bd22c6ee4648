/*
 * Holds a page of the user's own share records, with paging values and a list, and inherits common
 * response fields from PanBaseBean. Each record maps onto PanshareItem. The display name is the
 * last segment of typicalPath, the time is ctime, and the folder flag and category both come from
 * typicalCategory. Size is always zero, and neither icon nor photo is provided.
 */
package com.dorridex.reader.model.bean.panshare;

import android.text.TextUtils;

import com.dorridex.reader.model.bean.PanBaseBean;
import com.dorridex.reader.module.panshare.PanshareItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取已经分享的文件列表
 */
public class ShareRecordBean extends PanBaseBean {
    /**
     * Paging values are kept as received; nothing here requests or advances pages.
     */
    private int count;
    private int nextpage;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getNextpage() {
        return nextpage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNextpage(int nextpage) {
        this.nextpage = nextpage;
    }

    public static class ListBean implements PanshareItem {
        private int appId;
        private String bitmap;
        private int channel;
        private int ctime;
        private String description;
        /**
         * Declared as Object, so it holds whatever loosely typed value the parser produces, and
         * callers must check its runtime type before using it.
         */
        private Object dtime;
        private int expiredType;
        private long ip;
        private int is_card;
        private String name;
        private String passwd;
        private String port;
        private String publicChannel;
        /**
         * Maps the JSON key "public", which is a Java keyword; unlike in PublicShareListBean, it
         * is an int here.
         */
        @SerializedName("public")
        private int publicX;
        private String shorturl;
        private int status;
        private String tplId;
        /**
         * Serves as both the category and the folder flag: isdir is true only for -1, so the
         * default 0 reads as a file.
         */
        private int typicalCategory;
        /**
         * The display name is taken from the last path segment of this value.
         */
        private String typicalPath;
        private int vCnt;
        private int tCnt;
        private int dCnt;
        private long shareId;
        private String shortlink;
        /**
         * Element type is left open, so items arrive in whatever form the parser gives.
         */
        private List<?> channelInfo;
        private List<String> fsIds;
        private String tag;
        private String shareinfo;

        public int getAppId() {
            return appId;
        }

        public String getBitmap() {
            return bitmap;
        }

        @Override
        public int getCategory() {
            // Returns typicalCategory, so a folder share reports -1 as its category.
            return typicalCategory;
        }

        public int getChannel() {
            return channel;
        }

        public List<?> getChannelInfo() {
            return channelInfo;
        }

        public int getCtime() {
            return ctime;
        }

        public int getDCnt() {
            return dCnt;
        }

        public String getDescription() {
            return description;
        }

        public Object getDtime() {
            return dtime;
        }

        public int getExpiredType() {
            return expiredType;
        }

        public List<String> getFsIds() {
            return fsIds;
        }

        @Override
        public String getIconUrl() {
            // Share records carry no thumbnail, so both icon and photo URLs are always null.
            return null;
        }

        public long getIp() {
            return ip;
        }

        public int getIs_card() {
            return is_card;
        }

        public String getName() {
            return name;
        }

        public String getPasswd() {
            return passwd;
        }

        @Override
        public String getPhotoUrl() {
            return null;
        }

        public String getPort() {
            return port;
        }

        public String getPublicChannel() {
            return publicChannel;
        }

        public int getPublicX() {
            return publicX;
        }

        @Override
        public String getServer_filename() {
            // Returns the text after the last slash: "/docs/a/report.pdf" gives "report.pdf" and
            // "/docs/a/" gives an empty string. Null, empty or slash-free values come back
            // unchanged.
            if (!TextUtils.isEmpty(typicalPath) && typicalPath.contains("/")) {
                return typicalPath.substring(typicalPath.lastIndexOf("/") + 1);
            }
            return typicalPath;
        }

        @Override
        public long getServer_mtime() {
            // The int ctime is widened to long and serves as the item's modification time.
            return ctime;
        }

        public long getShareId() {
            return shareId;
        }

        public String getShareinfo() {
            return shareinfo;
        }

        public String getShortlink() {
            return shortlink;
        }

        public String getShorturl() {
            return shorturl;
        }

        @Override
        public long getSize() {
            // Always 0, because these records carry no size, even though fsIds may list several
            // files.
            return 0;
        }

        public int getStatus() {
            return status;
        }

        public int getTCnt() {
            return tCnt;
        }

        public String getTag() {
            return tag;
        }

        public String getTplId() {
            return tplId;
        }

        public int getTypicalCategory() {
            return typicalCategory;
        }

        public String getTypicalPath() {
            return typicalPath;
        }

        public int getVCnt() {
            return vCnt;
        }

        @Override
        public boolean isdir() {
            // Follows the -1 rule set out for typicalCategory; nothing reads dCnt or fsIds here.
            return -1 == typicalCategory;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setBitmap(String bitmap) {
            this.bitmap = bitmap;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setChannelInfo(List<?> channelInfo) {
            this.channelInfo = channelInfo;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setDCnt(int dCnt) {
            this.dCnt = dCnt;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDtime(Object dtime) {
            this.dtime = dtime;
        }

        public void setExpiredType(int expiredType) {
            this.expiredType = expiredType;
        }

        public void setFsIds(List<String> fsIds) {
            this.fsIds = fsIds;
        }

        public void setIp(long ip) {
            this.ip = ip;
        }

        public void setIs_card(int is_card) {
            this.is_card = is_card;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setPublicChannel(String publicChannel) {
            this.publicChannel = publicChannel;
        }

        public void setPublicX(int publicX) {
            this.publicX = publicX;
        }

        public void setShareId(long shareId) {
            this.shareId = shareId;
        }

        public void setShareinfo(String shareinfo) {
            this.shareinfo = shareinfo;
        }

        public void setShortlink(String shortlink) {
            this.shortlink = shortlink;
        }

        public void setShorturl(String shorturl) {
            this.shorturl = shorturl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTCnt(int tCnt) {
            this.tCnt = tCnt;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTplId(String tplId) {
            this.tplId = tplId;
        }

        public void setTypicalCategory(int typicalCategory) {
            this.typicalCategory = typicalCategory;
        }

        public void setTypicalPath(String typicalPath) {
            this.typicalPath = typicalPath;
        }

        public void setVCnt(int vCnt) {
            this.vCnt = vCnt;
        }
    }
}
