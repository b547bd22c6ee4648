/*
 * Holds one page of friends: the FriendBean records, an errno, a request id and has_more as a raw
 * int.
 */
package com.dorridex.reader.model.bean.mbox;

import java.util.List;

public class FriendListBean {

    private int errno;
    /**
     * An int rather than a boolean, so callers compare its value themselves; nothing here
     * interprets it.
     */
    private int has_more;
    private long request_id;
    private List<FriendBean> records;

    public int getErrno() {
        return errno;
    }

    public int getHas_more() {
        return has_more;
    }

    public List<FriendBean> getRecords() {
        return records;
    }

    public long getRequest_id() {
        return request_id;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public void setRecords(List<FriendBean> records) {
        this.records = records;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }
}
