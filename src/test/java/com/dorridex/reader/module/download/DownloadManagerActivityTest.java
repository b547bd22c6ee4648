/*
 * Drives the download manager screen against the drive server and against a local MockWebServer.
 * Each test registers one RxDownload mission through open(), builds the activity and waits until
 * its single row is bound. It then taps the row's action button or the screen's start and pause
 * buttons, and polls the button label to follow the mission from state to state. close() finishes
 * the activity after every test, so each test must call open() first.
 */
package com.dorridex.reader.module.download;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;

import com.dorridex.reader.R;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.eltetec.txtreaderlib.ui.HwTxtPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubDriveApp.class)
public class DownloadManagerActivityTest {
    /**
     * Both fields are set by open() and read by the test bodies and by close(); they stay null
     * until open() runs.
     */
    private DownloadManagerActivity activity;
    private RecyclerView list;

    @After
    public void close() {
        activity.finish();
    }

    /**
     * The mission is registered before the activity is built so that the screen's list starts with
     * it. The wait needs an item count of one and a bound holder at position 0, because
     * findViewHolderForAdapterPosition returns null until layout has placed that row.
     */
    private Button open(Mission mission) throws Exception {
        RxDownload.INSTANCE.create(mission, false);
        activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // The row's action button; its label is what the tests poll to follow the mission's state.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action);
    }

    @Test
    public void downloadsOpensTheTxtAndDeletesItWithTheFile() throws Exception {
        CloudRepository repo = StubDriveApp.signIn("downloads");
        FolderBean.FileBean readme = null;
        // Finds readme.txt in the /docs listing by its full path; if no entry matches, readme
        // stays null and the next line fails.
        for (FolderBean.FileBean f : repo.listFiles(repo.getCookie(), "/docs", "1", "name", 0).blockingFirst().getList()) {
            if (f.getPath().equals("/docs/readme.txt")) readme = f;
        }
        // The download link is requested by fs_id and read from the first entry of the reply.
        String dlink = repo.getDlink(repo.getCookie(), "" + readme.getFs_id()).blockingFirst().getList().get(0).getDlink();
        File file = new File(StoragePaths.downloadDir, readme.getServer_filename());
        Button action = open(new Mission(dlink, readme.getServer_filename(), StoragePaths.downloadDir));
        // Before any tap, the label reads 开始 (start).
        assertEquals("开始", action.getText().toString());

        click(action);
        // The label 打开 (open) means the transfer finished, so the saved file must have the size
        // the drive reports.
        await(() -> "打开".equals(action.getText().toString()));
        assertEquals(readme.getSize(), file.length());
        click(action);
        // A second tap on the finished txt starts the reader activity, which is checked by
        // component class name.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(HwTxtPlayActivity.class.getName(), reader.getComponent().getClassName());

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more));
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Runs the looper after the menu pick so that the deletion reaches the adapter before the
        // count is checked.
        shadowOf(menu).performItemClick(1); // delete task and file
        StubDriveApp.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(file.exists());
    }

    @Test
    public void pauseAllAndStartAllResumeWhereItStopped() throws Exception {
        // 200 * 1024 = 204800 bytes, served in 8192-byte chunks every 100 ms: 25 chunks over about
        // 2.5 s, slow enough for the pause to land mid-transfer.
        byte[] content = new byte[200 * 1024];
        Arrays.fill(content, (byte) 'x');
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if (range == null) {
                    return new MockResponse().setBody(new Buffer().write(content)).throttleBody(8192, 100, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                // Strips every non-digit from the Range header, so "bytes=81920-" becomes 81920,
                // the offset the resumed request asks for.
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                // The resumed reply is a 206 carrying only the bytes from that offset to the end,
                // and it is not throttled.
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(content, from, content.length - from));
            }
        });
        server.start();
        File file = new File(StoragePaths.downloadDir, "big.bin");
        Button action = open(new Mission(server.url("/big.bin").toString(), "big.bin", StoragePaths.downloadDir));

        // These screen-level buttons act on the missions, not on the row; 暂停 on the row means it
        // is running, and 已暂停 means it is paused.
        click(activity.findViewById(R.id.start));
        await(() -> "暂停".equals(action.getText().toString()));
        click(activity.findViewById(R.id.pause));
        await(() -> "已暂停".equals(action.getText().toString()));
        click(activity.findViewById(R.id.start));
        await(() -> "打开".equals(action.getText().toString()));
        // The file must end at exactly 204800 bytes once the second start has run to completion.
        assertEquals(content.length, file.length());
        server.shutdown();
    }
}
