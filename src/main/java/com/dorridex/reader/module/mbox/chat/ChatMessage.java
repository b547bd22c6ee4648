/*
 * Read-only view of one chat entry: its type, sender name and icon URL, time and text.
 */
package com.dorridex.reader.module.mbox.chat;

public interface ChatMessage {
    int getType();

    String getIconUrl();

    String getName();

    Long getTime();

    String getMsg();
}
