/*
 * Holds the result of leaving a group; isSuccess reports true only when errno is 0, which also
 * holds for a bean whose errno was never set.
 */
package com.dorridex.reader.model.bean.mbox;

import java.util.List;

public class ExitGroupBean {

    private int errno;
    private long request_id;
    private int timestamp;
    /**
     * A wildcard list with no element type; nothing here reads its contents.
     */
    private List<?> groupinfo;

    public List<?> getGroupinfo() {
        return groupinfo;
    }
    public long getRequest_id() {
        return request_id;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public boolean isSuccess() {
        return errno == 0;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setGroupinfo(List<?> groupinfo) {
        this.groupinfo = groupinfo;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
