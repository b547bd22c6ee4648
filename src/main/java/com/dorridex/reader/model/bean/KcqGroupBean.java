/*
 * Holds one record of plain fields with getters and setters; the only mapping rule it declares is
 * the SerializedName on classX.
 */
package com.dorridex.reader.model.bean;

import com.google.gson.annotations.SerializedName;

public class KcqGroupBean {

    private int id;
    private String title;
    private String url;
    /**
     * Java forbids a field named class, so the field is classX and Gson's SerializedName binds it
     * to the JSON key "class"; renaming the field is harmless, but changing the annotation breaks
     * that binding.
     */
    @SerializedName("class")
    private String classX;
    private String shijian;
    private String img;
    /**
     * Unannotated fields such as u_count bind under their own names, so renaming one changes the
     * key Gson looks for.
     */
    private int u_count;
    private String ip;
    private int vol;

    public String getClassX() {
        return classX;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIp() {
        return ip;
    }

    public String getShijian() {
        return shijian;
    }

    public String getTitle() {
        return title;
    }

    public int getU_count() {
        return u_count;
    }

    public String getUrl() {
        return url;
    }

    public int getVol() {
        return vol;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setU_count(int u_count) {
        this.u_count = u_count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }
}
