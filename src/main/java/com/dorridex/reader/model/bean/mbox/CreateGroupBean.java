/*
 * Holds the result of creating a group: the new group's name, link, id, image, member count,
 * request id, timestamp, group details and failures. Unlike its sibling beans it has no success
 * helper, so callers read getErrno and getFailed_list themselves and must decide how a non-empty
 * failure list affects the outcome.
 */
package com.dorridex.reader.model.bean.mbox;

import java.util.List;

public class CreateGroupBean {

    private int errno;
    private String groupname;
    private String link;
    private String gid;
    private int membercount;
    private long request_id;
    private int timestamp;
    private String img;

    /**
     * Elements are GroupBean, not the GroupinfoBean nested in AddUserBean, even though both
     * classes hold them in a field named groupinfo.
     */
    private List<GroupBean> groupinfo;
    /**
     * A wildcard list that nothing here checks, so callers must handle both null and empty.
     */
    private List<?> failed_list;
    /**
     * Public and without getter or setter, so it is read and written directly, unlike every other
     * field of this class.
     */
    public String gnum;

    public int getErrno() {
        return errno;
    }

    public List<?> getFailed_list() {
        return failed_list;
    }

    public String getGid() {
        return gid;
    }

    public List<GroupBean> getGroupinfo() {
        return groupinfo;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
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

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setFailed_list(List<?> failed_list) {
        this.failed_list = failed_list;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGroupinfo(List<GroupBean> groupinfo) {
        this.groupinfo = groupinfo;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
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
}
