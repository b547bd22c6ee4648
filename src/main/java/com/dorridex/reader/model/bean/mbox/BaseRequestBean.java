/*
 * Common status holder: a request id plus errno, where isSuccess treats only 0 as success,
 * including an errno never set.
 */
package com.dorridex.reader.model.bean.mbox;

public class BaseRequestBean {

    private int errno;
    private long request_id;

    public long getRequest_id() {
        return request_id;
    }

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
