package com.dorridex.reader.model.bean.mbox;

public class RemoveFriendBean {

    private long request_id;
    private int errno;

    public long getRequest_id() {
        return request_id;
    }

    /**
     * Any errno other than zero counts as failure.
     */
    public boolean isSuccess() {
        return errno == 0;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }
}
