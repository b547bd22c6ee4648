/*
 * Robolectric tests of the mbox screens (share groups and friends), driven from MainActivity's
 * drawer as the ALICE user against the drive server that MboxWorld seeds and starts. The helpers
 * chain the navigation: openMboxList taps drawer entry 6 and launches the captured intent, tap
 * clicks a row by its text and returns the next started intent, and menu fires an entry of a row's
 * context menu. Results are checked on screen through MboxWorld.row, or on the server through
 * MboxWorld.http with the ALICE or BOB cookie.
 */
package com.dorridex.reader.module.mbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.model.bean.mbox.MsgListBean;
import com.dorridex.reader.module.main.ui.activity.MainActivity;
import com.dorridex.reader.module.mbox.chat.ChatMessage;
import com.dorridex.reader.module.mbox.chat.ChatPresenter;
import com.dorridex.reader.module.panshare.PanshareAdapter;
import com.dorridex.reader.module.photo.PhotoAdapter;
import com.dorridex.reader.util.FormatUtils;
import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.dorridex.reader.module.mbox.MboxWorld.ALICE;
import static com.dorridex.reader.module.mbox.MboxWorld.BOB;
import static com.dorridex.reader.module.mbox.MboxWorld.http;
import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.click;
import static com.dorridex.reader.module.mbox.MboxWorld.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mbox jobs from the main screen's drawer, as alice, against the drive stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MboxWorld.TestApp.class)
public class MboxTest {

    /**
     * Runs before each test, so every screen loads its data as the ALICE user.
     */
    @Before
    public void signIn() {
        App.getModelProvider().getModel().setCookie(ALICE);
    }

    /** Main screen, drawer "share groups": the mbox list as a started screen. */
    private static Activity openMboxList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView nav = main.findViewById(R.id.nav);
        // Position 6 is the drawer's share-groups entry; tapping it starts another activity, which
        // Robolectric only records, so it is launched by hand.
        nav.performItemClick(null, 6, 6);
        return launch(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Each captured intent is built into a DispatcherActivity and taken through setup (create,
     * start, resume); a null intent fails here instead of later inside the builder.
     */
    private static Activity launch(Intent intent) {
        assertNotNull(intent);
        return Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_content);
    }

    /** Taps the row showing text once it is there; returns the screen it started, if any. */
    private static Intent tap(Activity activity, String text) throws Exception {
        // Rows load asynchronously, and row() lays the list out on each call, so this wait covers
        // both the data arriving and the rows existing as child views.
        await(() -> row(list(activity), text) != null);
        row(list(activity), text).performClick();
        // Returns null when the tap changed the screen in place instead of starting an activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity openGroupShares() throws Exception {
        // "readers" is the seeded group that both users belong to; its shares include docs,
        // sample.mp4 and blue.png.
        return launch(tap(openMboxList(), "readers"));
    }

    /** Picks an entry of a row's "more" menu (1 download, 2 save). */
    private static void menu(Activity activity, String text, int item) throws Exception {
        await(() -> row(list(activity), text) != null);
        // The row's more view builds its context menu into a fresh ContextMenuBuilder, and
        // performIdentifierAction runs the item with that id as if it were chosen, so the number
        // passed must be an id the row registers.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        row(list(activity), text).findViewById(R.id.more).createContextMenu(menu);
        menu.performIdentifierAction(item, 0);
    }

    /** The mbox list (groups and friends) opens a group's shares; a shared folder opens in place. */
    @Test
    public void mboxListOpensAGroupWhoseSharedFolderOpensInPlace() throws Exception {
        Activity panel = openGroupShares();
        // Opening docs replaces the list contents inside the same activity, which is why the
        // group's sample.mp4 row is gone.
        tap(panel, "docs");
        await(() -> row(list(panel), "readme.txt") != null);
        assertEquals(null, row(list(panel), "sample.mp4"));

        // Back first leaves the folder and restores the group listing, and the activity is not
        // finished.
        panel.onBackPressed();
        await(() -> row(list(panel), "sample.mp4") != null);
        assertFalse(panel.isFinishing());
    }

