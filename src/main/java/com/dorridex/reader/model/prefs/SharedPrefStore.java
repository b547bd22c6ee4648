/*
 * Backs PrefStore with the app's private "my_sp" SharedPreferences, reading each value with a
 * default and writing through apply. Version data is stored as Gson JSON, the cookie passes
 * through XorCipher on the way in and out, and the tip counter is an int that hasTipedEnough
 * compares against two.
 */
package com.dorridex.reader.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorridex.reader.app.App;
import com.dorridex.reader.model.bean.VersionBean;
import com.dorridex.reader.util.XorCipher;
import com.google.gson.Gson;

public class SharedPrefStore implements PrefStore {
    private final SharedPreferences prefs;

    public SharedPrefStore() {
        // App.getInstance must already return the running application here, since the constructor
        // reads preferences from it at once.
        prefs = App.getInstance().getSharedPreferences("my_sp", Context.MODE_PRIVATE);
    }

    @Override
    public String getUk() {
        return prefs.getString(Key.SP_UK, "");
    }

    @Override
    public void setUk(String uk) {
        prefs.edit().putString(Key.SP_UK, uk).apply();
    }

    public VersionBean getVersionData() {
        // With nothing stored, the default "{}" parses to a fresh VersionBean rather than null.
        return new Gson().fromJson(prefs.getString(Key.SP_VERSION_DATA, "{}"), VersionBean.class);
    }

    @Override
    public void setVersionData(VersionBean bean) {
        prefs.edit().putString(Key.SP_VERSION_DATA, new Gson().toJson(bean, VersionBean.class)).apply();
    }

    // The argument is ignored; every call bumps the counter by one.
    @Override
    public void addTipCount(boolean isEnoughTime) {
        prefs.edit().putInt(Key.SP_TIPED, prefs.getInt(Key.SP_TIPED, 0) + 1).apply();
    }

    @Override
    public String getCookie() {
        return XorCipher.decrypt(prefs.getString(Key.SP_COOKIE, ""));
    }

    @Override
    public void setCookie(String cookie) {
        prefs.edit().putString(Key.SP_COOKIE, XorCipher.encrypt(cookie)).apply();
    }

    @Override
    public boolean hasTipedEnough() {
        // True from the third recorded tip on: counts 0, 1 and 2 return false, and 3 returns true.
        return prefs.getInt(Key.SP_TIPED, 0) > 2;
    }

    private static class Key {
        static final String SP_UK = "SP_UK";
        static final String SP_VERSION_DATA = "SP_VERSION_DATA";
        static final String SP_TIPED = "SP_TIPED";
        static final String SP_COOKIE = "SP_COOKIE";
    }
}
