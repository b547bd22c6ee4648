/*
 * Holds one page of a listing response: the inherited errno fields tell whether the call worked,
 * info carries count and paging values, and list holds FolderBean.FileBean entries.
 */
package com.dorridex.reader.model.bean;

import com.dorridex.reader.model.bean.folder.FolderBean;

import java.util.List;

public class GarbageListBean extends PanBaseBean {

    private InfoBean info;
    private List<FolderBean.FileBean> list;

    public InfoBean getInfo() {
        return info;
    }

    public List<FolderBean.FileBean> getList() {
        return list;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setList(List<FolderBean.FileBean> list) {
        this.list = list;
    }

    /**
     * count, has_more and next_index are stored exactly as given; nothing here checks that count
     * matches the size of list.
     */
    public static class InfoBean {

        private int count;
        private boolean has_more;
        private int next_index;

        public int getCount() {
            return count;
        }

        public int getNext_index() {
            return next_index;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public void setNext_index(int next_index) {
            this.next_index = next_index;
        }
    }

}
