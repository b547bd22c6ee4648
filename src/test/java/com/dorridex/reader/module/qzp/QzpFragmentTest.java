/*
 * Robolectric tests of QzpFragment's search over result pages that LocalWeb serves; row() builds
 * one result entry in the HTML shape the fragment reads. The first test serves two pages and
 * checks that every result is listed, that the expired marking is applied, and which intents start
 * when a result or its author is tapped. The second opens an author's page, lists that author's
 * public shares from the drive server, and checks that an unknown author lists nothing.
 */
package com.dorridex.reader.module.qzp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.app.App;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.browser.LocalWeb;
import com.dorridex.reader.module.browser.LocalWebApp;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.pdd.PddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class QzpFragmentTest {

    /**
     * In one result, the anchor's data-shorturl and data-userid carry the share suffix and the
     * author id, basic-info holds the subtitle text, and the praise span holds the author name.
     */
    private static String row(String title, String shortUrl, String uk, String author, String info) {
        return "<div class=\"result-piece\"><div class=\"col-lg-10 col-xs-9\">"
                + "<span class=\"title\"><a data-shorturl=\"" + shortUrl + "\" data-userid=\"" + uk + "\">" + title + "</a></span>"
                + "<div class=\"basic-info\">" + info + "</div>"
                + "<div class=\"implement-info hidden-xs\"><span class=\"praise\">" + author + "</span></div></div></div>";
    }

    /** Two pages ("当前 1/2 页"): both are listed; a share without password whose page sets no cookie is marked expired. */
    @Test
    public void search_listsEveryPage_marksExpired_opensResultAndAuthor() throws Exception {
        // The page number is appended to this query, and both pages are served under it.
        String search = "/source/search.action?days=down&o=1&q=films&currentPage=";
        LocalWeb.page(search + "1", new MockResponse().setBody("<html><body>"
                + row("Film one", "1pwd", "111", "alice", "2020-01-01 密码：ab12")
                + row("Film two", "1gone", "222", "bob", "2020-01-02")
                + "<ul class=\"pager\"><li>当前 1/2 页</li></ul></body></html>"));
        LocalWeb.page(search + "2", new MockResponse().setBody("<html><body>"
                + row("Film three", "1good", "333", "carl", "2020-01-03") + "</body></html>"));
        // Only this share's page sets a cookie, so it counts as live; 1gone has no code and no
        // cookie and gets marked, while 1pwd carries a code and keeps its info line.
        LocalWeb.page("/s/1good", new MockResponse().addHeader("Set-Cookie", "PANPSC=1; path=/"));

        App.getModelProvider().getModel().setCookie("BDUSS=bob; STOKEN=s1");
        QzpFragment fragment = fragment(StubDriveApp.open(QzpFragment.class, "search", new Bundle()));
        fragment.search("films");
        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        // Waits for all three results and for row 1's subtitle to have been replaced with the
        // expired text.
        await(() -> list.getAdapter().getItemCount() == 3 && "分享已失效".equals(subtitle(list, 1)));
        assertEquals("2020-01-01 密码：ab12", subtitle(list, 0));
        assertEquals("2020-01-03", subtitle(list, 2));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_content).performClick();
        Intent share = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), share.getStringExtra("FRAGMENT_CLASS"));
        // The code from the info line is appended to the share link, with the colon in its
        // half-width form.
        assertEquals("https://pan.baidu.com/s/1pwd 密码:ab12", share.getBundleExtra("FRAGMENT_ARGS").getString("PAN_SHARE_URL"));

        // Tapping tv_size rather than the row opens the author's page, whose id comes from
        // data-userid and whose title comes from the author name.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_size).performClick();
        Intent author = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PddFragment.class.getName(), author.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("333", author.getBundleExtra("FRAGMENT_ARGS").getString("ID"));
        assertEquals("carl", author.getStringExtra("FRAGMENT_TITLE"));
    }

    /**
     * An author's tap: the seeded user dave's two shares without a code (not the one with a code),
     * one opening in PanShareFragment with its files; an author the drive does not know lists nothing.
     */
    @Test
    public void authorTap_listsTheAuthorsPublicShares_unknownAuthorNone() throws Exception {
        // The author id is read from the drive's home page for the BDUSS=dave cookie, so the
        // result points at a user the drive knows.
        String home = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + StubDriveApp.serverPort()
                + "/pcloud/home").header("Cookie", "BDUSS=dave").build()).execute().body().string();
        Matcher uk = Pattern.compile("uk=\"(\\d+)\"").matcher(home);
        assertTrue(uk.find());
        LocalWeb.page("/source/search.action?days=down&o=1&q=notes&currentPage=1", new MockResponse().setBody("<html><body>"
                + row("Dave's docs", "1davedocs", uk.group(1), "dave", "2020-01-01")
                + row("Lost", "1lost", "999", "nobody", "2020-01-02") + "</body></html>"));
        App.getModelProvider().getModel().setCookie("BDUSS=bob; STOKEN=s1");
        QzpFragment fragment = fragment(StubDriveApp.open(QzpFragment.class, "search", new Bundle()));
        fragment.search("notes");
        RecyclerView results = fragment.getView().findViewById(R.id.rv_content);
        // A non-null subtitle at position 1 means both rows are bound, not only counted.
        await(() -> results.getAdapter().getItemCount() == 2 && subtitle(results, 1) != null);

        DispatcherActivity davePage = authorPage(fragment, results, 0, "dave");
        RecyclerView shares = davePage.findViewById(R.id.rv_content);
        // Only the author's two shares without a code are listed.
        await(() -> shares.getAdapter().getItemCount() == 2);
        assertTrue(StubDriveApp.hasText(shares, "docs") && StubDriveApp.hasText(shares, "photos"));
        // The order is not fixed, so the docs share's position is found by its title.
        int docs = "docs".equals(title(shares, 0)) ? 0 : 1;
        shares.findViewHolderForAdapterPosition(docs).itemView.findViewById(R.id.cv_content).performClick();
        Intent share = shadowOf(davePage).getNextStartedActivity();
        assertEquals("docs", share.getStringExtra("FRAGMENT_TITLE"));
        assertEquals("https://pan.baidu.com/s/1davedocs", share.getBundleExtra("FRAGMENT_ARGS").getString("PAN_SHARE_URL"));
        DispatcherActivity opened = Robolectric.buildActivity(DispatcherActivity.class, share).setup().get();
        await(() -> StubDriveApp.hasText(opened.findViewById(R.id.container), "readme.txt"));

        RecyclerView none = authorPage(fragment, results, 1, "nobody").findViewById(R.id.rv_content);
        // The list is empty both before and after loading, so the test first waits for the
        // getsharelist request for query_uk=999, then sleeps and idles so its reply has been
        // applied before the count is checked.
        await(() -> LocalWeb.seen.stream().anyMatch(seen -> seen.contains("getsharelist") && seen.contains("query_uk=999")));
        Thread.sleep(300);
        StubDriveApp.idle();
        assertEquals(0, none.getAdapter().getItemCount());
    }

    /** Taps the author of result position and opens the page it starts. */
    private static DispatcherActivity authorPage(QzpFragment fragment, RecyclerView results, int position, String title) {
        // findViewHolderForAdapterPosition returns null for an unbound position, so the results
        // must already be bound.
        results.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_size).performClick();
        Intent author = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(title, author.getStringExtra("FRAGMENT_TITLE"));
        return Robolectric.buildActivity(DispatcherActivity.class, author).setup().get();
    }

    private static String title(RecyclerView list, int position) {
        // Unlike subtitle, this does no null check; it is only called after the count has been
        // awaited.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String subtitle(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null until the holder is bound, so awaits can poll it.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_subtitle)).getText().toString();
    }
}
