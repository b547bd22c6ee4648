/*
 * Plain getter and setter holder for the result of creating a folder: errno, status, fs_id, path,
 * name, two int times and an isdir flag. It has no logic and no checks, and it stores fs_id as a
 * String while other beans in this package use a long.
 */
package com.dorridex.reader.model.bean.folder;

public class MkdirBean {

    private int errno;
    private String fs_id;
    private String path;
    private int ctime;
    private int mtime;
    private int status;
    private String name;
    private int isdir;

    public int getCtime() {
        return ctime;
    }

    public int getErrno() {
        return errno;
    }

    public String getFs_id() {
        return fs_id;
    }

    /**
     * Raw int with no boolean helper; callers decide what value means a directory.
     */
    public int getIsdir() {
        return isdir;
    }

    public int getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setFs_id(String fs_id) {
        this.fs_id = fs_id;
    }

    public void setIsdir(int isdir) {
        this.isdir = isdir;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
