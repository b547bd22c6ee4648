package com.dorridex.reader.model.bean;

/**
 * The "update" part of the settings file: the message shown about a new version and its link.
 */
public class VersionBean {

    /**
     * Gson fills both fields by name; a missing key leaves the field null.
     */
    private String msg;
    private String url;

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
