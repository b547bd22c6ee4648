package com.dorridex.reader.module.folder;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.model.bean.task.TaskListBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.browser.LocalWeb;
import com.dorridex.reader.module.browser.LocalWebApp;
import com.dorridex.reader.module.photo.PhotoAdapter;
import com.eltetec.txtreaderlib.ui.HwTxtPlayActivity;

import okhttp3.mockwebserver.MockResponse;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping a file: a txt opens in the reader, a video plays through LocalVideoServer, a photo opens
 * the pager, a torrent offers its files for an offline task.
 */
public class OpenFileTest extends DriveScreenTest {

    @Test
    public void opensATxtFileInTheReader() throws Exception {
        DispatcherActivity screen = tap("docs", "readme.txt");
        // peek leaves the intent queued, so waiting does not consume it; the next line then takes
        // it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(HwTxtPlayActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives a local path in filePath, and its length must equal the size the
        // drive reports for the file.
        File file = new File(reader.getStringExtra("filePath"));
        assertEquals("readme.txt", file.getName());
        assertEquals(model.getFileMeta(cookie, "/docs/readme.txt").blockingFirst().getInfo().get(0).getSize(), file.length());
    }

    @Test
    @Config(application = LocalWebApp.class)
    public void playsAVideoThroughTheLocalServer() throws Exception {
        // a stream on https stays on https
        LocalWeb.page("/api/streaming", new MockResponse().setBody("#EXTM3U\n#EXTINF:10,\nhttps://cdn.example.com/a.ts\n#EXT-X-ENDLIST\n"));
        // Under LocalWebApp, /api/streaming is overridden with a playlist whose only segment is on
        // https.
        DispatcherActivity screen = tap("videos", "sample.mp4");
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The player is sent to the local server's p.m3u8, while the drive's playlist is saved to
        // playlistFile.
        assertEquals("http://127.0.0.1:8086/p.m3u8", player.getDataString());
        assertTrue(FileUtils.readFileToString(new File(StoragePaths.playlistFile)).startsWith("#EXTM3U"));

        HttpURLConnection playlist = (HttpURLConnection) new URL(player.getDataString()).openConnection();
        // The served playlist names its segment locally as 1.ts.
        assertTrue(new String(playlist.getInputStream().readAllBytes()).contains("1.ts"));
        HttpURLConnection segment = (HttpURLConnection) new URL("http://127.0.0.1:8086/1.ts").openConnection();
        // With redirects turned off, the 3xx Location header can be read: 1.ts points back to the
        // https segment.
        segment.setInstanceFollowRedirects(false);
        assertEquals("https://cdn.example.com/a.ts", segment.getHeaderField("Location"));
        LocalWeb.pages.remove("/api/streaming");
        // a byte range of a local file ends at its inclusive end
        HttpURLConnection range = (HttpURLConnection) new URL("http://127.0.0.1:8086" + StoragePaths.playlistFile).openConnection();
        // bytes=0-6 is inclusive and gives seven bytes, exactly the length of "#EXTM3U".
        range.setRequestProperty("Range", "bytes=0-6");
        assertEquals(206, range.getResponseCode());
        assertEquals("#EXTM3U", new String(range.getInputStream().readAllBytes()));
        // nothing outside the download folder is served
        File outside = new File(App.getInstance().getFilesDir(), "private.txt");
        FileUtils.writeStringToFile(outside, "private");
        // A file in the app's private files dir lies outside the download folder, so the server
        // answers 404.
        assertEquals(404, ((HttpURLConnection) new URL("http://127.0.0.1:8086" + outside.getPath()).openConnection()).getResponseCode());
    }

    @Test
    public void showsPhotosInThePagerAndBack() throws Exception {
        DispatcherActivity screen = tap("photos", "blue.png");
        RecyclerView list = screen.findViewById(R.id.rv_content);
        // A photo tap swaps the same RecyclerView to a horizontal PhotoAdapter with one item;
        // going back restores the vertical FolderAdapter.
        assertTrue(list.getAdapter() instanceof PhotoAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        screen.onBackPressed();
        assertTrue(list.getAdapter() instanceof FolderAdapter);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
    }

    @Test
    public void addsAnOfflineTaskWithTheFilesChosenFromATorrent() throws Exception {
        DispatcherActivity screen = tap("torrents", "open-movies.torrent");
        // The torrent opens a dialog fragment tagged overlay_fragment. Its positive button submits
        // the task, and the drive then lists exactly one task.
        await(() -> screen.getFragmentManager().findFragmentByTag("overlay_fragment") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("overlay_fragment")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(App.getInstance().getString(R.string.offline_download_success));
        List<TaskListBean.TaskInfoBean> tasks = model.getTaskList(cookie, "0").blockingFirst().getTask_info();
        assertEquals(1, tasks.size());
    }
}
