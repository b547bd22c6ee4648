/*
 * Keeps a Fragment and reports the Activity it is attached to, reading it at each call rather than
 * at construction time.
 */
package com.dorridex.reader.injection;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * @Description: Fragment Module
 */
public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }
}
