package com.dorridex.reader.model.bean.mbox;

public class GroupInfoBean {

    private int errno;

    public int getErrno() {
        return errno;
    }
}
