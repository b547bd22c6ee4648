/*
 * Runs BrowserFragment under LocalWebApp, so the WebView's page fetches and the repository's calls
 * all reach LocalWeb. LocalWeb serves pages registered with LocalWeb.page and forwards everything
 * else to the StubDriveApp server. setUp writes the file at StoragePaths.tencentDir1, registers a
 * home page holding one magnet link and points the config's home URL at it. open waits until the
 * WebView holds that page's HTML. Each test then drives the fragment through its views, or its
 * presenter by reflection, and waits with await on a toast, a dialog or a request recorded in
 * LocalWeb.seen.
 */
package com.dorridex.reader.module.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.app.App;
import com.dorridex.reader.app.StoragePaths;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.task.TaskListDialogFragment;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.click;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static com.dorridex.reader.module.garbage.StubDriveApp.lastToast;
import static com.dorridex.reader.module.garbage.StubDriveApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class BrowserFragmentTest {
    /**
     * Lists two files, film.mp4 and readme.txt with their sizes, so the magnet file dialog has one
     * video row and one other row.
     */
    private static final String MAGNET = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=film.mp4&xl=1000&dn.1=readme.txt&xl.1=10";

    @Before
    public void setUp() throws Exception {
        // an app folder made long ago: the free period is over
        FileUtils.writeStringToFile(new File(StoragePaths.tencentDir1), "20200101");
        LocalWeb.page("/home.html", new MockResponse().setBody("<html><body><a href=\"" + MAGNET + "\">m</a></body></html>"));
        App.getInstance().getConfig().homeUrl = "http://www.example.com/home.html";
    }

    /**
     * The home page reaches the WebView as data, visible through getLastLoadData, not as a loaded
     * URL. The wait ends once that data holds the magnet link's btih text.
     */
    private BrowserFragment open() throws Exception {
        BrowserFragment fragment = fragment(StubDriveApp.open(BrowserFragment.class, "browser", new Bundle()));
        await(() -> shadowOf(fragment.mWebView).getLastLoadData() != null
                && shadowOf(fragment.mWebView).getLastLoadData().data.contains("btih"));
        return fragment;
    }

    @Test
    public void homePage_address_andShareLinksOpenTheShareScreen() throws Exception {
        BrowserFragment fragment = open();
        ShadowWebView web = shadowOf(fragment.mWebView);
        assertTrue(web.getLastLoadData().data.contains(MAGNET));

        // A typed address plus the go button loads by URL, which the shadow records as the last
        // loaded URL.
        fragment.mAddr.setText("http://www.example.com/page.html");
        click(fragment.getView().findViewById(R.id.go));
        assertEquals("http://www.example.com/page.html", web.getLastLoadedUrl());

        // Returns true for a share link, so the WebView does not load it. Instead it starts an
        // activity whose extras name PanShareFragment and carry the URL as PAN_SHARE_URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(fragment.mWebView, "https://pan.baidu.com/s/1abcd"));
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), intent.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("https://pan.baidu.com/s/1abcd", intent.getBundleExtra("FRAGMENT_ARGS").getString("PAN_SHARE_URL"));
    }

    /** The link dialog lists the page's links by the spinner's type; relative links take the page's origin. */
    @Test
    public void linkDialog_filtersLinksByType() throws Exception {
        BrowserFragment fragment = open();
        WebView webView = fragment.mWebView;
        // onPageFinished with list.html sets the origin that relative links resolve against. The
        // callback of the last evaluateJavascript call then gets the page HTML as a JSON-quoted
        // string, the form evaluateJavascript returns.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://www.example.com/list.html");
        // Mixes every kind of link: magnet and ed2k links, a root-relative video, a
        // protocol-relative image, a path-relative mp3, an apk, a torrent, a javascript: link and
        // a magnet ending in a bad percent escape.
        String html = "<body><a href=\"" + MAGNET + "\">m</a><a href=\"ed2k://|file|a.avi|10|abc|/\">e</a>"
                + "<a href=\"/v/clip.mp4\">v</a><img src=\"//img.example.com/p.jpg\"><a href=\"song.mp3\">rel</a>"
                + "<a href=\"http://www.example.com/app.apk\">a</a><a href=\"http://www.example.com/x.torrent\">t</a>"
                + "<a href=\"javascript:void(0)\">j</a><a href=\"magnet:?xt=urn:btih:1&dn=100%\">p</a></body>";
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(html));

        click(fragment.getView().findViewById(R.id.magnet_list));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Spinner position 0 lists the magnet and ed2k links in page order, the malformed one
        // included. The javascript: link is in none of the lists checked here.
        assertEquals(Arrays.asList(MAGNET, "ed2k://|file|a.avi|10|abc|/", "magnet:?xt=urn:btih:1&dn=100%"), links(dialog));
        // a malformed escape is shown as it is
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand so its rows exist as child views; child 2 is
        // the malformed magnet.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        assertTrue(StubDriveApp.hasText(rows.getChildAt(2), "magnet:?xt=urn:btih:1&dn=100%"));
        Spinner types = dialog.findViewById(R.id.url_type);
        types.setSelection(1);
        idle();
        assertEquals(Arrays.asList("http://www.example.com/v/clip.mp4"), links(dialog));
        types.setSelection(2);
        idle();
        // Position 2 keeps only the image, and the protocol-relative //img.example.com/p.jpg comes
        // out with https even though the page is http.
        assertEquals(Arrays.asList("https://img.example.com/p.jpg"), links(dialog));
        types.setSelection(6);
        idle();
        // Position 6 keeps only the .torrent link.
        assertEquals(Arrays.asList("http://www.example.com/x.torrent"), links(dialog));
    }

    /**
     * The magnet file dialog is a platform DialogFragment tagged overlay_fragment in the
     * activity's framework fragment manager. This returns null until the presenter shows it.
     */
    private static android.app.Dialog magnetFiles(BrowserFragment fragment) {
        android.app.DialogFragment files = (android.app.DialogFragment) fragment.getActivity().getFragmentManager().findFragmentByTag("overlay_fragment");
        return files == null ? null : files.getDialog();
    }

    /**
     * Reads the fragment's private presenter field, so tests can call its loaders directly.
     */
    private static BrowserPresenter presenter(BrowserFragment fragment) {
        return ReflectionHelpers.getField(fragment, "presenter");
    }

    /**
     * Collects the URL of every adapter row in order, whether or not the row is on screen.
     */
    private static List<String> links(AlertDialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        BrowserAdapter adapter = (BrowserAdapter) list.getAdapter();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            urls.add(adapter.getItemUrl(i));
        }
        return urls;
    }

    /** Not signed in: the task list asks to sign in; signed in, it opens. Paid jobs stop at the pay tips. */
    @Test
    public void signIn_taskList_andPayTipsBeforePaidJobs() throws Exception {
        BrowserFragment fragment = open();
        // With no cookie set, the tap only shows the login tips in a snackbar.
        click(fragment.getView().findViewById(R.id.cloud_dl_status));
        TextView snackbar = fragment.getActivity().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(fragment.getString(R.string.login_tips), snackbar.getText().toString());

        CloudRepository repo = App.getModelProvider().getModel();
        // After setCookie, the same tap opens the task list under the tag overlay_fragment once
        // the main looper has run.
        repo.setCookie("BDUSS=alice; STOKEN=s1");
        click(fragment.getView().findViewById(R.id.cloud_dl_status));
        idle();
        assertNotNull(fragment.getFragmentManager().findFragmentByTag("overlay_fragment"));

        // Waits for the repository's trial check to report expired before tapping spider, which
        // then stops at the pay tips dialog.
        await(repo::isTrialExpired);
        click(fragment.getView().findViewById(R.id.spider));
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(fragment.getString(R.string.pay_tips), shadowOf(tips).getMessage().toString());
    }

    /** Behind the pay check: a magnet's files are listed (videos ticked) and the ticked ones become a task; a URL becomes a task. */
    @Test
    public void offlineTasks_fromMagnetAndUrl() throws Exception {
        BrowserFragment fragment = open();
        App.getModelProvider().getModel().setCookie("BDUSS=alice; STOKEN=s1");

        presenter(fragment).loadMagnetInfo(MAGNET);
        // The wait needs the view holder at row 1, so both rows are bound before their checkboxes
        // are read.
        await(() -> magnetFiles(fragment) != null
                && ((RecyclerView) magnetFiles(fragment).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView files = magnetFiles(fragment).findViewById(R.id.recyclerView);
        assertTrue(((CheckBox) files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choose)).isChecked());
        assertFalse(((CheckBox) files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.choose)).isChecked());
        ((AlertDialog) magnetFiles(fragment)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is seen only through the toast text, matched against the
        // offline_download_success string.
        await(() -> fragment.getString(R.string.offline_download_success).equals(lastToast()));

        // Clears the toasts recorded so far, before the URL task is added.
        ShadowToast.reset();
        // A real file on LocalWeb, addressed by loopback and port, so the task's URL is one the
        // local server can answer.
        LocalWeb.page("/files/notes.txt", new MockResponse().setBody("some notes"));
        presenter(fragment).addOfflineTask("http://127.0.0.1:" + LocalWeb.port() + "/files/notes.txt", "/网盘搜藏家");
        await(() -> fragment.getString(R.string.offline_download_success).equals(lastToast()));
    }

    /** Spider mode behind the pay check: every magnet of a page becomes a task, then the task is cancelled or cleared. */
    @Test
    public void spider_addsEveryMagnetOfThePage_thenCancelsTheTask() throws Exception {
        BrowserFragment fragment = open();
        App.getModelProvider().getModel().setCookie("BDUSS=bob; STOKEN=s1");
        presenter(fragment).scrapePages(Arrays.asList("magnet:?xt=urn:btih:9999999999abcdef0123456789abcdef01234567&dn=big.mkv&xl=90000000000"));
        // Ends once the forwarded traffic includes a cancel_task call; the next line checks that
        // an add_task naming big.mkv was sent as well.
        await(() -> LocalWeb.seen.stream().anyMatch(r -> r.contains("method=cancel_task&app_id=YOUR_APP_ID&task_id=")));
        assertTrue(LocalWeb.seen.stream().anyMatch(r -> r.contains("method=add_task") && r.contains("big.mkv")));
    }

}