    @Test
    public void groupSharesPageByCursor() throws Exception {
        // "shelf" is the extra group that MboxWorld.seed adds with 53 shared notes, more than the
        // 50 items of the first page.
        Activity panel = launch(tap(openMboxList(), "shelf"));
        RecyclerView rv = list(panel);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 50);

        // scrolled to the end: the list asks for the next page
        rv.scrollToPosition(49);
        assertNotNull(row(rv, "notes.md"));
        // scrollToPosition dispatches no scroll-state change, so each listener read from
        // RecyclerView's private mScrollListeners field is told the list went idle, which lets any
        // load-more listener request the next page.
        for (RecyclerView.OnScrollListener l : ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(rv, "mScrollListeners")) {
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
        // 50 plus the remaining 3 gives SHELF_SHARES, so the second page was appended rather than
        // replacing the first.
        await(() -> rv.getAdapter().getItemCount() == MboxWorld.SHELF_SHARES);
    }

    @Test
    public void savesAndDownloadsASharedFile() throws Exception {
        Activity panel = openGroupShares();
        // Item 2 saves into ALICE's drive; the check lists the save folder over HTTP until
        // sample.mp4 appears in it.
        menu(panel, "sample.mp4", 2);
        await(() -> http(ALICE, "/api/list?dir=/网盘搜藏家", null).contains("sample.mp4"));
        // Item 1 downloads; the only effect checked is the download-start toast.
        menu(panel, "blue.png", 1);
        await(() -> panel.getString(R.string.download_start).equals(StubDriveApp.lastToast()));
    }

    @Test
    public void playsASharedVideoAndShowsPhotosInTheGallery() throws Exception {
        Activity panel = openGroupShares();
        tap(panel, "sample.mp4");
        // The player is started after an asynchronous step, so this peeks until an intent is
        // present before taking it.
        await(() -> shadowOf(panel).peekNextStartedActivity() != null);
        Intent player = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The player reads a playlist that the app writes to StoragePaths.playlistFile, which must
        // contain the #EXTM3U header.
        assertTrue(FileUtils.readFileToString(new File(StoragePaths.playlistFile)).contains("#EXTM3U"));

        tap(panel, "blue.png");
        // An image opens in the same screen by swapping the adapter for the gallery's
        // PhotoAdapter, and back swaps in the share list's adapter again.
        assertTrue(list(panel).getAdapter() instanceof PhotoAdapter);
        panel.onBackPressed();
        assertTrue(list(panel).getAdapter() instanceof PanshareAdapter);
    }

    @Test
    public void groupChatShowsNewestFirstAndSendsText() throws Exception {
        Activity panel = openGroupShares();
        // The chat item of the options menu starts the chat as a new activity.
        shadowOf(panel).clickMenuItem(R.id.action_chat);
        Activity chat = launch(shadowOf(panel).getNextStartedActivity());
        RecyclerView rv = list(chat);
        await(() -> row(rv, "thanks bob") != null);
        // Child 0 is the topmost laid-out row, so the newest message must be drawn first.
        assertEquals(row(rv, "thanks bob"), rv.getChildAt(0));
        // shown as the day the stand-in recorded it, not as 1970
        String shown = ((TextView) row(rv, "thanks bob").findViewById(R.id.tv_time)).getText().toString();
        // The parsed time must lie within one day (86,400,000 ms) of now; for example, a seconds
        // value read as milliseconds would land in January 1970 and fail.
        assertTrue(Math.abs(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA).parse(shown).getTime() - System.currentTimeMillis()) < 86400000L);

