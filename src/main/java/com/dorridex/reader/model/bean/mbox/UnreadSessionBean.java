package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.model.bean.folder.FolderBean;

import java.util.List;

/**
 * Unread-session reply; cursor is kept as a string for the next page request.
 */
public class UnreadSessionBean {

    private String cursor;
    private int errno;
    /**
     * Raw int with no boolean helper; read it as the reply sends it.
     */
    private int has_more;
    private long request_id;
    private List<RecordsBean> records;

    public String getCursor() {
        return cursor;
    }

    public int getErrno() {
        return errno;
    }

    public int getHas_more() {
        return has_more;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public long getRequest_id() {
        return request_id;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    /**
     * One unread session per friend.
     */
    public static class RecordsBean {

        private String uname;
        private int follow_flag;
        private int black_flag;
        /**
         * uk here is a long, while other replies keep it as a string; convert before comparing.
         */
        private long uk;
        private String remark;
        private String priority_name;
        private String avatar_url;
        /**
         * Held as int, unlike the long times in UnreadFriendBean.
         */
        private int time;
        private String nick_name;
        /**
         * The unread count of this session.
         */
        private int count;
        private String msg_id;
        /**
         * Attachments use the shared folder file type, not a nested bean.
         */
        private List<FolderBean.FileBean> file_list;
        private String msg;

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getBlack_flag() {
            return black_flag;
        }

        public int getCount() {
            return count;
        }

        public List<FolderBean.FileBean> getFile_list() {
            return file_list;
        }

        public int getFollow_flag() {
            return follow_flag;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPriority_name() {
            return priority_name;
        }

        public String getRemark() {
            return remark;
        }

        public int getTime() {
            return time;
        }

        public long getUk() {
            return uk;
        }

        public String getUname() {
            return uname;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setBlack_flag(int black_flag) {
            this.black_flag = black_flag;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFile_list(List<FolderBean.FileBean> file_list) {
            this.file_list = file_list;
        }

        public void setFollow_flag(int follow_flag) {
            this.follow_flag = follow_flag;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPriority_name(String priority_name) {
            this.priority_name = priority_name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUk(long uk) {
            this.uk = uk;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
