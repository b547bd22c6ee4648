/*
 * Plain data holder for the outcome of a delete: a top-level errno and request_id, plus a list of
 * InfoBean entries that each pair a path with its own errno. Fields are reached only through
 * getter and setter pairs with no checks, so info stays null until it is set.
 */
package com.dorridex.reader.model.bean.folder;

import java.util.List;

public class DeleteFileBean {

    private int errno;
    private long request_id;
    private List<InfoBean> info;

    public int getErrno() {
        return errno;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public long getRequest_id() {
        return request_id;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    /**
     * One entry per path, so a caller can check each path's errno apart from the top-level one.
     */
    public static class InfoBean {

        private int errno;
        private String path;

        public int getErrno() {
            return errno;
        }

        public String getPath() {
            return path;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
