/*
 * Drives a real CloudRepository from the Dagger graph against a MockWebServer whose dispatcher
 * answers each request with the first registered reply whose path prefix matches, or 404. Each
 * test registers replies with reply and calls a repository method. It then blocks on the first
 * emission and pulls the recorded request with take to check its query, Cookie header and decoded
 * form body. The replies map is shared between the test thread and the server's dispatch threads,
 * so every read and write holds its lock.
 */
package com.dorridex.reader.model;

import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.TestNetworkModule;
import com.dorridex.reader.injection.component.DaggerAppComponent;
import com.dorridex.reader.model.bean.GarbageScanBean;
import com.dorridex.reader.model.bean.folder.MkdirBean;
import com.dorridex.reader.model.bean.mbox.BaseRequestBean;
import com.dorridex.reader.model.bean.task.AddTaskBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * CloudRepository as DaggerAppComponent builds it, its client behind the signature check
 * (TestNetworkModule), against a local server that answers by path.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRepositoryTest {
    /**
     * The cookie string each call passes in, expected back unchanged in the Cookie header of every
     * request the repository sends.
     */
    private static final String COOKIE = "BDUSS=u1; STOKEN=s1";

    /**
     * Maps a path prefix to its canned reply. LinkedHashMap keeps insertion order, so when two
     * prefixes both match a path, the one registered first wins. Putting an existing key replaces
     * its reply without moving it.
     */
    private final Map<String, MockResponse> replies = new LinkedHashMap<>();
    private MockWebServer server;
    private CloudRepository repo;

    @Before
    public void setUp() throws Exception {
        // the app folder was made in 1970: the free period is long over
        reply("/api/filemetas", "{\"errno\":0,\"info\":[{\"server_ctime\":1}]}");
        server = new MockWebServer();
        // Runs on the server's own threads, not the test thread, which is why the lookup locks
        // replies. A path with no matching prefix gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (replies) {
                    for (Map.Entry<String, MockResponse> e : replies.entrySet()) {
                        if (request.getPath().startsWith(e.getKey())) {
                            return e.getValue();
                        }
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Removes any file an earlier test left at StoragePaths.tencentDir1, such as the one
        // BrowserFragmentTest writes, before the repository is built.
        new File(StoragePaths.tencentDir1).delete();
        // TestNetworkModule gets this server's port, so every call the repository makes lands on
        // the dispatcher above.
        repo = DaggerAppComponent.builder().appModule(new AppModule((App) RuntimeEnvironment.getApplication()))
                .networkModule(new TestNetworkModule(server.getPort())).build().getModel();
    }

    @After
    public void tearDown() throws Exception {
        // Frees the port; setUp starts a fresh server for each test.
        server.shutdown();
    }

    /**
     * A reply added mid-test is seen by the very next dispatch, and a path already registered has
     * its reply replaced.
     */
    private void reply(String path, String body) {
        synchronized (replies) {
            replies.put(path, new MockResponse().setBody(body));
        }
    }

    /**
     * Reads recorded requests in arrival order and drops every one whose path does not match,
     * until one does. Dropped requests are gone for later calls, so a sequence of takes also
     * checks call order. Each wait lasts up to five seconds, and a silent wait ends in
     * AssertionError. Example: after createFolder, take("/disk/home") skips an earlier
     * /api/filemetas request, and take("/api/create") then finds the next one.
     */
    private RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Decodes the URL-encoded body so assertions compare plain text such as path=/a/new. readUtf8
     * consumes the body buffer, so each request can be read this way only once.
     */
    private static String form(RecordedRequest request) throws Exception {
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    @Test
    public void writeCallsFetchTheBdstokenFirst() throws Exception {
        reply("/disk/home", "<script>var context={\"bdstoken\":\"ab12cd\",\"uk\":1};</script>");
        reply("/api/create", "{\"errno\":0}");
        reply("/api/filemanager?opera=copy", "{\"errno\":12}");

        MkdirBean mkdir = repo.createFolder(COOKIE, "/a/new").blockingFirst();
        assertEquals(0, mkdir.getErrno());
        // Taking /disk/home before /api/create enforces the order: if create had come first, this
        // take would drop it and the next one would fail.
        assertEquals(COOKIE, take("/disk/home").getHeader("Cookie"));
        RecordedRequest create = take("/api/create");
        assertEquals("ab12cd", create.getRequestUrl().queryParameter("bdstoken"));
        assertEquals(COOKIE, create.getHeader("Cookie"));
        assertTrue(form(create).contains("path=/a/new"));

        BaseRequestBean copy = repo.copyFile(COOKIE, "/a/f.txt", "/b", "f.txt").blockingFirst();
        assertFalse(copy.isSuccess());
        RecordedRequest request = take("/api/filemanager?opera=copy");
        assertEquals("ab12cd", request.getRequestUrl().queryParameter("bdstoken"));
        // The whole decoded body is compared, so an extra form field or a change in the JSON key
        // order fails the test.
        assertEquals("filelist=[{\"path\":\"/a/f.txt\",\"dest\":\"/b\",\"newname\":\"f.txt\"}]", form(request));
    }

    @Test
    public void garbageScanParsesTheStringReply() throws Exception {
        reply("/api/garbagescan", "{\"errno\":7001}");

        GarbageScanBean bean = repo.scanGarbage(COOKIE, "rub").blockingFirst();
        assertEquals(7001, bean.getErrno());
        RecordedRequest request = take("/api/garbagescan");
        assertEquals("/", request.getRequestUrl().queryParameter("dir"));
        assertEquals("rub", request.getRequestUrl().queryParameter("type"));
        assertEquals(COOKIE, request.getHeader("Cookie"));
    }

    @Test
    public void offlineTaskSendsItsFormAndKeepsTheServerError() throws Exception {
        reply("/rest/2.0/services/cloud_dl", "{\"task_id\":5,\"rapid_download\":1}");

        AddTaskBean bean = repo.addTaskWithIds(COOKIE, "magnet:?xt=1", "/save",
                new LinkedHashSet<>(Arrays.asList(1, 3))).blockingFirst();
        // task_id and rapid_download are read from the JSON reply. selected_idx is the set joined
        // with commas in insertion order, which LinkedHashSet keeps as 1,3.
        assertTrue(bean.isRapid_download());
        assertEquals(5, bean.getTask_id());
        String form = form(take("/rest/2.0/services/cloud_dl"));
        // The form is passed as the failure message, so a mismatch prints the whole body.
        assertTrue(form, form.contains("method=add_task") && form.contains("source_url=magnet:?xt=1")
                && form.contains("save_path=/save") && form.contains("selected_idx=1,3"));

        // a refused task is a 403 whose body the folder screen reads (36022: too many tasks)
        synchronized (replies) {
            // Same key, so the 403 reply takes the old entry's place for every later cloud_dl
            // request.
            replies.put("/rest/2.0/services/cloud_dl",
                    new MockResponse().setResponseCode(403).setBody("{\"error_code\":36022}"));
        }
        try {
            repo.addTaskByUrl(COOKIE, "http://x/y.mp4", "/save").blockingFirst();
            fail();
        } catch (HttpException e) {
            assertEquals(403, e.code());
            assertTrue(e.response().errorBody().string().contains("36022"));
        }
    }

    @Test
    public void sharePlaylistSendsAdTokenOnlyWhenGiven() throws Exception {
        // Both playlist calls hit the same prefix, and the reply body comes back as a raw string.
        reply("/share/streaming", "#EXTM3U");

        assertEquals("#EXTM3U", repo.getSharePlaylist(COOKIE, "7", "99", "55", "t", "s").blockingFirst());
        // The plain call must leave adToken out entirely; an empty value would not be null here.
        assertNull(take("/share/streaming").getRequestUrl().queryParameter("adToken"));
        repo.getSharePlaylistWithAdToken(COOKIE, "7", "99", "55", "t", "s", "ad1").blockingFirst();
        assertEquals("ad1", take("/share/streaming").getRequestUrl().queryParameter("adToken"));
    }

    @Test
    public void trialCheckStaysInForceWithoutAKey() throws Exception {
        take("/api/filemetas");
        long end = System.currentTimeMillis() + 5000;
        while (!repo.isTrialExpired() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(repo.isTrialExpired());
    }
}
