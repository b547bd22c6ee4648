/*
 * Holds the result of adding members to a group: a status code, the member count, the request id,
 * a timestamp, a list of per-group details and a list of failures. isAddSuccess combines the
 * status code with the failure list, so one failed member makes the whole call report failure even
 * when errno is 0. GroupinfoBean and its nested PhotoinfoBean are plain holders with getters and
 * setters, one class per nested list.
 */
package com.dorridex.reader.model.bean.mbox;

import android.util.Log;

import java.util.List;

public class AddUserBean {

    private int errno;
    private int membercount;
    private long request_id;
    private int timestamp;
    private List<GroupinfoBean> groupinfo;
    /**
     * Typed as a wildcard list because isAddSuccess only needs its size; the element type is never
     * inspected here.
     */
    private List<?> failed_list;

    public int getErrno() {
        return errno;
    }

    public List<?> getFailed_list() {
        return failed_list;
    }

    public List<GroupinfoBean> getGroupinfo() {
        return groupinfo;
    }

    public int getMembercount() {
        return membercount;
    }

    public long getRequest_id() {
        return request_id;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Logs errno and the failure list at error level on every call, so calling it repeatedly, for
     * example while rendering, repeats the log line each time.
     */
    public boolean isAddSuccess() {
        Log.e("adduser", "isAddSuccess errno: " + errno + ", failed_list=" + failed_list);
        // Worked cases: errno 0 with failed_list null or empty gives true; errno 0 with one failed
        // entry gives false; errno 1 gives false whatever the list holds. The null check comes
        // first, so a missing list never reaches size().
        return errno == 0 && (failed_list == null || failed_list.size() == 0);
    }


    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setFailed_list(List<?> failed_list) {
        this.failed_list = failed_list;
    }

    public void setGroupinfo(List<GroupinfoBean> groupinfo) {
        this.groupinfo = groupinfo;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One entry per group in groupinfo; every field is a String except uk, which is a long,
     * spam_count, which is an untyped Object, and photoinfo, a nested list.
     */
    public static class GroupinfoBean {

        private String type;
        private String gtype;
        private String gid;
        private long uk;
        private String uname;
        /**
         * Held as Object, so a caller must check its runtime type before treating it as a number
         * or a string.
         */
        private Object spam_count;
        private String vip;
        private String name_flag;
        private String group_status;
        private String name;
        private String gdesc;
        /**
         * Kept as a String, unlike the int timestamp of the outer bean, so comparing the two needs
         * a parse first.
         */
        private String ctime;
        private String status;
        private String avatar_url;
        private String announce;
        private List<PhotoinfoBean> photoinfo;

        public String getAnnounce() {
            return announce;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCtime() {
            return ctime;
        }

        public String getGdesc() {
            return gdesc;
        }

        public String getGid() {
            return gid;
        }

        public String getGroup_status() {
            return group_status;
        }

        public String getGtype() {
            return gtype;
        }

        public String getName() {
            return name;
        }

        public String getName_flag() {
            return name_flag;
        }

        public List<PhotoinfoBean> getPhotoinfo() {
            return photoinfo;
        }

        public Object getSpam_count() {
            return spam_count;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public long getUk() {
            return uk;
        }

        public String getUname() {
            return uname;
        }

        public String getVip() {
            return vip;
        }

        public void setAnnounce(String announce) {
            this.announce = announce;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setGdesc(String gdesc) {
            this.gdesc = gdesc;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGroup_status(String group_status) {
            this.group_status = group_status;
        }

        public void setGtype(String gtype) {
            this.gtype = gtype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_flag(String name_flag) {
            this.name_flag = name_flag;
        }

        public void setPhotoinfo(List<PhotoinfoBean> photoinfo) {
            this.photoinfo = photoinfo;
        }

        public void setSpam_count(Object spam_count) {
            this.spam_count = spam_count;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUk(long uk) {
            this.uk = uk;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        /**
         * One entry per photo in a group's photoinfo list, pairing a photo string with its uk and
         * uname.
         */
        public static class PhotoinfoBean {

            private String photo;
            private long uk;
            private String uname;

            public String getPhoto() {
                return photo;
            }

            public long getUk() {
                return uk;
            }

            public String getUname() {
                return uname;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setUk(long uk) {
                this.uk = uk;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }
        }
    }
}
