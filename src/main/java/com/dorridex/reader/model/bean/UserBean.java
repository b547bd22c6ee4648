/*
 * Holds a user's uk, name, cookie and master flag, all set by the constructor and changeable later
 * through setters.
 */
package com.dorridex.reader.model.bean;

public class UserBean {

    private String uk;
    private String name;
    private String cookie;
    private boolean isMaster;

    /**
     * Assigns every field from its arguments with no null checks, so null strings are stored as
     * given.
     */
    public UserBean(String uk, String name, String cookie, boolean isMaster) {
        this.isMaster = isMaster;
        this.uk = uk;
        this.name = name;
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }

    public String getName() {
        return name;
    }

    public String getUk() {
        return uk;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }
}
