package com.dorridex.reader.model.bean.mbox;

import android.text.TextUtils;

import com.dorridex.reader.module.mbox.chat.ChatMessage;

import java.util.List;

/**
 * Response of a message-list request. Fields are filled by name from the reply, so field names
 * must keep their snake_case spelling.
 */
public class MsgListBean {

    private int errno;
    /**
     * Kept as a raw int, with no boolean helper, unlike ShareInfoBean and ShareListBean.
     */
    private int has_more;
    private long last_msg_time;
    private RecordsBean records;
    private long request_id;
    private int timestamp;

    public int getErrno() {
        return errno;
    }

    public int getHas_more() {
        return has_more;
    }

    public long getLast_msg_time() {
        return last_msg_time;
    }

    public RecordsBean getRecords() {
        return records;
    }

    public long getRequest_id() {
        return request_id;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public void setLast_msg_time(long last_msg_time) {
        this.last_msg_time = last_msg_time;
    }

    public void setRecords(RecordsBean records) {
        this.records = records;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Holds one page of messages; msg_list may be null when the reply omits it.
     */
    public static class RecordsBean {

        private int msg_count;
        private List<MsgBean> msg_list;

        public int getMsg_count() {
            return msg_count;
        }

        public List<MsgBean> getMsg_list() {
            return msg_list;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public void setMsg_list(List<MsgBean> msg_list) {
            this.msg_list = msg_list;
        }

        /**
         * One chat message, adapted to ChatMessage so the chat screen can show it without knowing
         * this reply's layout.
         */
        public static class MsgBean implements ChatMessage {

            private String avatar_url;
            private List<FileListBean> file_list;
            private String group_id;
            private String msg_content;
            /**
             * Held as a string; getTime parses it, so it must hold decimal digits only.
             */
            private String msg_ctime;
            private String msg_id;
            private int msg_status;
            private MsgTplBean msg_tpl;
            private int msg_type;
            private String nick_name;
            private String uk;
            private String uname;

            public String getAvatar_url() {
                return avatar_url;
            }

            public List<FileListBean> getFile_list() {
                return file_list;
            }

            public String getGroup_id() {
                return group_id;
            }

            @Override
            public String getIconUrl() {
                return getAvatar_url();
            }

            @Override
            public String getMsg() {
                String msg = getMsg_content();

                if (TextUtils.isEmpty(msg) && file_list != null && file_list.size() > 0) {
                    // The caption reads from the field directly; a null server_filename shows as
                    // the text "null".
                    msg = "分享文件： " + file_list.get(0).server_filename;
                }
                return msg;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public String getMsg_ctime() {
                return msg_ctime;
            }

            public String getMsg_id() {
                return msg_id;
            }

            public int getMsg_status() {
                return msg_status;
            }

            public MsgTplBean getMsg_tpl() {
                return msg_tpl;
            }

            public int getMsg_type() {
                return msg_type;
            }

            @Override
            public String getName() {
                return getUname();
            }

            public String getNick_name() {
                return nick_name;
            }

            @Override
            public Long getTime() {
                return Long.valueOf(getMsg_ctime());
            }

            @Override
            public int getType() {
                return getMsg_type();
            }

            public String getUk() {
                return uk;
            }

            public String getUname() {
                return uname;
            }

            /**
             * Lower-case "id" and returns uk, the sender field, not msg_id; two messages from the
             * same sender give the same value.
             */
            public String getid() {
                return getUk();
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public void setFile_list(List<FileListBean> file_list) {
                this.file_list = file_list;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public void setMsg_content(String msg_content) {
                this.msg_content = msg_content;
            }

            public void setMsg_ctime(String msg_ctime) {
                this.msg_ctime = msg_ctime;
            }

            public void setMsg_id(String msg_id) {
                this.msg_id = msg_id;
            }

            public void setMsg_status(int msg_status) {
                this.msg_status = msg_status;
            }

            public void setMsg_tpl(MsgTplBean msg_tpl) {
                this.msg_tpl = msg_tpl;
            }

            public void setMsg_type(int msg_type) {
                this.msg_type = msg_type;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setUk(String uk) {
                this.uk = uk;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            /**
             * File attached to a chat message. Only server_filename is read inside this file; the
             * rest is carried as received.
             */
            public static class FileListBean {

                private String file_key;
                private int status;
                private int isdir;
                private String path;
                private String server_filename;
                /**
                 * Times and size are plain ints here, while ShareListBean uses long for size, so
                 * large values would not fit this bean.
                 */
                private int server_mtime;
                private int local_ctime;
                private String extent_int3;
                private String fs_id;
                private int category;
                private String extent_tinyint3;
                private String extent_tinyint2;
                private String extent_tinyint1;
                private String extent_tinyint4;
                private String md5;
                private int server_ctime;
                private int isdelete;
                private String oper_id;
                private int local_mtime;
                private long size;
                private List<String> block_list;

                public List<String> getBlock_list() {
                    return block_list;
                }

                public int getCategory() {
                    return category;
                }

                public String getExtent_int3() {
                    return extent_int3;
                }

                public String getExtent_tinyint1() {
                    return extent_tinyint1;
                }

                public String getExtent_tinyint2() {
                    return extent_tinyint2;
                }

                public String getExtent_tinyint3() {
                    return extent_tinyint3;
                }

                public String getExtent_tinyint4() {
                    return extent_tinyint4;
                }

                public String getFile_key() {
                    return file_key;
                }

                public String getFs_id() {
                    return fs_id;
                }

                public int getIsdelete() {
                    return isdelete;
                }

                public int getIsdir() {
                    return isdir;
                }

                public int getLocal_ctime() {
                    return local_ctime;
                }

                public int getLocal_mtime() {
                    return local_mtime;
                }

                public String getMd5() {
                    return md5;
                }

                public String getOper_id() {
                    return oper_id;
                }

                public String getPath() {
                    return path;
                }

                public int getServer_ctime() {
                    return server_ctime;
                }

                public String getServer_filename() {
                    return server_filename;
                }

                public int getServer_mtime() {
                    return server_mtime;
                }

                public long getSize() {
                    return size;
                }

                public int getStatus() {
                    return status;
                }

                public void setBlock_list(List<String> block_list) {
                    this.block_list = block_list;
                }

                public void setCategory(int category) {
                    this.category = category;
                }

                public void setExtent_int3(String extent_int3) {
                    this.extent_int3 = extent_int3;
                }

                public void setExtent_tinyint1(String extent_tinyint1) {
                    this.extent_tinyint1 = extent_tinyint1;
                }

                public void setExtent_tinyint2(String extent_tinyint2) {
                    this.extent_tinyint2 = extent_tinyint2;
                }

                public void setExtent_tinyint3(String extent_tinyint3) {
                    this.extent_tinyint3 = extent_tinyint3;
                }

                public void setExtent_tinyint4(String extent_tinyint4) {
                    this.extent_tinyint4 = extent_tinyint4;
                }

                public void setFile_key(String file_key) {
                    this.file_key = file_key;
                }

                public void setFs_id(String fs_id) {
                    this.fs_id = fs_id;
                }

                public void setIsdelete(int isdelete) {
                    this.isdelete = isdelete;
                }

                public void setIsdir(int isdir) {
                    this.isdir = isdir;
                }

                public void setLocal_ctime(int local_ctime) {
                    this.local_ctime = local_ctime;
                }

                public void setLocal_mtime(int local_mtime) {
                    this.local_mtime = local_mtime;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public void setOper_id(String oper_id) {
                    this.oper_id = oper_id;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public void setServer_ctime(int server_ctime) {
                    this.server_ctime = server_ctime;
                }

                public void setServer_filename(String server_filename) {
                    this.server_filename = server_filename;
                }

                public void setServer_mtime(int server_mtime) {
                    this.server_mtime = server_mtime;
                }

                public void setSize(long size) {
                    this.size = size;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }

            /**
             * Template part of a message: text plus parallel lists of uk and uname.
             */
            public static class MsgTplBean {

                private String msg;
                private List<Long> uk;
                private List<String> uname;

                public String getMsg() {
                    return msg;
                }

                public List<Long> getUk() {
                    return uk;
                }

                public List<String> getUname() {
                    return uname;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                public void setUk(List<Long> uk) {
                    this.uk = uk;
                }

                public void setUname(List<String> uname) {
                    this.uname = uname;
                }
            }
        }
    }
}
