package com.dorridex.reader.module.garbage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.injection.AppModule;
import com.dorridex.reader.injection.TestNetworkModule;
import com.dorridex.reader.injection.component.DaggerAppComponent;
import com.dorridex.reader.injection.component.ModelProvider;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.util.FormatUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.drive.DriveServer;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Succeed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test App (@Config(application = StubDriveApp.class)): its CloudRepository reaches the stub drive
 * server (stubs/stub/drive, seeded) on 127.0.0.1 through TestNetworkModule, i.e. behind the
 * signature check. One server per test class loader; each test signs in as its own user.
 * Also the screen tests' shared helpers: open a screen, wait, tap, read the last toast.
 */
public class StubDriveApp extends App {
    /**
     * One server per class loader, started by the first serverPort() call.
     */
    private static DriveServer server;
    /** What isVersionSupported() answers (reset by signIn). */
    public static boolean versionSupported = true;

    /**
     * synchronized so two first calls start only one server. Port 0 lets the system pick a free
     * port.
     */
    public static synchronized int serverPort() {
        if (server == null) {
            try {
                // The seed path is relative to the working directory the tests run in.
                server = new DriveServer(0, new File("stubs/stub/drive/seed"));
                server.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server.getPort();
    }

    /** Each test starts with no download missions (RxDownload keeps them for the process). */
    @Override
    public void onCreate() {
        super.onCreate();
        // The blocking calls finish every deletion before any screen opens.
        for (Mission m : RxDownload.INSTANCE.getAllMission().blockingGet()) {
            RxDownload.INSTANCE.delete(m, false).blockingGet();
        }
    }

    @Override
    protected ModelProvider createModelProvider() {
        // TestNetworkModule gets whatever port appPort() returns. Subclasses move the app's
        // requests by overriding appPort().
        return DaggerAppComponent.builder().appModule(new AppModule(this))
                .networkModule(new TestNetworkModule(appPort())).build();
    }

    /** Where the app's requests go: the stub server (LocalWebApp and MboxWorld.TestApp say otherwise). */
    protected int appPort() {
        return serverPort();
    }

    @Override
    public boolean isVersionSupported() {
        return versionSupported;
    }

    /** The app's repository, signed in as a fresh drive user (a copy of the seed). */
    public static CloudRepository signIn(String user) {
        // Reset so a test that turned it off cannot affect the next one.
        versionSupported = true;
        CloudRepository repo = getModelProvider().getModel();
        // The nanoTime suffix makes every cookie name a new user, for example
        // "BDUSS=user123456789; STOKEN=x".
        repo.setCookie("BDUSS=" + user + System.nanoTime() + "; STOKEN=x");
        return repo;
    }

    /** Opens the screen as the program does: DispatcherActivity.start from a running activity. */
    public static DispatcherActivity open(Class<? extends Fragment> screen, String title, Bundle args) {
        // DispatcherActivity.start needs a running activity to start from, so a bare one is set up
        // as host.
        Activity host = Robolectric.setupActivity(Activity.class);
        DispatcherActivity.start(host, screen, title, args);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DispatcherActivity activity = Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
        // Lets the work the new screen posted run before the test goes on.
        idle();
        return activity;
    }

    /** A form POST straight to the stub drive as the repository's user, with its bdstoken. */
    public static String post(CloudRepository repo, String path, String field, String value) throws IOException {
        OkHttpClient client = new OkHttpClient();
        String base = "http://127.0.0.1:" + serverPort();
        // The bdstoken is read from the home page the stub drive serves to this cookie. The
        // pattern takes lowercase hex only.
        String home = client.newCall(new Request.Builder().url(base + "/disk/home").header("Cookie", repo.getCookie())
                .build()).execute().body().string();
        Matcher token = Pattern.compile("\"bdstoken\":\"([0-9a-f]+)\"").matcher(home);
        token.find();
        // The token is added with '&', so path must already carry a query string.
        return client.newCall(new Request.Builder().url(base + path + "&bdstoken=" + token.group(1)).header("Cookie", repo.getCookie())
                .post(new FormBody.Builder().add(field, value).build()).build()).execute().body().string();
    }

    /** The screen's fragment. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(Activity screen) {
        // Returns null when R.id.container holds no fragment. The cast to F is unchecked.
        return (F) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void idle() {
        // Runs the main-looper tasks due within the next 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s. A condition that already holds returns at once, with no looper
        // run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits for the download mission saving name to finish; returns the file it wrote. */
    public static File awaitDownload(String name) throws Exception {
        await(() -> {
            for (Mission m : RxDownload.INSTANCE.getAllMission().blockingGet()) {
                // Done means the first status emitted for the matching mission is Succeed.
                if (name.equals(m.getSaveName()) && RxDownload.INSTANCE.create(m, false).blockingFirst() instanceof Succeed) {
                    return true;
                }
            }
            return false;
        });
        // The file is resolved from the DOWNLOAD_PATH preference, not from the mission.
        return new File(FormatUtils.getString(App.getInstance(), "DOWNLOAD_PATH"), name);
    }

    /** Text of the last ToastUtil toast (its own layout). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // null when no toast was shown. Any toast without the tv_toast_msg view makes this throw.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** Whether view or a view inside it shows text. */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            // The match is exact text equality. A TextView's own text is all that is checked.
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap; ButterKnife's debounce flag is static, and a test that ended right after a click leaves it off. */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        idle();
    }
}
