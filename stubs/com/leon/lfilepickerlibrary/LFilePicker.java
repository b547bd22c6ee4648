package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Stand-in for the LFilePicker library (not served by Maven): opens LFilePickerActivity for a
 * result; the chosen files come back as the String ArrayList extra "paths".
 */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String startPath;
    private boolean multiMode;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, startPath);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI_MODE, multiMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
