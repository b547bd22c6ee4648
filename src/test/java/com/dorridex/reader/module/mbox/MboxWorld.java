package com.dorridex.reader.module.mbox;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.TestNetworkModule;
import com.dorridex.reader.injection.component.DaggerAppComponent;
import com.dorridex.reader.injection.component.ModelProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.drive.DriveServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drive stand-in for the mbox tests, with alice (the app's user) in bob's group "Readers"
 * and bob among alice's friends. In the group bob shares 50 notes (so the shares take two pages),
 * then his /docs folder, a video and a photo, and a text; to alice a video and a text.
 */
public final class MboxWorld {
    static final String ALICE = "BDUSS=alice; STOKEN=a";
    static final String BOB = "BDUSS=bob; STOKEN=b";
    static final int EXTRA_SHARES = 50;

    static DriveServer server;
    static String gid;
    static String aliceUk;
    static String bobUk;
    private static final OkHttpClient client = new OkHttpClient();

    /** The app with every request sent to the stand-in (behind the signature check). */
    public static class TestApp extends App {
        @Override
        protected ModelProvider createModelProvider() {
            start();
            return DaggerAppComponent.builder().appModule(new AppModule(this))
                    .networkModule(new TestNetworkModule(server.getPort())).build();
        }
    }

    static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new DriveServer(0, new File("stubs/stub/drive/seed"));
            server.start();
            aliceUk = uk(ALICE);
            bobUk = uk(BOB);
            gid = json(http(BOB, "/mbox/group/specialcreate?name=Readers&uk_list=[" + aliceUk + "]", null))
                    .get("gid").getAsString();
            String note = fsId(BOB, "/docs", "notes.md");
            for (int i = 0; i < EXTRA_SHARES; i++) {
                send(BOB, "gid=" + gid, note);
            }
            send(BOB, "gid=" + gid, fsId(BOB, "/", "docs"));
            send(BOB, "gid=" + gid, fsId(BOB, "/videos", "sample.mp4"));
            send(BOB, "gid=" + gid, fsId(BOB, "/photos", "blue.png"));
            http(BOB, "/mbox/msg/send", "gid=" + gid + "&msg=hello+readers");
            String token = find(http(ALICE, "/disk/home", null), "MYBDSTOKEN = \"([0-9a-f]+)\"");
            http(ALICE, "/pcloud/friend/addfollow?bdstoken=" + token, "follow_uk=" + bobUk);
            send(BOB, "to_uk=" + aliceUk, fsId(BOB, "/videos", "sample.mp4"));
            http(BOB, "/mbox/msg/send", "to_uk=" + aliceUk + "&msg=hi+alice");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String uk(String cookie) throws Exception {
        return find(http(cookie, "/pcloud/home", null), "disk.feedUtil.uk=\"(\\d+)\"");
    }

    private static void send(String cookie, String to, String fsId) throws Exception {
        http(cookie, "/mbox/msg/send", to + "&fs_ids=[" + fsId + "]");
    }

    static String fsId(String cookie, String dir, String name) throws Exception {
        JsonArray list = json(http(cookie, "/api/list?dir=" + dir, null)).getAsJsonArray("list");
        for (JsonElement e : list) {
            if (name.equals(e.getAsJsonObject().get("server_filename").getAsString())) {
                return e.getAsJsonObject().get("fs_id").getAsString();
            }
        }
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
            return r.body().string();
        }
    }

    /** Runs the main looper (and frames) until done holds, the requests running on their threads. */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The list row (laid out) that shows a text view with this text, or null. */
    static View row(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
