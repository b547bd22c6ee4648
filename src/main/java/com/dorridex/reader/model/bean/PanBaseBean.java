/*
 * Shared base for responses that carry errno, err_msg and request_id; subclasses inherit
 * isSuccess.
 */
package com.dorridex.reader.model.bean;

public class PanBaseBean {

    private String err_msg;
    private int errno;
    private long request_id;

    public String getErr_msg() {
        return err_msg;
    }

    public int getErrno() {
        return errno;
    }

    public long getRequest_id() {
        return request_id;
    }

    /**
     * Success means errno is exactly zero; since errno is a primitive, a freshly built or unfilled
     * object reports success.
     */
    public boolean isSuccess() {
        return errno == 0;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }
}
