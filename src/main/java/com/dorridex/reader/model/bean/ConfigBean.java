/*
 * Holds a configuration snapshot: flags, message and URL strings, welcome and update beans, a host
 * set and dynamic config entries. Private fields are reached through getters and setters, while
 * the remaining fields are public and read or written directly. The class does no validation or
 * defaulting beyond Java's own, so strings and beans start null, numbers zero and flags false
 * until something fills them.
 */
package com.dorridex.reader.model.bean;

import java.util.Set;

public class ConfigBean {

    private boolean e;
    private boolean enableSendMsgToAll;
    private WelcomeBean welcome;
    private VersionBean update;
    private String msg;
    private String version;
    private String updateUrl;
    /**
     * Public and without accessors; being a Set, a host added twice is kept once, and the field
     * stays null until assigned.
     */
    public Set<String> hosts;
    private String contact;
    private String authContact;
    private String qzpSearchUrl;
    private String pddRedirectUrl;
    private String soUrl;
    /**
     * The array and the single entry below are independent: setting one never touches the other,
     * so callers must pick which one they read.
     */
    private DynamicCfg[] mDynamicCfgs;
    private DynamicCfg mDynamicCfg;
    private String homeAdUrl;
    private String homeAdWebUrl;
    private String homeAdjumpUrl;
    private String homeHongbaoAdUrl;
    private String homeHongbaoAdjumpUrl;
    /**
     * inviteMsg, followName, followUk and hotShareUrl, like updateUrl, have getters but no setters
     * and nothing in this class assigns them, so from outside they can change only through
     * reflection.
     */
    private String inviteMsg;
    private String followName;
    private String followUk;
    private String hotShareUrl;

    public long freeUseTime;
    public String homeUrl;
    public String p;
    public String s;
    public String i;
    public String k;
    public String u;
    public int t;
    public String payMsg;
    public String favShareUrl;
    public String c;
    public String authQr1;
    public String authQr2;

    public String getAuthContact() {
        return authContact;
    }

    public String getContact() {
        return contact;
    }

    public String getFollowName() {
        return followName;
    }

    public String getFollowUk() {
        return followUk;
    }

    public String getHomeAdUrl() {
        return homeAdUrl;
    }

    public String getHomeAdWebUrl() {
        return homeAdWebUrl;
    }

    public String getHomeAdjumpUrl() {
        return homeAdjumpUrl;
    }

    public String getHomeHongbaoAdUrl() {
        return homeHongbaoAdUrl;
    }

    public String getHomeHongbaoAdjumpUrl() {
        return homeHongbaoAdjumpUrl;
    }

    public String getHotShareUrl() {
        return hotShareUrl;
    }

    public String getInviteMsg() {
        return inviteMsg;
    }

    public String getMsg() {
        return msg;
    }

    public String getPddRedirectUrl() {
        return pddRedirectUrl;
    }

    public String getQzpSearchUrl() {
        return qzpSearchUrl;
    }

    public String getSoUrl() {
        return soUrl;
    }

    public VersionBean getUpdate() {
        return update;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public WelcomeBean getWelcome() {
        return welcome;
    }

    public DynamicCfg getmDynamicCfg() {
        return mDynamicCfg;
    }

    /**
     * Returns the stored array itself, so writing into its slots changes this config's entries
     * too.
     */
    public DynamicCfg[] getmDynamicCfgs() {
        return mDynamicCfgs;
    }

    /**
     * Reads the flag written by setE; false for a new instance.
     */
    public boolean isE() {
        return e;
    }

    /**
     * Like e, this is a primitive, so it is never null and reads false until set.
     */
    public boolean isEnableSendMsgToAll() {
        return enableSendMsgToAll;
    }

    public void setAuthContact(String authContact) {
        this.authContact = authContact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setE(boolean enabled) {
        this.e = enabled;
    }

    public void setEnableSendMsgToAll(boolean enableSendMsgToAll) {
        this.enableSendMsgToAll = enableSendMsgToAll;
    }

    public void setHomeAdUrl(String homeAdUrl) {
        this.homeAdUrl = homeAdUrl;
    }

    public void setHomeAdWebUrl(String homeAdWebUrl) {
        this.homeAdWebUrl = homeAdWebUrl;
    }

    public void setHomeAdjumpUrl(String homeAdjumpUrl) {
        this.homeAdjumpUrl = homeAdjumpUrl;
    }

    public void setHomeHongbaoAdUrl(String homeHongbaoAdUrl) {
        this.homeHongbaoAdUrl = homeHongbaoAdUrl;
    }

    public void setHomeHongbaoAdjumpUrl(String homeHongbaoAdjumpUrl) {
        this.homeHongbaoAdjumpUrl = homeHongbaoAdjumpUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPddRedirectUrl(String pddRedirectUrl) {
        this.pddRedirectUrl = pddRedirectUrl;
    }

    public void setQzpSearchUrl(String qzpSearchUrl) {
        this.qzpSearchUrl = qzpSearchUrl;
    }

    public void setSoUrl(String soUrl) {
        this.soUrl = soUrl;
    }

    public void setUpdate(VersionBean update) {
        this.update = update;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWelcome(WelcomeBean welcome) {
        this.welcome = welcome;
    }

    public void setmDynamicCfg(DynamicCfg mDynamicCfg) {
        this.mDynamicCfg = mDynamicCfg;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes the caller makes to
     * that array show here.
     */
    public void setmDynamicCfgs(DynamicCfg[] mDynamicCfgs) {
        this.mDynamicCfgs = mDynamicCfgs;
    }

    /**
     * One dynamic configuration entry; size and slice are strings, while maxJoin and
     * inviteInterval are ints that read zero when unset.
     */
    public static class DynamicCfg {
        public String appid;
        public String appkey;
        public String crc32;
        public String md5;
        public String path;
        public String readGroupPath;
        public String shareGroupPath;
        public int maxJoin;
        public int inviteInterval;
        public String size;
        public String slice;
    }
}
