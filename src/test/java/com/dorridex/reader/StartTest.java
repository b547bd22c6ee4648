/*
 * Checks the start-up path. The launcher intent leads to WelcomeActivity, and the app reports a
 * supported version. Nothing has started after one second, but MainActivity has started and the
 * welcome screen is finishing after two. The main screen's drawer shows ten entries, and the first
 * one opens DispatcherActivity holding a FolderFragment titled with the folder drawer string.
 */
package com.dorridex.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dorridex.reader.app.App;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.module.main.ui.activity.MainActivity;
import com.dorridex.reader.module.main.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher intent opens the welcome step (through App and its component), which
 * hands over to the main screen after the welcome's time; the drawer opens the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesFromWelcomeToMainAndItsScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is read before the certificate is installed, because the installed
        // PackageInfo keeps no activities.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HostCertificate.install(context);
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertTrue(App.getInstance().isVersionSupported());

        // The two one-second steps place the handover between the first and second second of
        // welcome time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView nav = main.findViewById(R.id.nav);
        assertEquals(10, nav.getCount());
        // The click starts DispatcherActivity, which is then built from that same intent to check
        // which fragment and title it shows.
        shadowOf(nav).performItemClick(0);
        Intent folder = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatcherActivity.class.getName(), folder.getComponent().getClassName());
        DispatcherActivity screen = Robolectric.buildActivity(DispatcherActivity.class, folder).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FolderFragment);
        assertEquals(main.getString(R.string.drawer_folder), screen.getSupportActionBar().getTitle());
        // The screen must stay open after setup, which shows that it accepted the arguments it was
        // given.
        assertFalse(screen.isFinishing());
    }
}
