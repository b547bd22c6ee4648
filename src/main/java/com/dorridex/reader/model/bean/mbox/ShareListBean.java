package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.module.mbox.share.ShareItem;
import com.dorridex.reader.module.panshare.PanshareItem;

import java.util.List;

/**
 * Share-list reply; each message adapts to the share and pan-share lists.
 */
public class ShareListBean {

    private int errno;
    private int has_more;
    private RecordsBean records;

    public int getErrno() {
        return errno;
    }

    public RecordsBean getRecords() {
        return records;
    }

    public boolean isHasmore() {
        // Only the value 1 means more pages.
        return 1 == has_more;
    }

    public static class RecordsBean {

        private int msg_count;
        private List<MsgListBean> msg_list;

        public int getMsg_count() {
            return msg_count;
        }

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        /**
         * A shared message counts as a file only when it holds exactly one entry that is not a
         * folder. Zero or several entries, or one folder, count as a folder in isdir.
         */
        public static class MsgListBean implements ShareItem, PanshareItem {

            private String msg_id;
            private String uname;
            private String msg_content;
            private String uk;
            private String group_id;
            private long msg_ctime;
            private String avatar_url;
            private int msg_type;
            private int msg_status;
            private String nick_name;
            private List<FileListBean> file_list;

            public String getAvatar_url() {
                return avatar_url;
            }

            @Override
            public int getCategory() {
                // Gives 0 when the message is not a single file.
                return isFile() ? getFile_list().get(0).getCategory() : 0;
            }

            public List<FileListBean> getFile_list() {
                return file_list;
            }

            @Override
            public String getFsid() {
                // Unlike the other getters this one checks for null, so a null or multi-entry list
                // gives null, not a crash.
                if (null == file_list || 1 != file_list.size()) {
                    return null;
                }

                return file_list.get(0).fs_id;
            }

            public String getGroup_id() {
                return group_id;
            }

            @Override
            public String getIconUrl() {
                // Follows the same single-file rule as isFile, so folders and multi-file shares
                // have no thumbnail.
                if (isFile() && getFile_list().get(0).getThumbs() != null) {
                    return getFile_list().get(0).getThumbs().getUrl2();
                }
                return null;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public long getMsg_ctime() {
                return msg_ctime;
            }

            public String getMsg_id() {
                return msg_id;
            }

            public int getMsg_status() {
                return msg_status;
            }

            public int getMsg_type() {
                return msg_type;
            }

            @Override
            public String getMsgid() {
                return msg_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            @Override
            public String getPhotoUrl() {
                if (isFile() && getFile_list().get(0).getThumbs() != null) {
                    return getFile_list().get(0).getThumbs().getUrl3();
                }
                return null;
            }

            @Override
            public String getServer_filename() {
                // A non-null but empty list throws IndexOutOfBoundsException here. With several
                // entries the first name is used and a "more files" suffix is added, e.g. two
                // files give "a.txt等多个文件".
                if (getFile_list() != null) {
                    String msg = getFile_list().get(0).getServer_filename();

                    if (getFile_list().size() != 1) {
                        msg += "等多个文件";
                    }
                    return msg;
                }

                return null;
            }

            @Override
            public long getServer_mtime() {
                // msg_ctime is divided by 1000, so it is read as milliseconds; 1500000000123 gives
                // 1500000000 seconds.
                return getMsg_ctime() / 1000;
            }

            @Override
            public long getSize() {
                // The size of the single file; 0 otherwise.
                return isFile() ? getFile_list().get(0).getSize() : 0;
            }

            @Override
            public String getUk() {
                return uk;
            }

            public String getUname() {
                return uname;
            }

            public boolean isFile() {
                // Throws NullPointerException when file_list is null, and so do the getters that
                // call it.
                return getFile_list().size() == 1 && !getFile_list().get(0).isdir();
            }

            @Override
            public boolean isdir() {
                return !isFile();
            }

            public static class FileListBean {

                private String file_key;
                private String status;
                private String path;
                private String server_filename;
                private int category;
                private String fs_id;
                private String md5;
                private String isdelete;
                private long size;
                private String resolution;
                private String server_mtime;
                private List<String> block_list;
                private boolean has_thumbnail;
                private int duration;
                private int play_source;
                private int isdir;
                private ThumbsBean thumbs;

                public List<String> getBlock_list() {
                    return block_list;
                }

                public int getCategory() {
                    return category;
                }

                public int getDuration() {
                    return duration;
                }

                public String getFile_key() {
                    return file_key;
                }

                public String getFs_id() {
                    return fs_id;
                }

                public String getIsdelete() {
                    return isdelete;
                }

                public String getMd5() {
                    return md5;
                }

                public String getPath() {
                    return path;
                }

                public int getPlay_source() {
                    return play_source;
                }

                public String getResolution() {
                    return resolution;
                }

                public String getServer_filename() {
                    return server_filename;
                }

                public long getSize() {
                    return size;
                }

                public String getStatus() {
                    return status;
                }

                public ThumbsBean getThumbs() {
                    return thumbs;
                }

                public boolean isHas_thumbnail() {
                    return has_thumbnail;
                }

                public boolean isdir() {
                    return 1 == isdir;
                }

                public static class ThumbsBean {

                    private String url2;
                    private String url3;

                    public String getUrl2() {
                        return url2;
                    }

                    public String getUrl3() {
                        return url3;
                    }
                }
            }
        }
    }
}
