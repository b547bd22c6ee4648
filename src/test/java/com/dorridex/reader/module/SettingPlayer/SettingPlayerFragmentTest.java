/*
 * Registers two fake video players with the shadow package manager and opens SettingPlayerFragment
 * under StubDriveApp. Once both players are listed, it taps the second row and checks that the
 * choice is stored and shown as checked.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.garbage.StubDriveApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubDriveApp.class)
public class SettingPlayerFragmentTest {

    private static void installPlayer(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        // ResolveInfo.loadLabel returns nonLocalizedLabel when it is set, so rows show Alpha and
        // Beta without any resources.
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Player";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://"), "video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void listsPlayersAndKeepsTheChosenOne() throws Exception {
        StubDriveApp.signIn("player");
        installPlayer("org.example.alpha", "Alpha");
        installPlayer("org.example.beta", "Beta");
        DispatcherActivity activity = StubDriveApp.open(SettingPlayerFragment.class, "player", new Bundle());
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // The list fills asynchronously, so await polls for both players. idle then lets the rows
        // be laid out, so findViewHolderForAdapterPosition can return them.
        await(() -> list.getAdapter().getItemCount() == 2);
        StubDriveApp.idle();
        // Position 1 holds Beta, the second player installed.
        assertEquals("Beta", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText().toString());

        // Tapping the row's card stores the package name, read back through loadPreferredPlayer,
        // and checks that row's checkbox.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_content));
        assertEquals("org.example.beta", SettingPlayerAdapter.loadPreferredPlayer(activity));
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox)).isChecked());
    }
}
