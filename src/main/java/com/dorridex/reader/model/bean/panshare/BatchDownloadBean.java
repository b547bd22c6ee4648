/*
 * Adds one settable dlink string to whatever PanBaseBean already holds.
 */
package com.dorridex.reader.model.bean.panshare;

import com.dorridex.reader.model.bean.PanBaseBean;

public class BatchDownloadBean extends PanBaseBean {
    private String dlink;
    public String getDlink() {
        return dlink;
    }

    public void setDlink(String dlink) {
        this.dlink = dlink;
    }
}
