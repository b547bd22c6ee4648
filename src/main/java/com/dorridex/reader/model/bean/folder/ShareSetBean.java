/*
 * Plain getter and setter holder for the result of setting up a share: errno, shareid, request_id,
 * a link, a short URL, an int ctime and a premis flag. Nothing is derived or checked, so unset
 * fields read as 0, null or false.
 */
package com.dorridex.reader.model.bean.folder;

public class ShareSetBean {

    private int errno;
    private long shareid;
    private String link;
    private long request_id;
    private String shorturl;
    private int ctime;
    /**
     * The only boolean field in this bean, read through isPremis rather than a getter named get.
     */
    private boolean premis;

    public int getCtime() {
        return ctime;
    }

    public int getErrno() {
        return errno;
    }

    public String getLink() {
        return link;
    }

    public long getRequest_id() {
        return request_id;
    }

    public long getShareid() {
        return shareid;
    }

    public String getShorturl() {
        return shorturl;
    }

    public boolean isPremis() {
        return premis;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPremis(boolean premis) {
        this.premis = premis;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setShareid(long shareid) {
        this.shareid = shareid;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }
}
