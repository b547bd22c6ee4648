/*
 * Holds a total, a request id and a list of MagnetInfoBean entries, each with a file name and a
 * size.
 */
package com.dorridex.reader.model.bean;

import java.util.List;

public class MagnetInfo {

    /**
     * total is stored apart from magnet_info, so nothing keeps it equal to the list's size.
     */
    private int total;
    private long request_id;
    private List<MagnetInfoBean> magnet_info;

    public List<MagnetInfoBean> getMagnet_info() {
        return magnet_info;
    }

    public long getRequest_id() {
        return request_id;
    }

    public int getTotal() {
        return total;
    }

    public void setMagnet_info(List<MagnetInfoBean> magnet_info) {
        this.magnet_info = magnet_info;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class MagnetInfoBean {

        private String file_name;
        /**
         * size is a String rather than a number, so callers must parse it before any arithmetic or
         * numeric sorting.
         */
        private String size;

        public String getFile_name() {
            return file_name;
        }

        public String getSize() {
            return size;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
