/*
 * Holds one Activity passed in at construction and hands the same object back to whoever asks for
 * it.
 */
package com.dorridex.reader.injection;

import android.app.Activity;

/**
 * @Description: Activity Module
 */
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
