/*
 * Robolectric test of the drawer's hot-share screen. It opens the screen from the main screen and
 * waits for the seeded share's two entries. It then taps the documents entry, checks that the
 * started intent targets PanShareFragment with the title "Documents", and launches that intent to
 * see the share's files.
 */
package com.dorridex.reader.module.hotshare;

import android.content.Intent;

import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean.ListBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.DriveScreenTest;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.module.panshare.PanShareFragment;

import org.junit.Test;

import java.util.List;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotshareFragmentTest extends DriveScreenTest {

    /** Drawer "Hot shares" with the shipped config: the seeded hot share's "surl-title" entries, each opening its share. */
    @Test
    public void drawerListsTheHotShare_entryOpensItsShare() throws Exception {
        // Drawer position 5 is the entry this test expects to open the hot-share list, which is
        // confirmed below by the "Short video" text.
        DispatcherActivity screen = openFromMain(5);
        List<ListBean> rows = items(fragment(screen));
        await(() -> rows.size() == 2);
        assertTrue(StubDriveApp.hasText(layout(screen), "Short video"));
        // The two rows arrive in no fixed order, so the documents entry is found by its server
        // filename: index 0 if the first row matches, otherwise 1.
        int docs = "1docs-Documents.txt".equals(rows.get(0).getServer_filename()) ? 0 : 1;

        clickRow(screen, docs);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), share.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("Documents", share.getStringExtra("FRAGMENT_TITLE"));
        // Robolectric does not run started activities, so the captured intent is launched by hand,
        // and the await waits for its asynchronous listing to show readme.txt.
        DispatcherActivity opened = start(share);
        await(() -> StubDriveApp.hasText(layout(opened), "readme.txt"));
    }
}
