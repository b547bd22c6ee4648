package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.model.bean.folder.FolderBean;

import java.util.List;

/**
 * Pull reply with public fields, filled by field name. Each session carries its own record list.
 */
public class MsgPullBean {

    public int errno;
    public String newno;
    public String show_msg;
    public int timestamp;
    public List<SessionsBean> sessions;

    public static class SessionsBean {

        /**
         * Here has_more is a real boolean, unlike the 0/1 ints in the other replies.
         */
        public boolean has_more;
        public String sessionid;
        public String sessionname;
        public int unreadcount;
        public int sessiontype;
        public List<MsgrecordBean> msgrecord;

        public static class MsgrecordBean {

            public String displayname;
            public long from_uk;
            public String groupid;
            public String msg;
            public String msgid;
            public int msgtype;
            public int sendtype;
            public String sessionid;
            public List<FolderBean.FileBean> file_list;
            public int is_official;
            /**
             * Cursor of the record, kept as a long.
             */
            public long cursor;

        }
    }
}
