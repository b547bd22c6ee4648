/*
 * Holds an unzip result that reports failure through error_code and error_msg instead of an errno
 * field. The payload is nested two levels deep: extra is a ListBean whose list field holds a
 * single FileBean, not a collection. All levels are plain getter and setter holders, so any level
 * can be null when it is absent.
 */
package com.dorridex.reader.model.bean.folder;

public class UnzipBean {

    private ListBean extra;
    private int error_code;
    private String error_msg;
    /**
     * Stored as a double, unlike the long request_id in DeleteFileBean and ShareSetBean.
     */
    private double request_id;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * May be null, so callers reading getExtra().getList() need to check each step.
     */
    public ListBean getExtra() {
        return extra;
    }

    public double getRequest_id() {
        return request_id;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setExtra(ListBean extra) {
        this.extra = extra;
    }

    public void setRequest_id(double request_id) {
        this.request_id = request_id;
    }

    public static class ListBean {

        /**
         * Despite its name this holds one FileBean, not a list.
         */
        private FileBean list;

        public FileBean getList() {
            return list;
        }

        public void setList(FileBean list) {
            this.list = list;
        }

        /**
         * Describes the one file the unzip produced; fs_id is a String here, and the times are
         * int.
         */
        public static class FileBean {

            private long size;
            private int ctime;
            private int isdir;
            private String path;
            private String fs_id;
            private int mtime;
            private String md5;

            public int getCtime() {
                return ctime;
            }

            public String getFs_id() {
                return fs_id;
            }

            public int getIsdir() {
                return isdir;
            }

            public String getMd5() {
                return md5;
            }

            public int getMtime() {
                return mtime;
            }

            public String getPath() {
                return path;
            }

            public long getSize() {
                return size;
            }

            public void setCtime(int ctime) {
                this.ctime = ctime;
            }

            public void setFs_id(String fs_id) {
                this.fs_id = fs_id;
            }

            public void setIsdir(int isdir) {
                this.isdir = isdir;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setMtime(int mtime) {
                this.mtime = mtime;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setSize(long size) {
                this.size = size;
            }
        }
    }
}
