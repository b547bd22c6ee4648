/*
 * Holds one chat message in public fields and exposes it through the ChatMessage accessors,
 * mapping text to the message and nick to the sender name.
 */
package com.dorridex.reader.model.bean;

import com.dorridex.reader.module.discuss.ChatMessage;

public class DiscussBean implements ChatMessage {
    public String cmd;
    public String id;
    public String nick;
    public String text;
    public long time;

    @Override
    public String getCmd() {
        return cmd;
    }

    /**
     * No icon field exists, so every instance reports a null icon URL.
     */
    @Override
    public String getIconUrl() {
        return null;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getMsg() {
        return text;
    }

    @Override
    public String getName() {
        return nick;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes text, the field getMsg returns.
     */
    public void setMsg(String msg) {
        this.text = msg;
    }

    /**
     * Writes nick, the field getName returns.
     */
    public void setName(String name) {
        this.nick = name;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
