/*
 * Collects one search result's fields through setters; isValid reports whether the required ones
 * are filled, and toString prints them on one line.
 */
package com.dorridex.reader.model.bean;

import android.text.TextUtils;

public class SearchItem {

    /**
     * mValid is a public flag that starts true and is separate from isValid, which never reads it.
     */
    public boolean mValid = true;
    private String mName;
    private String mTitle;
    private String mTime;
    private String mUk;
    private String mShareId;
    private String mShort;
    public String mPswd;

    /**
     * Requires non-empty name, title and time, plus either both uk and share id or a short value.
     * Example: name, title, time and short set with uk empty passes; uk set without share id and
     * no short fails. TextUtils.isEmpty treats null and "" alike.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mName)
                && !TextUtils.isEmpty(mTitle)
                && !TextUtils.isEmpty(mTime)
                && (
                (!TextUtils.isEmpty(mUk) && !TextUtils.isEmpty(mShareId))
                        || !TextUtils.isEmpty(mShort)
        );
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmShareId() {
        return mShareId;
    }

    public void setmShareId(String mShareId) {
        this.mShareId = mShareId;
    }

    public String getmShort() {
        return mShort;
    }

    public void setmShort(String mShort) {
        this.mShort = mShort;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmUk() {
        return mUk;
    }

    public void setmUk(String mUk) {
        this.mUk = mUk;
    }


    @Override
    public String toString() {
        return "n= " + mName + " t=" + mTitle + " time=" + mTime + " u=" + mUk + " s=" + mShort + " pswd=" + mPswd;
    }
}
