package com.dorridex.reader.model.bean.mbox;

import java.util.List;

/**
 * Unread friend records; errno handling comes from BaseRequestBean.
 */
public class UnreadFriendBean extends BaseRequestBean {

    public int timestamp;

    public List<RecordsBean> records;

    public static class RecordsBean {
        public String msg_id;
        public int follow_flag;
        public String avatar_url;
        public String uname;
        public int status;
        public long ctime;
        public String nick_name;
        public String intro;
        public long mtime;
        public String priority_name;
        public String remark;
        public String uk;
    }
}
