/*
 * Starts the app the way a launcher does and saves a picture of each screen it reaches. The launch
 * intent is read first, then the test certificate is installed, and then the welcome activity is
 * built from that intent. After the main looper runs for three seconds, the activity the welcome
 * screen started is built as the main screen, its drawer is opened, and the screen is drawn to a
 * PNG file in the temp folder.
 */
package com.dorridex.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a launcher does: the launcher intent of the package
 * opens the welcome step, which goes on to the main screen (drawer opened). Writes a PNG of each
 * screen and prints the paths.
 *
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent must be read before install, because the PackageInfo that install puts
        // in place lists no activities.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HostCertificate.install(context);
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        save(welcome, "reader-welcome.png");

        // Advancing the clock lets the welcome screen's delayed handover run, and the activity it
        // started is then picked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // Idling lets the drawer finish opening before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "reader-main.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
