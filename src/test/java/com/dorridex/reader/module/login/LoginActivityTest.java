/*
 * Robolectric test of LoginActivity's sign-in detection. RxJava's computation scheduler is
 * replaced by a TestScheduler, and the two login cookies are set one at a time through
 * CookieManager, with the main looper idled between steps. The test checks that the repository
 * gains a user only once both cookies are present, that the success dialog appears, and that the
 * activity finishes after virtual time moves on.
 */
package com.dorridex.reader.module.login;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.CookieManager;

import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.LoginActivity;
import com.dorridex.reader.module.browser.LocalWebApp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class LoginActivityTest {

    /** Cookies from the pan and pcs domains are merged; only BDUSS and STOKEN together count as signed in. */
    @Test
    public void login_waitsForBothCookies_savesUserFromHomePage_thenCloses() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduled timer now runs on this virtual clock, so the delayed close
        // below happens only when the test advances it; RxJavaPlugins.reset() at the end removes
        // the handler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CloudRepository repo = App.getModelProvider().getModel();
        CookieManager cookies = CookieManager.getInstance();

        cookies.setCookie("https://pan.baidu.com", "BDUSS=alice");
        // Advances the main looper's clock by one second so that tasks the activity posted with a
        // delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitMain(300);
        // With only BDUSS set, no user may be saved yet.
        assertTrue(repo.loadUsers().isEmpty());

        cookies.setCookie("https://pcs.baidu.com", "STOKEN=s1");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Saving the user is asynchronous, so this polls up to 100 times at 50 ms each (about 5 s)
        // until a user appears, then waits 200 ms more for the dialog.
        for (int i = 0; i < 100 && repo.loadUsers().isEmpty(); i++) {
            waitMain(50);
        }
        waitMain(200);

        assertEquals(1, repo.loadUsers().size());
        String uk = repo.getUk();
        // Users are keyed by the repository's uk, and the stored name must equal the BDUSS value
        // set above.
        assertEquals("alice", repo.loadUsers().get(uk).getName());
        assertTrue(repo.getCookie().contains("BDUSS=alice") && repo.getCookie().contains("STOKEN=s1"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录成功，退出本页面即可继续使用", shadowOf(dialog).getMessage().toString());

        // Five virtual seconds on the TestScheduler fire any delayed close; waitMain then drains
        // the main looper so that finish() has run before the check.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitMain(100);
        assertTrue(activity.isFinishing());
        RxJavaPlugins.reset();
    }

    /**
     * Sleeps in real time so background threads can post their results, then runs everything
     * queued on the main looper.
     */
    static void waitMain(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
