/*
 * Exercises the folder screen end to end on the drive server. It covers listing, going back,
 * sorting, paging, folder creation, upload, and the row menu's rename, share, delete, copy, move
 * and download. Each test signs in as a fresh user, opens the screen from MainActivity's drawer or
 * enters a root folder, then acts through option menu items, row menus and dialogs. It polls with
 * await until the list or the last toast changes, then checks both what the fragment shows through
 * names() and what the drive itself lists through drive().
 */
package com.dorridex.reader.module.folder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.browser.LocalWeb;
import com.dorridex.reader.module.browser.LocalWebApp;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.util.FormatUtils;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FolderFragmentTest extends DriveScreenTest {

    /**
     * Resolves a string resource through the running App, so expected texts match what the app
     * itself shows.
     */
    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    /**
     * Reads the listing straight from the repository, bypassing the screen, so assertions see the
     * drive's own state after an action.
     */
    private List<String> drive(String dir) {
        List<String> names = new ArrayList<>();
        model.listFiles(cookie, dir, "1", "name", 0).blockingFirst().getList().forEach(f -> names.add(f.getServer_filename()));
        return names;
    }

    /** Picks an action of a row's menu ("more"), as the adapter's menu does. */
    private static void rowMenu(DispatcherActivity screen, String name, int action) throws Exception {
        // If the name is not shown, indexOf gives -1 and the holder lookup below fails. Scrolling
        // and then laying out a second time binds the holder for that position before its more
        // view is taken.
        int position = names(fragment(screen)).indexOf(name);
        RecyclerView list = layout(screen);
        list.scrollToPosition(position);
        layout(screen);
        View more = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.more);
        ((FolderAdapter<?>) list.getAdapter()).fileMenuItemClickListener.onMenuItemClick(new RoboMenuItem(action).setActionView(more));
    }

    /** Types into the latest view_verify dialog and presses its OK (the negative slot). */
    private static void answer(String input) {
        // Takes the most recent alert dialog, so the action that opens the dialog must run just
        // before this call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void listsOpensAFolderAndGoesBack() throws Exception {
        DispatcherActivity screen = openFromMain(0);
        FolderFragment folder = fragment(screen);
        await(() -> names(folder).contains("docs"));
        List<String> root = names(folder);

        clickRow(screen, root.indexOf("docs"));
        await(() -> names(folder).contains("readme.txt"));
        // The presenter's directory follows the folder on screen; going back restores "/" and the
        // same root rows, in the same order.
        assertEquals("/docs", ((FolderPresenter) presenter(folder)).directory);

        screen.onBackPressed();
        assertEquals(root, names(folder));
        assertEquals("/", ((FolderPresenter) presenter(folder)).directory);
    }

    @Test
    public void hintsAtSigningInWithoutACookie() throws Exception {
        // An empty cookie leaves the user signed out, so the screen shows the login tips text and
        // no rows.
        model.setCookie("");
        DispatcherActivity screen = openFromMain(0);
        await(() -> StubDriveApp.hasText(screen.getWindow().getDecorView(), text(R.string.login_tips)));
        assertTrue(names(fragment(screen)).isEmpty());
    }

    @Test
    public void sortingByTheSameFieldAgainFlipsTheOrder() throws Exception {
        DispatcherActivity screen = openFromMain(0);
        FolderFragment folder = fragment(screen);
        // The wait is on the drive itself rather than the screen, until the root holds this
        // folder; sort order 1 is then preset on the presenter.
        await(() -> drive("/").contains("网盘搜藏家"));
        ((FolderPresenter) presenter(folder)).setSortOrder(1);

        // With that preset, the first name sort puts 网盘搜藏家 first. Sorting by name again must put
        // archives first and give exactly the reversed list.
        shadowOf(screen).clickMenuItem(R.id.action_order_by_name);
        await(() -> names(folder).indexOf("网盘搜藏家") == 0);
        List<String> descending = names(folder);
        shadowOf(screen).clickMenuItem(R.id.action_order_by_name);
        await(() -> names(folder).indexOf("archives") == 0);
        Collections.reverse(descending);
        assertEquals(descending, names(folder));
    }

    @Test
    @Config(application = LocalWebApp.class)
    public void loadsTheNextPageUntilAShortOne() throws Exception {
        // 101 folders under /many: the first page shows 100 of them, the 101st arrives only after
        // scrolling to the end, and that short second page makes loadMore() return false.
        for (int i = 0; i < 101; i++) {
            model.createFolder(cookie, "/many/" + i).blockingFirst();
        }
        DispatcherActivity screen = enter("many");
        FolderFragment folder = fragment(screen);
        await(() -> names(folder).size() == 100);

        scrollToEnd(screen);
        await(() -> names(folder).size() == 101);
        assertFalse(((FolderPresenter) presenter(folder)).loadMore());

        // a listing that fails shows its error
        LocalWeb.page("/api/list", new MockResponse().setResponseCode(500));
        // With /api/list answering 500, re-sorting reloads the list and the failure shows as a
        // toast starting "HTTP 500". The page is removed afterwards so that later listings are
        // served normally again.
        shadowOf(screen).clickMenuItem(R.id.action_order_by_name);
        await(() -> String.valueOf(StubDriveApp.lastToast()).startsWith("HTTP 500"));
        LocalWeb.pages.remove("/api/list");
    }

    @Test
    public void makesANewFolderButNotABlankOne() throws Exception {
        DispatcherActivity screen = openFromMain(0);
        await(() -> names(fragment(screen)).contains("docs"));
        shadowOf(screen).clickMenuItem(R.id.action_mkdir);
        // A whitespace-only name creates nothing and shows no toast, which is why the toast count
        // is 1 after the valid name.
        answer("   ");
        shadowOf(screen).clickMenuItem(R.id.action_mkdir);
        answer("new");
        awaitToast(text(R.string.mkdir_success));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(drive("/").contains("new"));
        shadowOf(screen).clickMenuItem(R.id.action_mkdir);
        // The same name a second time is refused with mkdir_error.
        answer("new");
        awaitToast(text(R.string.mkdir_error));
    }

    @Test
    public void renamesSharesAndDeletesFromTheRowMenu() throws Exception {
        DispatcherActivity screen = enter("docs");
        // Row menu actions by index, as these tests use them: 4 rename, 2 share, 3 delete, 5 copy,
        // 6 move, 1 download.
        rowMenu(screen, "notes.md", 4);
        answer("renamed.md");
        awaitToast(text(R.string.rename_success));
        rowMenu(screen, "readme.txt", 2);
        awaitToast(text(R.string.share_success));
        rowMenu(screen, "readme-copy.txt", 3);
        awaitToast(text(R.string.delete_success));
        assertFalse(names(fragment(screen)).contains("readme-copy.txt"));
        // Listed by name, /docs now holds only readme.txt and renamed.md: the copy was deleted and
        // notes.md was renamed.
        assertEquals(Arrays.asList("readme.txt", "renamed.md"), drive("/docs"));
    }

    @Test
    public void copiesAndMovesIntoTheFolderPickedInThePicker() throws Exception {
        DispatcherActivity screen = enter("docs");
        // Copy opens a folder picker, and its intent is started as a real DispatcherActivity so
        // that its own navigation can be used.
        rowMenu(screen, "readme.txt", 5);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        DispatcherActivity picker = start(pick);
        await(() -> names(fragment(picker)).contains("photos"));
        // into photos and back: the pick is of the root again, which is refused
        clickRow(picker, names(fragment(picker)).indexOf("photos"));
        await(() -> names(fragment(picker)).contains("blue.png"));
        picker.onBackPressed();
        await(() -> names(fragment(picker)).contains("photos"));
        // Back in the root, the pick is refused with a toast and the picker stays open; from
        // photos, the pick finishes it.
        shadowOf(picker).clickMenuItem(R.id.action_pick);
        assertEquals("不能选择根目录", StubDriveApp.lastToast());
        assertFalse(picker.isFinishing());
        clickRow(picker, names(fragment(picker)).indexOf("photos"));
        await(() -> names(fragment(picker)).contains("blue.png"));
        shadowOf(picker).clickMenuItem(R.id.action_pick);
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed back to the screen, which then performs the copy
        // into /photos.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        awaitToast(text(R.string.copy_success));
        assertTrue(drive("/photos").contains("readme.txt"));

        rowMenu(screen, "notes.md", 6);
        Intent pick2 = shadowOf(screen).getNextStartedActivity();
        // For the move, a hand-built result with PAN_SHARE_PATH set to /videos stands in for the
        // picker.
        shadowOf(screen).receiveResult(pick2, Activity.RESULT_OK, new Intent().putExtra("PAN_SHARE_PATH", "/videos"));
        awaitToast(text(R.string.move_success));
        assertTrue(drive("/videos").contains("notes.md"));
        assertFalse(drive("/docs").contains("notes.md"));
    }

    @Test
    public void uploadsOnePickedFileOnly() throws Exception {
        DispatcherActivity screen = enter("docs");
        java.io.File a = java.io.File.createTempFile("upload", ".txt");
        java.nio.file.Files.write(a.toPath(), "hello".getBytes());
        shadowOf(screen).clickMenuItem(R.id.action_upload);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The first result lists the same path twice and leads to no upload; the second, with one
        // path, uploads. The toast count of 1 shows that only one upload toast appeared.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(a.getPath(), a.getPath()))));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(a.getPath()))));
        awaitToast("上传成功");
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(drive("/docs").contains(a.getName()));
    }

    @Test
    public void downloadsAFileOnceTheJoinIsConfirmed() throws Exception {
        DispatcherActivity screen = enter("docs");
        // The first download attempt only shows a dialog. Storing "1" under
        // KEY_COMFIRM_INVITE_FRIEND lets the second attempt start the download directly.
        rowMenu(screen, "readme.txt", 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        FormatUtils.putString(screen, "KEY_COMFIRM_INVITE_FRIEND", "1");
        rowMenu(screen, "readme.txt", 1);
        awaitToast(text(R.string.download_start));
        // The downloaded bytes must match the seed drive's file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stub/drive/seed/drive/docs/readme.txt")),
                Files.readAllBytes(StubDriveApp.awaitDownload("readme.txt").toPath()));
    }
}
