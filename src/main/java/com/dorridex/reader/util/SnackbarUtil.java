/*
 * Shows text in a long-duration Snackbar attached through the given view.
 */
package com.dorridex.reader.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {

    public static void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

}
