package com.dorridex.reader.module.panshare;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.browser.LocalWeb;
import com.dorridex.reader.module.browser.LocalWebApp;
import com.dorridex.reader.module.browser.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class PanShareFragmentTest {
    private CloudRepository repo;

    @Before
    public void setUp() {
        repo = App.getModelProvider().getModel();
        repo.setCookie("BDUSS=bob; STOKEN=s1");
        repo.createFolder(repo.getCookie(), "/网盘搜藏家").blockingFirst();
    }

    /** The owner shares one folder of the seed drive; returns its link. */
    static String share(CloudRepository repo, String owner, String path, String pwd) {
        String cookie = "BDUSS=" + owner + "; STOKEN=s1";
        long fsId = repo.getFileMeta(cookie, path).blockingFirst().getInfo().get(0).getFs_id();
        return repo.setShare(cookie, "" + fsId, pwd).blockingFirst().getLink();
    }

    private static PanShareFragment open(String name, String url) {
        return Screens.open(PanShareFragment.class, name,
                new PanShareFragment.PanShareArgsBuilder().setName(name).setUrl(url).getArgs());
    }

    static RecyclerView list(android.support.v4.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv_content);
    }

    static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    static String snackbar(android.support.v4.app.Fragment fragment) {
        TextView text = fragment.getActivity().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** A share with a password: the single shared folder is opened at once, a sub folder opens a new screen, a file is saved to my drive. */
    @Test
    public void shareWithPassword_listsFolder_opensSubFolder_savesFile() {
        repo.createFolder("BDUSS=olga; STOKEN=s1", "/docs/sub").blockingFirst();
        String link = share(repo, "olga", "/docs", "ab12");

        PanShareFragment fragment = open("docs", link + " 密码:ab12");
        RecyclerView list = list(fragment);
        assertTrue(Screens.await(() -> list.getAdapter().getItemCount() == 4 && title(list, 0) != null, 5000));

        int sub = -1, notes = -1;
        for (int i = 0; i < 4; i++) {
            if ("sub".equals(title(list, i))) sub = i;
            if ("notes.md".equals(title(list, i))) notes = i;
        }
        list.findViewHolderForAdapterPosition(sub).itemView.findViewById(R.id.cv_content).performClick();
        Intent folder = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), Screens.fragmentClass(folder));
        assertEquals("/docs/sub", Screens.fragmentArgs(folder).getString("PAN_SHARE_PATH"));
        assertTrue(Screens.fragmentArgs(folder).getBoolean("PAN_SHARE_LISTSUB"));

        fragment.onSave(notes);
        assertTrue(Screens.await(() -> fragment.getString(R.string.save_success).equals(snackbar(fragment)), 3000));
        assertEquals("/网盘搜藏家/notes.md", repo.getFileMeta(repo.getCookie(), "/网盘搜藏家/notes.md").blockingFirst().getInfo().get(0).getPath());
    }

    /** A video of a share plays through the local server's playlist; a file download starts. */
    @Test
    public void shareVideo_plays_andDownloads() {
        String link = share(repo, "vera", "/videos", "");
        PanShareFragment fragment = open("videos", link);
        RecyclerView list = list(fragment);
        assertTrue(Screens.await(() -> "sample.mp4".equals(title(list, 0)), 5000));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_content).performClick();
        assertTrue(Screens.await(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null, 3000));
        Intent play = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1:8086/p.m3u8", play.getDataString());

        fragment.onDownload(0);
        assertTrue(Screens.await(() -> fragment.getString(R.string.download_start).equals(snackbar(fragment)), 3000));
    }

    @Test
    public void wrongPassword_asksForTheCode() {
        String link = share(repo, "wanda", "/docs", "ab12");
        PanShareFragment fragment = open("docs", link + " 密码:zz99");
        assertTrue(Screens.await(() -> fragment.getString(R.string.share_verify_required).equals(snackbar(fragment)), 5000));
        assertEquals(0, list(fragment).getAdapter().getItemCount());
    }

    /** The password check answering errno 105 is asked again until it passes. */
    @Test
    public void passwordCheck_retriedOnErrno105() {
        String link = share(repo, "rita", "/photos", "cd34");
        MockResponse busy = new MockResponse().setBody("{\"errno\":105,\"err_msg\":\"\"}");
        LocalWeb.page("/share/verify", busy, busy, LocalWeb.FORWARD);

        PanShareFragment fragment = open("photos", link + " 密码：cd34");
        RecyclerView list = list(fragment);
        assertTrue(Screens.await(() -> "blue.png".equals(title(list, 0)), 5000));
        assertEquals(1, LocalWeb.pages.get("/share/verify").size());
        LocalWeb.pages.remove("/share/verify");
    }
}
