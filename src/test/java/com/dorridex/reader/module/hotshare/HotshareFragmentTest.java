package com.dorridex.reader.module.hotshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dorridex.reader.R;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.browser.LocalWebApp;
import com.dorridex.reader.module.panshare.PanShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalWebApp.class)
public class HotshareFragmentTest {

    /** Entries named "surl-title" in the hot share folder open that share under its title. */
    @Test
    public void hotShares_listed_entryOpensItsShare() throws Exception {
        CloudRepository repo = App.getModelProvider().getModel();
        repo.setCookie("BDUSS=bob; STOKEN=s1");
        String owner = "BDUSS=hank; STOKEN=s1";
        repo.createFolder(owner, "/hot/1xyz-Movie night.mp4").blockingFirst();
        long fsId = repo.getFileMeta(owner, "/hot").blockingFirst().getInfo().get(0).getFs_id();
        String link = repo.setShare(owner, "" + fsId, "").blockingFirst().getLink();

        Bundle args = new Bundle();
        args.putString("PAN_SHARE_URL", link);
        HotshareFragment fragment = fragment(StubDriveApp.open(HotshareFragment.class, "hot", args));
        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Movie night", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_title)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_content).performClick();
        Intent share = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PanShareFragment.class.getName(), share.getStringExtra("FRAGMENT_CLASS"));
        assertEquals("https://pan.baidu.com/s/1xyz", share.getBundleExtra("FRAGMENT_ARGS").getString("PAN_SHARE_URL"));
        assertEquals("Movie night", share.getStringExtra("FRAGMENT_TITLE"));
    }
}
