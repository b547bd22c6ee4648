/*
 * Holds one account's identity, cookie, storage totals, validity flag and Quota; the
 * three-argument constructor fills only uk, n and cookie, leaving the rest at Java defaults.
 */
package com.dorridex.reader.model.bean;

public class Account {
    public String objectId;
    public String uk;
    public String n;
    public String type;
    public long total;
    public long used;
    public String name;
    public String pswd;
    public String cookie;
    public boolean valid;
    public Quota q;

    public Account() {

    }

    public Account(String userKey, String nickName, String cookie) {
        this.uk = userKey;
        this.n = nickName;
        this.cookie = cookie;
    }
}
