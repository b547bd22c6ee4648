/*
 * Holds a page of messages from a friend conversation: an errno and request id wrap a RecordsBean,
 * which carries a cursor, a has_more value and the message list. Each message is a FirendMsgBean
 * that implements ChatMessage by mapping sender fields onto the interface: the sender's avatar and
 * name, ctime as the time and msg_type as the type. Its getMsg falls back to a shared file's name
 * when the text is empty, reading down through FilelistBean to its ListBean entries. Everything
 * else is plain getters and setters.
 */
package com.dorridex.reader.model.bean.mbox;

import android.text.TextUtils;

import com.dorridex.reader.module.mbox.chat.ChatMessage;

import java.util.List;

public class FriendMsgListBean  {

    private int errno;
    /**
     * A single RecordsBean, not a list; getRecords returns null if nothing was set, so callers
     * check it before calling getList.
     */
    private RecordsBean records;
    private long request_id;

    public int getErrno() {
        return errno;
    }

    public RecordsBean getRecords() {
        return records;
    }

    public long getRequest_id() {
        return request_id;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setRecords(RecordsBean records) {
        this.records = records;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    /**
     * Paging state for one page: cursor and has_more are returned exactly as stored, and the list
     * may be null or empty.
     */
    public static class RecordsBean {

        /**
         * Kept as an opaque String; nothing here parses or compares it.
         */
        private String cursor;
        /**
         * An int; any nonzero test or comparison is left to callers.
         */
        private int has_more;
        /**
         * Typed to FirendMsgBean, so each entry is already a ChatMessage and can go wherever that
         * interface is expected.
         */
        private List<FirendMsgBean> list;

        public String getCursor() {
            return cursor;
        }

        public int getHas_more() {
            return has_more;
        }

        public List<FirendMsgBean> getList() {
            return list;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public void setHas_more(int has_more) {
            this.has_more = has_more;
        }

        public void setList(List<FirendMsgBean> list) {
            this.list = list;
        }

        /**
         * One message in the list. The from_* sender fields feed every ChatMessage method that
         * names a person, while the to_* fields have only getters and setters.
         */
        public static class FirendMsgBean implements ChatMessage {

            /**
             * ctime is a long while mtime is a String, and getTime reads only ctime, so ordering
             * by getTime ignores mtime.
             */
            private long ctime;
            private String msg;
            private String from_avatar_url;
            private long from_uk;
            private String from_uname;
            /**
             * Stored as an int and independent of filelist: getMsg looks at filelist alone,
             * whatever is_share holds.
             */
            private int is_share;
            private int msg_type;
            private String mtime;
            /**
             * A message-level status, separate from the status of each file entry.
             */
            private int status;
            /**
             * A String, and not what getid returns.
             */
            private String msg_id;
            private String to_avatar_url;
            private long to_uk;
            private String to_uname;
            /**
             * May be null; getMsg checks it, its list and the list's size before reading the first
             * entry.
             */
            private FilelistBean filelist;

            public long getCtime() {
                return ctime;
            }

            public FilelistBean getFilelist() {
                return filelist;
            }

            public String getFrom_avatar_url() {
                return from_avatar_url;
            }

            public long getFrom_uk() {
                return from_uk;
            }

            public String getFrom_uname() {
                return from_uname;
            }

            /**
             * Always from_avatar_url, never to_avatar_url, whichever side the message belongs to.
             */
            @Override
            public String getIconUrl() {
                return getFrom_avatar_url();
            }

            public int getIs_share() {
                return is_share;
            }

            /**
             * TextUtils.isEmpty counts both null and "" as empty, so whitespace-only text such as
             * a single space is returned unchanged. Example: msg null and a filelist with two
             * entries named a.pdf and b.txt gives the fixed prefix followed by a.pdf, and b.txt is
             * ignored; total is never read. msg "hi" returns "hi" whatever filelist holds. msg ""
             * with filelist null or an empty list returns "" itself.
             */
            @Override
            public String getMsg() {
                // an empty text message that carries files shows the first shared file's name
                return TextUtils.isEmpty(msg) && filelist != null && filelist.getList() != null && filelist.getList().size() > 0 ?
                        "分享文件： " + filelist.getList().get(0).getServer_filename() : msg;
            }

            public String getMsg_id() {
                return msg_id;
            }

            public int getMsg_type() {
                return msg_type;
            }

            public String getMtime() {
                return mtime;
            }

            /**
             * Returns from_uname; to_uname is never used here.
             */
            @Override
            public String getName() {
                return getFrom_uname();
            }

            public int getStatus() {
                return status;
            }

            /**
             * Boxes the primitive ctime into a Long, so the result is never null; an unset ctime
             * gives 0.
             */
            @Override
            public Long getTime() {
                return ctime;
            }

            public String getTo_avatar_url() {
                return to_avatar_url;
            }

            public long getTo_uk() {
                return to_uk;
            }

            public String getTo_uname() {
                return to_uname;
            }

            /**
             * Passes msg_type through unchanged; no value is mapped or checked.
             */
            @Override
            public int getType() {
                return getMsg_type();
            }

            /**
             * Concatenation turns from_uk into its decimal text, so 123456789 becomes "123456789";
             * it names the sender, not the message, so every message from one sender returns the
             * same value.
             */
            public String getid() {
                return getFrom_uk() + "";
            }

            public void setCtime(long ctime) {
                this.ctime = ctime;
            }

            public void setFilelist(FilelistBean filelist) {
                this.filelist = filelist;
            }

            public void setFrom_avatar_url(String from_avatar_url) {
                this.from_avatar_url = from_avatar_url;
            }

            public void setFrom_uk(long from_uk) {
                this.from_uk = from_uk;
            }

            public void setFrom_uname(String from_uname) {
                this.from_uname = from_uname;
            }

            public void setIs_share(int is_share) {
                this.is_share = is_share;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setMsg_id(String msg_id) {
                this.msg_id = msg_id;
            }

            public void setMsg_type(int msg_type) {
                this.msg_type = msg_type;
            }

            public void setMtime(String mtime) {
                this.mtime = mtime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTo_avatar_url(String to_avatar_url) {
                this.to_avatar_url = to_avatar_url;
            }

            public void setTo_uk(long to_uk) {
                this.to_uk = to_uk;
            }

            public void setTo_uname(String to_uname) {
                this.to_uname = to_uname;
            }

            /**
             * Attachment block of a message: total is stored but getMsg consults only list, so a
             * total of 3 with an empty list still shows no file name.
             */
            public static class FilelistBean {

                private int total;
                private List<ListBean> list;

                /**
                 * Returns the stored list itself, which getMsg treats as absent when null or
                 * empty.
                 */
                public List<ListBean> getList() {
                    return list;
                }

                public int getTotal() {
                    return total;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                /**
                 * One file entry. Only isdir, category, isdelete and status are ints; size, the
                 * time fields and ids such as fs_id are Strings, so any numeric use needs parsing,
                 * and block_list is a list of Strings.
                 */
                public static class ListBean {

                    private int isdir;
                    private int category;
                    private String server_mtime;
                    private String md5;
                    private String fs_id;
                    private String size;
                    private String local_ctime;
                    private String path;
                    /**
                     * The only field getMsg reads, and only from the first entry of the list.
                     */
                    private String server_filename;
                    private String local_mtime;
                    private String dlink;
                    private String extent_int3;
                    private String extent_tinyint1;
                    private String extent_tinyint2;
                    private String extent_tinyint3;
                    private String extent_tinyint4;
                    private String file_key;
                    /**
                     * Returned as the stored int; no code here treats isdelete or isdir as a
                     * boolean.
                     */
                    private int isdelete;
                    private String oper_id;
                    private String server_ctime;
                    private int status;
                    /**
                     * May be null; the getter returns this same list object, so changes made
                     * through it change this entry.
                     */
                    private List<String> block_list;

                    public List<String> getBlock_list() {
                        return block_list;
                    }

                    public int getCategory() {
                        return category;
                    }

                    public String getDlink() {
                        return dlink;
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

                    public String getLocal_ctime() {
                        return local_ctime;
                    }

                    public String getLocal_mtime() {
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

                    public String getServer_ctime() {
                        return server_ctime;
                    }

                    public String getServer_filename() {
                        return server_filename;
                    }

                    public String getServer_mtime() {
                        return server_mtime;
                    }

                    public String getSize() {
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

                    public void setDlink(String dlink) {
                        this.dlink = dlink;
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

                    public void setLocal_ctime(String local_ctime) {
                        this.local_ctime = local_ctime;
                    }

                    public void setLocal_mtime(String local_mtime) {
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

                    public void setServer_ctime(String server_ctime) {
                        this.server_ctime = server_ctime;
                    }

                    public void setServer_filename(String server_filename) {
                        this.server_filename = server_filename;
                    }

                    public void setServer_mtime(String server_mtime) {
                        this.server_mtime = server_mtime;
                    }

                    public void setSize(String size) {
                        this.size = size;
                    }

                    public void setStatus(int status) {
                        this.status = status;
                    }
                }
            }
        }
    }
}
