/*
 * Tests the duplicate-file cleanup screen on the drive server, opened through StubDriveApp.open as
 * the app opens it. One test bulk-copies a file to create many duplicates, scans for them and
 * clears them all. The others check that a refused scan re-enables the button with an error toast,
 * and that clearing is refused when the version check fails.
 */
package com.dorridex.reader.module.garbage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.dorridex.reader.R;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.DispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubDriveApp.class)
public class GarbageFragmentTest {

    @Test
    public void scanListsEveryPageAndClearDeletesThemAll() throws Exception {
        CloudRepository repo = StubDriveApp.signIn("garbage");
        // 210 more copies of docs/readme.txt: with readme-copy.txt 211 duplicates, two list pages
        // (150 a page) and three delete batches (100 a batch)
        StringBuilder copies = new StringBuilder("[");
        for (int i = 0; i < 210; i++) {
            // Builds a JSON array of 210 copy operations named r0.txt to r209.txt; only the first
            // entry has no leading comma.
            copies.append(i == 0 ? "" : ",").append("{\"path\":\"/docs/readme.txt\",\"dest\":\"/docs\",\"newname\":\"r").append(i).append(".txt\"}");
        }
        // The whole array goes in one form field, filelist, of a single copy request.
        StubDriveApp.post(repo, "/api/filemanager?opera=copy", "filelist", copies.append("]").toString());
        DispatcherActivity activity = StubDriveApp.open(GarbageFragment.class, "garbage", new Bundle());
        ((Spinner) activity.findViewById(R.id.type)).setSelection(0); // duplicate files
        RecyclerView list = activity.findViewById(R.id.rv_content);

        long clicked = System.currentTimeMillis();
        click(activity.findViewById(R.id.scan));
        // the scan button comes back only once the stand-in's scan (3 s) is done
        await(() -> {
            // The scan button must stay disabled for the first 3000 ms after the click; if it is
            // enabled sooner, the assertion fails inside the wait.
            assertTrue(!activity.findViewById(R.id.scan).isEnabled() || System.currentTimeMillis() - clicked >= 3000);
            return list.getAdapter().getItemCount() == 211;
        });

        click(activity.findViewById(R.id.clear));
        await(() -> activity.getString(R.string.delete_success).equals(StubDriveApp.lastToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        // Once all 211 duplicates are cleared, the /docs listing is down to two entries.
        assertEquals(2, repo.listFiles(repo.getCookie(), "/docs", "1", "name", 0).blockingFirst().getList().size());
    }

    /** Not signed in, the drive refuses the scan (errno -6): the button comes back with the error. */
    @Test
    public void aRefusedScanEndsWithItsError() throws Exception {
        // The fresh user's cookie is emptied right away, so the scan request goes out signed out.
        StubDriveApp.signIn("none").setCookie("");
        DispatcherActivity activity = StubDriveApp.open(GarbageFragment.class, "garbage", new Bundle());
        click(activity.findViewById(R.id.scan));
        await(() -> activity.findViewById(R.id.scan).isEnabled());
        assertEquals("扫描失败", StubDriveApp.lastToast());
    }

    @Test
    public void oldVersionMayNotClear() throws Exception {
        StubDriveApp.signIn("garbage-old");
        // This must come after signIn, which resets versionSupported to true.
        StubDriveApp.versionSupported = false;
        DispatcherActivity activity = StubDriveApp.open(GarbageFragment.class, "garbage", new Bundle());

        click(activity.findViewById(R.id.clear));
        // click() already runs the looper, so the refusal toast can be read without waiting.
        assertEquals(activity.getString(R.string.please_update), StubDriveApp.lastToast());
    }
}
