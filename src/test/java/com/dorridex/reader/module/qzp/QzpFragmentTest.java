package com.dorridex.reader.module.qzp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.app.App;
import com.dorridex.reader.module.browser.LocalWeb;
import com.dorridex.reader.module.browser.LocalWebApp;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.pdd.PddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class QzpFragmentTest {

    private static String row(String title, String shortUrl, String uk, String author, String info) {
        return "<div class=\"result-piece\"><div class=\"col-lg-10 col-xs-9\">"
                + "<span class=\"title\"><a data-shorturl=\"" + shortUrl + "\" data-userid=\"" + uk + "\">" + title + "</a></span>"
                + "<div class=\"basic-info\">" + info + "</div>"
                + "<div class=\"implement-info hidden-xs\"><span class=\"praise\">" + author + "</span></div></div></div>";
    }

    /** Two pages ("当前 1/2 页"): both are listed; a share without password whose page sets no cookie is marked expired. */
    @Test
    public void search_listsEveryPage_marksExpired_opensResultAndAuthor() throws Exception {
        String search = "/source/search.action?days=down&o=1&q=films&currentPage=";
        LocalWeb.page(search + "1", new MockResponse().setBody("<html><body>"
                + row("Film one", "1pwd", "111", "alice", "2020-01-01 密码：ab12")
                + row("Film two", "1gone", "222", "bob", "2020-01-02")
                + "<ul class=\"pager\"><li>当前 1/2 页</li></ul></body></html>"));
        LocalWeb.page(search + "2", new MockResponse().setBody("<html><body>"
                + row("Film three", "1good", "333", "carl", "2020-01-03") + "</body></html>"));
        LocalWeb.page("/s/1good", new MockResponse().addHeader("Set-Cookie", "PANPSC=1; path=/"));

        App.getModelProvider().getModel().setCookie("BDUSS=bob; STOKEN=s1");
        QzpFragment fragment = fragment(StubDriveApp.open(QzpFragment.class, "search", new Bundle()));
        fragment.search("films");
        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() == 3 && "分享已失效".equals(subtitle(list, 1)));
        assertEquals("2020-01-01 密码：ab12", subtitle(list, 0));
        assertEquals("2020-01-03", subtitle(list, 2));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_content).performClick();
        Intent share = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), share.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("https://pan.baidu.com/s/1pwd 密码:ab12", share.getBundleExtra("FRAGMENT_ARGS").getString("PAN_SHARE_URL"));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_size).performClick();
        Intent author = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PddFragment.class.getName(), author.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("333", author.getBundleExtra("FRAGMENT_ARGS").getString("ID"));
        assertEquals("carl", author.getStringExtra("FRAGMENT_TITLE"));
    }

    private static String subtitle(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_subtitle)).getText().toString();
    }
}
