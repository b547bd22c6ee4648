package com.dorridex.reader.module.zip;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorridex.reader.model.bean.folder.ZipListBean.ZipFileBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.DriveScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZipFragmentTest extends DriveScreenTest {

    private static List<String> entries(ZipFragment zip) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object o : items(zip)) {
            names.add(((ZipFileBean) o).getFile_name());
        }
        return names;
    }

    @Test
    public void listsAnArchiveFromTheFolderListAndUnpacksOneEntry() throws Exception {
        DispatcherActivity folder = tap("archives", "books.zip");
        DispatcherActivity screen = start(shadowOf(folder).getNextStartedActivity());
        ZipFragment zip = fragment(screen);
        await(() -> entries(zip).contains("cover.txt"));
        clickRow(screen, entries(zip).indexOf("books"));
        await(() -> entries(zip).contains("first.txt"));
        assertEquals(Arrays.asList("first.txt", "second.txt"), entries(zip));

        clickRow(screen, entries(zip).indexOf("first.txt"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("解压成功");
        assertTrue(model.listFiles(cookie, "/archives", "1", "name", 0).blockingFirst().getList().stream()
                .anyMatch(f -> "first.txt".equals(f.getServer_filename())));

        screen.onBackPressed();
        await(() -> entries(zip).contains("cover.txt"));
    }
}
