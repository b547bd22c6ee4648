package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.module.mbox.MboxItem;

/**
 * A share group shown in the mbox list; isGroup is always true for it.
 */
public class ShareGroupBean implements MboxItem {

    public String gid;
    public String n;
    public int t;
    public String objectId;
    /**
     * Starts true for every new instance.
     */
    public boolean v = true;

    private String uk;
    private int fc;
    private String s;

    public int getFileCount() {
        return fc;
    }

    @Override
    public String getId() {
        return getGid();
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    public String getGid() {
        return gid;
    }

    public String getInvite_short() {
        return s;
    }

    public String getUk() {
        return uk;
    }

    @Override
    public String getName() {
        return n;
    }

    public int getNotRead() {
        // Always zero; no unread count is kept for groups.
        return 0;
    }

    @Override
    public int getTime() {
        return t;
    }

    public void setFileCount(int fc) {
        this.fc = fc;
    }

    public void setInvite_short(String s) {
        this.s = s;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }
}
