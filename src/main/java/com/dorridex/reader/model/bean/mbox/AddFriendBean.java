/*
 * Holds the profile returned after adding a friend, read through plain getters and setters, with
 * errno reduced to a yes/no check in isSuccess.
 */
package com.dorridex.reader.model.bean.mbox;

public class AddFriendBean {

    /**
     * Has a setter but no getter, so isSuccess is its only reader; a bean whose errno was never
     * set keeps Java's default 0 and therefore reports success.
     */
    private int errno;
    private String uname;
    private String nick_name;
    private int follow_flag;
    private int third;
    private String priority_name;
    private int source_type;
    private String avatar_url;
    private String intro;

    /**
     * Only an errno of exactly 0 counts as success; any other value, negative or positive, yields
     * false.
     */
    public boolean isSuccess() {
        return errno == 0;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * Returned as the raw int; no meaning is given to its values here.
     */
    public int getFollow_flag() {
        return follow_flag;
    }

    public String getIntro() {
        return intro;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPriority_name() {
        return priority_name;
    }

    public int getSource_type() {
        return source_type;
    }

    public int getThird() {
        return third;
    }

    public String getUname() {
        return uname;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setFollow_flag(int follow_flag) {
        this.follow_flag = follow_flag;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPriority_name(String priority_name) {
        this.priority_name = priority_name;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
