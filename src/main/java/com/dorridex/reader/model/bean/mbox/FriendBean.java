/*
 * Stores a friend as a Realm object and presents it as an MboxItem: getId returns uk, getName
 * returns uname rather than nick_name or display_name, and isGroup is always false.
 */
package com.dorridex.reader.model.bean.mbox;

import com.dorridex.reader.module.mbox.MboxItem;

import io.realm.RealmObject;

public class FriendBean extends RealmObject implements MboxItem {

    public String uk;
    public String third;
    public String uname;
    public String nick_name;
    public String display_name;
    public String avatar_url;
    public int unreadCount;
    public int time;

    @Override
    public String getId() {
        return uk;
    }

    @Override
    public String getName() {
        return uname;
    }

    /**
     * Not part of MboxItem.
     */
    public int getNotRead() {
        return unreadCount;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public int getTime() {
        return time;
    }
}
