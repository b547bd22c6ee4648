package com.dorridex.reader.model.bean.mbox;

import java.util.List;

/**
 * One page of my share groups; has_more is an int flag as in FriendListBean.
 */
public class GroupListBean {

    private int errno;
    /**
     * 1 means more pages. A missing key reads as 0, the same as none.
     */
    private int has_more;
    private List<ShareGroupBean> records;

    public int getErrno() {
        return errno;
    }

    public int getHas_more() {
        return has_more;
    }

    public List<ShareGroupBean> getRecords() {
        return records;
    }
}
