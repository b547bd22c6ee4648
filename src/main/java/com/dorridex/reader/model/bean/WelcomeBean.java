package com.dorridex.reader.model.bean;

/**
 * The "welcome" part of the settings file: the image shown at start and for how many seconds.
 */
public class WelcomeBean {

    private String img;
    /**
     * In seconds; a missing key leaves it at 0.
     */
    private int time;

    public String getImg() {
        return img;
    }

    public int getTime() {
        return time;
    }
}