        EditText text = chat.findViewById(R.id.text);
        click(chat.findViewById(R.id.send)); // empty: nothing is sent
        text.setText("hi all");
        click(chat.findViewById(R.id.send));
        // A successful send clears the input field.
        assertEquals("", text.getText().toString());
        // The message is read back from BOB's side through the group's message list, which shows
        // it reached the server.
        await(() -> http(BOB, "/mbox/group/listmsg", "gid=" + MboxWorld.gid).contains("hi all"));
    }

    @Test
    public void chatMessagesAreOrderedNewestFirst() throws Exception {
        // the first carries a file of 3 GB
        MsgListBean page = new Gson().fromJson("{\"records\":{\"msg_list\":[{\"msg_ctime\":\"1\",\"file_list\":[{\"size\":3000000000}]},"
                + "{\"msg_ctime\":\"3\"},{\"msg_ctime\":\"2\"}]}}", MsgListBean.class);
        // The size is a long, so 3,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647),
        // survives parsing.
        assertEquals(3000000000L, page.getRecords().getMsg_list().get(0).getFile_list().get(0).getSize());
        List<ChatMessage> messages = new ArrayList<>(page.getRecords().getMsg_list());
        // sortByTime reorders in place by descending time: ctimes 1, 3, 2 become 3, 2, 1, so index
        // 0 holds 3 and index 2 holds 1.
        new ChatPresenter(App.getModelProvider().getModel()).sortByTime(messages);
        assertEquals(3L, (long) messages.get(0).getTime());
        assertEquals(1L, (long) messages.get(2).getTime());
    }

    @Test
    public void friendSharesAndChatSendsAPickedFile() throws Exception {
        // bob shared a folder with alice and then deleted it: the panel still lists
        CloudRepository repo = App.getModelProvider().getModel();
        // As BOB, this creates /gone, sends its fs_id to MboxWorld.aliceUk and then deletes it,
        // which leaves a friend share whose file no longer exists; blockingFirst finishes each
        // step before the next starts.
        String gone = repo.createFolder(BOB, "/gone").blockingFirst().getFs_id();
        repo.sendFriendFile(BOB, gone, MboxWorld.aliceUk, "alice").blockingFirst();
        repo.deleteFiles(BOB, Collections.singletonList("/gone")).blockingFirst();
        Activity panel = launch(tap(openMboxList(), "bob"));
        // The friend panel must still load despite the deleted share, as the listed sample.mp4
        // shows.
        await(() -> row(list(panel), "sample.mp4") != null);
        shadowOf(panel).clickMenuItem(R.id.action_chat);
        Activity chat = launch(shadowOf(panel).getNextStartedActivity());
        await(() -> row(list(chat), "hi alice") != null);

        click(chat.findViewById(R.id.send_file));
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The picker is opened for every content type through the "all" argument.
        assertEquals("all", pick.getBundleExtra("FRAGMENT_ARGS").getString("PICK_CONTENT_TYPE"));
        // The fs_id of /photos/blue.png is looked up over HTTP so that the result handed back
        // below names a real file.
        long fsId = Long.parseLong(MboxWorld.fsId(ALICE, "/photos", "blue.png"));
        // receiveResult delivers the result to the chat as if the picker had returned it, with the
        // file id under PAN_SHARE_ID.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PAN_SHARE_ID", fsId));
        // BOB's session info with aliceUk must then mention blue.png, so the file was sent as a
        // message.
        await(() -> http(BOB, "/mbox/msg/sessioninfo?to_uk=" + MboxWorld.aliceUk, null).contains("blue.png"));
    }

    @Test
    public void downloadAsksToJoinTheConfigGroupFirst() throws Exception {
        // The config's s field is set to "club1", the invite code of the seeded club group that
        // ALICE is not in.
        App.getInstance().getConfig().s = "club1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // agreed once, but not in the group: the folder screen closes the gate again
        FormatUtils.putString(App.getInstance(), "KEY_COMFIRM_INVITE_FRIEND", "1");
        ((ListView) main.findViewById(R.id.nav)).performItemClick(null, 0, 0);
        Activity folder = launch(shadowOf(main).getNextStartedActivity());
        // Waits for the folder screen's asynchronous check to store 0.
        await(() -> 0 == FormatUtils.getInt(App.getInstance(), "KEY_COMFIRM_INVITE_FRIEND"));

        tap(folder, "videos");
        // With the flag at 0, a download first shows a confirmation dialog instead of starting.
        menu(folder, "sample.mp4", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting stores the flag as 1, and the app then joins the group, so groupId finds
        // "club" in ALICE's group list.
        assertEquals(1, FormatUtils.getInt(App.getInstance(), "KEY_COMFIRM_INVITE_FRIEND"));
        await(() -> MboxWorld.groupId("club") != null);
    }
}
