/*
 * Binds a share-page response: the share id, owner and page text, a group of integer account
 * flags, many loosely typed fields kept as Object, and a nested FileListBean describing the shared
 * files. Each field has a getter and a setter. Gson matches JSON keys to field names, except for
 * one key that is a Java keyword and is mapped with SerializedName. Object fields accept any JSON
 * shape, while int and long fields fail parsing on non-numeric values. The nested file list
 * carries its own error code, separate from the outer response.
 */
package com.dorridex.reader.model.bean.panshare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicShareIdBean {

    /**
     * Typed Object, so Gson stores whatever JSON value arrives. With default settings that means a
     * map, list, String, Double, Boolean or null, and callers must test the runtime type before
     * using it.
     */
    private Object errortype;
    private String share_page_type;
    /**
     * uk and username are Strings, so numeric JSON values for them are kept as text.
     */
    private String uk;
    private String username;
    /**
     * Null when the response has no file_list object; all file entries are reached through this
     * field.
     */
    private FileListBean file_list;
    /**
     * shareid is a long, so ids beyond int range survive parsing; a non-numeric value fails it.
     */
    private long shareid;
    /**
     * sign3, sign2 and sign1 are Object while sign is a String, so only sign is guaranteed to be
     * text after parsing.
     */
    private Object sign3;
    private Object sign2;

    private String description;
    private String linkusername;
    private String photo;
    /**
     * "public" is a Java keyword and cannot name a field, so the JSON key is mapped onto publicX.
     * Renaming the field keeps the binding, but removing the annotation breaks it.
     */
    @SerializedName("public")
    private int publicX;

    /**
     * Declared int, so a JSON number outside int range makes parsing fail instead of truncating.
     */
    private int timestamp;

    /**
     * These flags are plain ints defaulting to 0, so a missing key reads the same as an explicit
     * 0.
     */
    private int is_vip;
    private int is_year_vip;
    private int is_evip;
    private int is_master_vip;
    private int is_svip;
    private int is_master_svip;
    private int is_auto_svip;
    private Object applystatus;

    /**
     * ctime, third, flag and loginstate are ints with the same defaults and range limits as the
     * flags above.
     */
    private int ctime;
    private int third;
    private int flag;
    private int loginstate;
    /**
     * This run of Object fields keeps raw JSON values; a number arrives as a Double under Gson's
     * defaults, not as an int or long.
     */
    private Object srv_ts;
    private Object task_key;
    private Object bt_paths;
    private Object sign1;
    private Object timeline_status;
    private Object need_tips;
    private Object vip_end_time;
    private Object task_time;
    private String sign;
    /**
     * Under Gson's default naming the JSON key must match this field name exactly, including its
     * upper case.
     */
    private String XDUSS;
    private Object bdstoken;
    /**
     * The wildcard element type makes Gson bind each element as a generic value (map, list,
     * String, Double or Boolean), so elements must be cast after a type check.
     */
    private List<?> urlparam;
    private Object visitor_avatar;
    private Object visitor_uk;
    private Object show_vip_ad;
    private Object face_status;
    /**
     * Both activity fields are longs defaulting to 0 when absent.
     */
    private long activity_end_time;
    private long curr_activity_code;

    /**
     * Getters of Object fields return the parsed value unconverted; a JSON number comes back as a
     * Double, not an int or long.
     */
    public Object getErrortype() {
        return errortype;
    }

    public void setErrortype(Object errortype) {
        this.errortype = errortype;
    }

    public String getShare_page_type() {
        return share_page_type;
    }

    public void setShare_page_type(String share_page_type) {
        this.share_page_type = share_page_type;
    }

    /**
     * Returns the text form; callers needing a number must parse it and handle non-numeric text.
     */
    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * May return null; check it before calling getList on the result.
     */
    public FileListBean getFile_list() {
        return file_list;
    }

    /**
     * Stores the given object by reference, so later changes to it are visible through this bean.
     */
    public void setFile_list(FileListBean file_list) {
        this.file_list = file_list;
    }

    public long getShareid() {
        return shareid;
    }

    public void setShareid(long shareid) {
        this.shareid = shareid;
    }

    public Object getSign3() {
        return sign3;
    }

    public void setSign3(Object sign3) {
        this.sign3 = sign3;
    }

    public Object getSign2() {
        return sign2;
    }

    public void setSign2(Object sign2) {
        this.sign2 = sign2;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkusername() {
        return linkusername;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Returns the value bound from the JSON key "public".
     */
    public int getPublicX() {
        return publicX;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_year_vip() {
        return is_year_vip;
    }

    public int getIs_evip() {
        return is_evip;
    }

    public int getIs_master_vip() {
        return is_master_vip;
    }

    public int getIs_svip() {
        return is_svip;
    }

    public int getIs_master_svip() {
        return is_master_svip;
    }

    public int getIs_auto_svip() {
        return is_auto_svip;
    }

    public Object getApplystatus() {
        return applystatus;
    }

    public int getCtime() {
        return ctime;
    }

    public int getThird() {
        return third;
    }

    public int getFlag() {
        return flag;
    }

    public int getLoginstate() {
        return loginstate;
    }

    public Object getSrv_ts() {
        return srv_ts;
    }

    public Object getTask_key() {
        return task_key;
    }

    public Object getBt_paths() {
        return bt_paths;
    }

    public Object getSign1() {
        return sign1;
    }

    public Object getTimeline_status() {
        return timeline_status;
    }

    public Object getNeed_tips() {
        return need_tips;
    }

    public Object getVip_end_time() {
        return vip_end_time;
    }

    public Object getTask_time() {
        return task_time;
    }

    public String getSign() {
        return sign;
    }

    public String getXDUSS() {
        return XDUSS;
    }

    public Object getBdstoken() {
        return bdstoken;
    }

    /**
     * Returns the stored list itself, possibly null; elements are untyped.
     */
    public List<?> getUrlparam() {
        return urlparam;
    }

    public Object getVisitor_avatar() {
        return visitor_avatar;
    }

    public Object getVisitor_uk() {
        return visitor_uk;
    }

    public Object getShow_vip_ad() {
        return show_vip_ad;
    }

    public Object getFace_status() {
        return face_status;
    }

    public long getActivity_end_time() {
        return activity_end_time;
    }

    public long getCurr_activity_code() {
        return curr_activity_code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinkusername(String linkusername) {
        this.linkusername = linkusername;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPublicX(int publicX) {
        this.publicX = publicX;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setIs_year_vip(int is_year_vip) {
        this.is_year_vip = is_year_vip;
    }

    public void setIs_evip(int is_evip) {
        this.is_evip = is_evip;
    }

    public void setIs_master_vip(int is_master_vip) {
        this.is_master_vip = is_master_vip;
    }

    public void setIs_svip(int is_svip) {
        this.is_svip = is_svip;
    }

    public void setIs_master_svip(int is_master_svip) {
        this.is_master_svip = is_master_svip;
    }

    public void setIs_auto_svip(int is_auto_svip) {
        this.is_auto_svip = is_auto_svip;
    }

    public void setApplystatus(Object applystatus) {
        this.applystatus = applystatus;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLoginstate(int loginstate) {
        this.loginstate = loginstate;
    }

    public void setSrv_ts(Object srv_ts) {
        this.srv_ts = srv_ts;
    }

    public void setTask_key(Object task_key) {
        this.task_key = task_key;
    }

    public void setBt_paths(Object bt_paths) {
        this.bt_paths = bt_paths;
    }

    public void setSign1(Object sign1) {
        this.sign1 = sign1;
    }

    public void setTimeline_status(Object timeline_status) {
        this.timeline_status = timeline_status;
    }

    public void setNeed_tips(Object need_tips) {
        this.need_tips = need_tips;
    }

    public void setVip_end_time(Object vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public void setTask_time(Object task_time) {
        this.task_time = task_time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setXDUSS(String XDUSS) {
        this.XDUSS = XDUSS;
    }

    public void setBdstoken(Object bdstoken) {
        this.bdstoken = bdstoken;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getUrlparam.
     */
    public void setUrlparam(List<?> urlparam) {
        this.urlparam = urlparam;
    }

    public void setVisitor_avatar(Object visitor_avatar) {
        this.visitor_avatar = visitor_avatar;
    }

    public void setVisitor_uk(Object visitor_uk) {
        this.visitor_uk = visitor_uk;
    }

    public void setShow_vip_ad(Object show_vip_ad) {
        this.show_vip_ad = show_vip_ad;
    }

    public void setFace_status(Object face_status) {
        this.face_status = face_status;
    }

    public void setActivity_end_time(long activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public void setCurr_activity_code(long curr_activity_code) {
        this.curr_activity_code = curr_activity_code;
    }


    /**
     * Holds the file entries together with an errno of its own. That code is read separately from
     * any outer status, so both can be checked independently.
     */
    public static class FileListBean {

        /**
         * Defaults to 0 when the nested object omits it.
         */
        private int errno;
        private List<ListBean> list;

        public int getErrno() {
            return errno;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        /**
         * Null when the JSON lacks the list key, and empty when the array has no entries; callers
         * handle both.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One shared file entry. Times are ints, size and root_ns are longs, and ids and several
         * flags are Strings.
         */
        public static class ListBean {

            private int server_mtime;
            private int local_ctime;
            private String share;
            /**
             * size is a long, so sizes beyond int range are kept intact.
             */
            private long size;
            private String app_id;
            private int server_ctime;
            /**
             * Null when the entry has no thumbs object.
             */
            private ThumbsBean thumbs;
            private int category;
            private String extent_tinyint3;
            /**
             * fs_id is a String here, so Gson keeps a numeric JSON id as its exact digits.
             * DlinkBean holds the same name as a long.
             */
            private String fs_id;
            private String path;
            /**
             * isdelete and status are Strings, so their values are compared as text.
             */
            private String isdelete;
            private String extent_tinyint2;
            private String md5;
            private String extent_tinyint4;
            /**
             * The extent fields are Strings and accept either quoted or numeric JSON values as
             * text.
             */
            private String extent_tinyint1;
            private int local_mtime;
            private String status;
            private String parent_path;
            private String server_filename;
            private String path_md5;
            private String extent_int3;
            /**
             * isdir stays an int, unlike the boolean isdir methods used elsewhere; callers compare
             * it against a number.
             */
            private int isdir;
            private String delete_fs_id;
            private String file_key;
            /**
             * root_ns is a long that defaults to 0 when missing.
             */
            private long root_ns;

            public int getServer_mtime() {
                return server_mtime;
            }

            public void setServer_mtime(int server_mtime) {
                this.server_mtime = server_mtime;
            }

            public int getLocal_ctime() {
                return local_ctime;
            }

            public void setLocal_ctime(int local_ctime) {
                this.local_ctime = local_ctime;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public int getServer_ctime() {
                return server_ctime;
            }

            public void setServer_ctime(int server_ctime) {
                this.server_ctime = server_ctime;
            }

            public ThumbsBean getThumbs() {
                return thumbs;
            }

            public void setThumbs(ThumbsBean thumbs) {
                this.thumbs = thumbs;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public String getExtent_tinyint3() {
                return extent_tinyint3;
            }

            public void setExtent_tinyint3(String extent_tinyint3) {
                this.extent_tinyint3 = extent_tinyint3;
            }

            /**
             * Returns text; converting to a long for DlinkBean-style ids needs parsing, which
             * fails on non-digit text.
             */
            public String getFs_id() {
                return fs_id;
            }

            public void setFs_id(String fs_id) {
                this.fs_id = fs_id;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getIsdelete() {
                return isdelete;
            }

            public void setIsdelete(String isdelete) {
                this.isdelete = isdelete;
            }

            public String getExtent_tinyint2() {
                return extent_tinyint2;
            }

            public void setExtent_tinyint2(String extent_tinyint2) {
                this.extent_tinyint2 = extent_tinyint2;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getExtent_tinyint4() {
                return extent_tinyint4;
            }

            public void setExtent_tinyint4(String extent_tinyint4) {
                this.extent_tinyint4 = extent_tinyint4;
            }

            public String getExtent_tinyint1() {
                return extent_tinyint1;
            }

            public void setExtent_tinyint1(String extent_tinyint1) {
                this.extent_tinyint1 = extent_tinyint1;
            }

            public int getLocal_mtime() {
                return local_mtime;
            }

            public void setLocal_mtime(int local_mtime) {
                this.local_mtime = local_mtime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getParent_path() {
                return parent_path;
            }

            public void setParent_path(String parent_path) {
                this.parent_path = parent_path;
            }

            public String getServer_filename() {
                return server_filename;
            }

            public void setServer_filename(String server_filename) {
                this.server_filename = server_filename;
            }

            public String getPath_md5() {
                return path_md5;
            }

            public void setPath_md5(String path_md5) {
                this.path_md5 = path_md5;
            }

            public String getExtent_int3() {
                return extent_int3;
            }

            public void setExtent_int3(String extent_int3) {
                this.extent_int3 = extent_int3;
            }

            public int getIsdir() {
                return isdir;
            }

            public void setIsdir(int isdir) {
                this.isdir = isdir;
            }

            public String getDelete_fs_id() {
                return delete_fs_id;
            }

            public void setDelete_fs_id(String delete_fs_id) {
                this.delete_fs_id = delete_fs_id;
            }

            public String getFile_key() {
                return file_key;
            }

            public void setFile_key(String file_key) {
                this.file_key = file_key;
            }

            public long getRoot_ns() {
                return root_ns;
            }

            public void setRoot_ns(long root_ns) {
                this.root_ns = root_ns;
            }

            /**
             * A separate class from DlinkBean.ListBean.ThumbsBean with the same four URL fields,
             * so values must be copied field by field to move between them.
             */
            public static class ThumbsBean {

                private String url3;
                private String icon;
                private String url1;
                private String url2;

                public String getUrl3() {
                    return url3;
                }

                public void setUrl3(String url3) {
                    this.url3 = url3;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getUrl1() {
                    return url1;
                }

                public void setUrl1(String url1) {
                    this.url1 = url1;
                }

                public String getUrl2() {
                    return url2;
                }

                public void setUrl2(String url2) {
                    this.url2 = url2;
                }
            }
        }
    }
}
