/*
 * Holds one page of archive contents: a request_id, a total count, a time string and a list of
 * ZipFileBean entries with name, size and directory flag. total is kept as its own field and is
 * not computed from the list, so the two can differ.
 */
package com.dorridex.reader.model.bean.folder;

import java.util.List;

public class ZipListBean {

    private long request_id;
    private int total;
    /**
     * Has a getter but no setter, so only code that writes the field directly can change it.
     */
    private String time;
    /**
     * Null until setList is called; the getter returns the same list object.
     */
    private List<ZipFileBean> list;

    public List<ZipFileBean> getList() {
        return list;
    }

    public long getRequest_id() {
        return request_id;
    }

    public String getTime() {
        return time;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ZipFileBean> list) {
        this.list = list;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ZipFileBean {

        private long size;
        private int isdir;
        private String file_name;

        public String getFile_name() {
            return file_name;
        }

        public long getSize() {
            return size;
        }

        /**
         * Only the value 1 means a directory; for example, 0 or 2 both give false.
         */
        public boolean isdir() {
            return 1 == isdir;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setIsdir(int isdir) {
            this.isdir = isdir;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
