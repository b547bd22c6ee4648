package com.dorridex.reader.module.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorridex.reader.R;
import com.dorridex.reader.module.DispatcherActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a screen the way the app does (DispatcherActivity.start) and waits for its requests.
 */
public class Screens {
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> fragmentClass, String title, Bundle args) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DispatcherActivity.start(host, fragmentClass, title, args);
        return (F) show(shadowOf(host).getNextStartedActivity());
    }

    /** Starts the DispatcherActivity an intent names and returns its fragment. */
    public static Fragment show(Intent intent) {
        DispatcherActivity activity = Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets background requests finish and runs what they posted to the main thread. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    /** Like settle, until the condition holds (at most ms). */
    public static boolean await(java.util.function.BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(20);
        }
        return condition.getAsBoolean();
    }

    /** The text of the latest toast (ToastUtil shows its own view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    public static String fragmentClass(Intent intent) {
        return intent.getStringExtra("FRAGMENT_CLASS");
    }

    public static Bundle fragmentArgs(Intent intent) {
        return intent.getBundleExtra("FRAGMENT_ARGS");
    }
}
