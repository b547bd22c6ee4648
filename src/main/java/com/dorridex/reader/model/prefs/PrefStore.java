/*
 * Declares the stored user key, cookie, version data and tip counter, which SharedPrefStore backs
 * with SharedPreferences.
 */
package com.dorridex.reader.model.prefs;

import com.dorridex.reader.model.bean.VersionBean;

public interface PrefStore {
    String getUk();

    void setUk(String uk);

    void setVersionData(VersionBean bean);

    void addTipCount(boolean isEnoughTime);

    String getCookie();

    void setCookie(String cookie);

    boolean hasTipedEnough();
}
