package com.dorridex.reader.module.mbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorridex.reader.module.garbage.StubDriveApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.drive.DriveServer;

import static org.junit.Assert.assertTrue;

/**
 * The drive stand-in for the mbox tests, as the project's seed makes it (alice, the app's user,
 * and bob: friends, both in group "readers", sharing /docs, a video and a photo) plus the groups
 * of seed().
 */
public final class MboxWorld {
    /**
     * Each user needs both BDUSS and STOKEN to count as signed in.
     */
    static final String ALICE = "BDUSS=alice; STOKEN=a";
    static final String BOB = "BDUSS=bob; STOKEN=b";
    /**
     * More than the 50 shares the first page shows, so paging is exercised.
     */
    static final int SHELF_SHARES = 53;

    static DriveServer server;
    static String gid;
    static String aliceUk;
    private static final OkHttpClient client = new OkHttpClient();

    /** The app with every request sent to the stand-in (behind the signature check). */
    public static class TestApp extends StubDriveApp {
        /**
         * The server starts here, before the app builds its clients; port 0 lets the OS choose a
         * free one.
         */
        @Override
        protected int appPort() {
            start();
            return server.getPort();
        }
    }

    /**
     * One server serves every test in the JVM; later calls return at once, and synchronized keeps
     * two callers from starting two servers.
     */
    static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new DriveServer(0, seed());
            server.start();
            // Both values are read from the running server, so they are valid only after start.
            aliceUk = uk(ALICE);
            gid = groupId("readers");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The project's seed plus two groups of bob's: "shelf" (alice in it) with 53 shared notes, so
     * its shares take two pages, and "club" (alice not in it), whose invite code is "club1".
     */
    private static File seed() throws Exception {
        // A relative path, so tests must run from the project root.
        File seed = new File("stubs/stub/drive/seed");
        // A temporary copy leaves the project's seed unchanged.
        File dir = Files.createTempDirectory("mbox-seed").toFile();
        FileUtils.copyDirectory(new File(seed, "drive"), new File(dir, "drive"));
        JsonObject mbox = json(FileUtils.readFileToString(new File(seed, "mbox.json"), StandardCharsets.UTF_8));
        mbox.getAsJsonArray("groups").add(json("{\"name\":\"shelf\",\"owner\":\"bob\",\"members\":[\"alice\"],\"short\":\"shelf1\"}"));
        mbox.getAsJsonArray("groups").add(json("{\"name\":\"club\",\"owner\":\"bob\",\"members\":[],\"short\":\"club1\"}"));
        // Every message carries the same file, so shelf lists 53 shares of notes.md.
        for (int i = 0; i < SHELF_SHARES; i++) {
            mbox.getAsJsonArray("messages").add(json("{\"from\":\"bob\",\"group\":\"shelf\",\"text\":\"n\",\"files\":[\"/docs/notes.md\"]}"));
        }
        FileUtils.writeStringToFile(new File(dir, "mbox.json"), mbox.toString(), StandardCharsets.UTF_8);
        return dir;
    }

    static String groupId(String name) throws Exception {
        // Only groups in alice's list are found; a group she is not in yields null.
        for (JsonElement e : json(http(ALICE, "/mbox/group/list", null)).getAsJsonArray("records")) {
            if (name.equals(e.getAsJsonObject().get("n").getAsString())) {
                return e.getAsJsonObject().get("gid").getAsString();
            }
        }
        return null;
    }

    private static String uk(String cookie) throws Exception {
        // The uk is read from the home page; find fails the test if the pattern is absent.
        return find(http(cookie, "/pcloud/home", null), "disk.feedUtil.uk=\"(\\d+)\"");
    }

    static String fsId(String cookie, String dir, String name) throws Exception {
        JsonArray list = json(http(cookie, "/api/list?dir=" + dir, null)).getAsJsonArray("list");
        for (JsonElement e : list) {
            if (name.equals(e.getAsJsonObject().get("server_filename").getAsString())) {
                return e.getAsJsonObject().get("fs_id").getAsString();
            }
        }
        // A missing file fails the test here rather than returning null.
        throw new AssertionError(name + " not in " + dir);
    }

    static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /** A GET, or a form POST when form is not null, as the user of the cookie. */
    static String http(String cookie, String path, String form) throws Exception {
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path)
                .header("Cookie", cookie);
        if (form != null) {
            b.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        }
        try (Response r = client.newCall(b.build()).execute()) {
            // The body is read before the response closes; it is returned whatever the status
            // code.
            return r.body().string();
        }
    }

    /** The list row (laid out) that shows a text view with this text, or null. */
    static View row(RecyclerView rv, String text) {
        // A forced 480 × 10000 layout binds many rows as children; a row beyond that height is not
        // found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 10000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (StubDriveApp.hasText(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }
}
