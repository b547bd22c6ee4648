/*
 * Robolectric tests of PanShareFragment opening share links made through the repository. The cases
 * are a password-protected folder, a video that is played and downloaded, a wrong password, and a
 * password check that answers errno 105. Each test uses share() to share a seeded folder as
 * another user, opens the fragment with the link and any code through StubDriveApp.open, then
 * waits on the list, the snackbar or the toast. setUp signs in and creates the folder that saved
 * files are read back from.
 */
package com.dorridex.reader.module.panshare;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.browser.LocalWeb;
import com.dorridex.reader.module.browser.LocalWebApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class PanShareFragmentTest {
    /**
     * Set fresh in setUp before each test and used by the tests and the share helper.
     */
    private CloudRepository repo;

    @Before
    public void setUp() throws Exception {
        repo = App.getModelProvider().getModel();
        repo.setCookie("BDUSS=bob; STOKEN=s1");
        // Creates the folder that the save test later reads notes.md back from.
        repo.createFolder(repo.getCookie(), "/网盘搜藏家").blockingFirst();
    }

    /** The owner shares one folder of the seed drive; returns its link. */
    static String share(CloudRepository repo, String owner, String path, String pwd) {
        String cookie = "BDUSS=" + owner + "; STOKEN=s1";
        // The share is made on the folder's fs_id, which is looked up by path as the owner.
        long fsId = repo.getFileMeta(cookie, path).blockingFirst().getInfo().get(0).getFs_id();
        return repo.setShare(cookie, "" + fsId, pwd).blockingFirst().getLink();
    }

    private static PanShareFragment open(String name, String url) {
        return fragment(StubDriveApp.open(PanShareFragment.class, name,
                new PanShareFragment.PanShareArgsBuilder().setName(name).setUrl(url).getArgs()));
    }

    static RecyclerView list(android.support.v4.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv_content);
    }

    static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while no holder is bound at that position, so awaits can poll it before the
        // rows exist.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    static String snackbar(android.support.v4.app.Fragment fragment) {
        TextView text = fragment.getActivity().findViewById(android.support.design.R.id.snackbar_text);
        // Null until a snackbar has been shown in the activity.
        return text == null ? null : text.getText().toString();
    }

    /** A share with a password: the single shared folder is opened at once, a sub folder opens a new screen, a file is saved to my drive. */
    @Test
    public void shareWithPassword_listsFolder_opensSubFolder_savesFile() throws Exception {
        repo.createFolder("BDUSS=olga; STOKEN=s1", "/docs/sub").blockingFirst();
        String link = share(repo, "olga", "/docs", "ab12");

        // The code is appended to the link after a space and a label, the form the fragment reads
        // it from.
        PanShareFragment fragment = open("docs", link + " 密码:ab12");
        RecyclerView list = list(fragment);
        // Four entries are the shared /docs folder's files plus the sub folder just created; a
        // non-null title at 0 means the rows are bound as well.
        await(() -> list.getAdapter().getItemCount() == 4 && title(list, 0) != null);

        int sub = -1, notes = -1;
        // The listing order is not fixed, so the positions of sub and notes.md are found by their
        // titles.
        for (int i = 0; i < 4; i++) {
            if ("sub".equals(title(list, i))) sub = i;
            if ("notes.md".equals(title(list, i))) notes = i;
        }
        list.findViewHolderForAdapterPosition(sub).itemView.findViewById(R.id.cv_content).performClick();
        Intent folder = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), folder.getStringExtra("FRAGMENT_CLASS"));
        // A sub folder opens as a new screen whose args carry its full path and the LISTSUB flag.
        assertEquals("/docs/sub", folder.getBundleExtra("FRAGMENT_ARGS").getString("PAN_SHARE_PATH"));
        assertTrue(folder.getBundleExtra("FRAGMENT_ARGS").getBoolean("PAN_SHARE_LISTSUB"));

        // onSave takes the adapter position; success appears in the snackbar, and the file then
        // exists under the save folder.
        fragment.onSave(notes);
        await(() -> fragment.getString(R.string.save_success).equals(snackbar(fragment)));
        assertEquals("/网盘搜藏家/notes.md", repo.getFileMeta(repo.getCookie(), "/网盘搜藏家/notes.md").blockingFirst().getInfo().get(0).getPath());
    }

    /** A video of a share plays through the local server's playlist; a download writes the file. */
    @Test
    public void shareVideo_plays_andDownloads() throws Exception {
        String link = share(repo, "vera", "/videos", "");
        PanShareFragment fragment = open("videos", link);
        RecyclerView list = list(fragment);
        await(() -> "sample.mp4".equals(title(list, 0)));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_content).performClick();
        await(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null);
        Intent play = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The player gets the local server's playlist URL on port 8086, not the file's own
        // address.
        assertEquals("http://127.0.0.1:8086/p.m3u8", play.getDataString());

        fragment.onDownload(0);
        await(() -> fragment.getString(R.string.download_start).equals(snackbar(fragment)));
        // The downloaded file must equal the seed file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stub/drive/seed/drive/videos/sample.mp4")),
                Files.readAllBytes(StubDriveApp.awaitDownload("sample.mp4").toPath()));
    }

    @Test
    public void wrongPassword_asksForTheCode() throws Exception {
        String link = share(repo, "wanda", "/docs", "ab12");
        // A code other than the share's ab12 leaves the list empty and asks for the code in the
        // snackbar.
        PanShareFragment fragment = open("docs", link + " 密码:zz99");
        await(() -> fragment.getString(R.string.share_verify_required).equals(snackbar(fragment)));
        assertEquals(0, list(fragment).getAdapter().getItemCount());
    }

    /** The password check answering errno 105 is asked again until it passes; past its retries the load fails. */
    @Test
    public void passwordCheck_retriedOnErrno105() throws Exception {
        String link = share(repo, "rita", "/photos", "cd34");
        MockResponse busy = new MockResponse().setBody("{\"errno\":105,\"err_msg\":\"\"}");
        // Queues two errno 105 replies ahead of LocalWeb.FORWARD for the verify path; once the
        // list loads, the size check below expects one entry left.
        LocalWeb.page("/share/verify", busy, busy, LocalWeb.FORWARD);

        // Here the label uses a full-width colon, which must work the same as the half-width one.
        PanShareFragment fragment = open("photos", link + " 密码：cd34");
        RecyclerView list = list(fragment);
        await(() -> "blue.png".equals(title(list, 0)));
        assertEquals(1, LocalWeb.pages.get("/share/verify").size());

        // answered 105 past the retries: the load fails
        LocalWeb.page("/share/verify", busy);
        PanShareFragment stuck = open("photos", link + " 密码：cd34");
        await(() -> stuck.getString(R.string.load_fail).equals(StubDriveApp.lastToast()));
        // Removes the override so that the verify path is no longer answered with queued replies.
        LocalWeb.pages.remove("/share/verify");
    }
}
