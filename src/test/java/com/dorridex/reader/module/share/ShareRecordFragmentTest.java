package com.dorridex.reader.module.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dorridex.reader.R;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.model.bean.panshare.ShareRecordBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.module.panshare.PanShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubDriveApp.class)
public class ShareRecordFragmentTest {

    private static String fsId(CloudRepository repo, String path) {
        for (FolderBean.FileBean f : repo.listFiles(repo.getCookie(), "/docs", "1", "name", 0).blockingFirst().getList()) {
            if (f.getPath().equals(path)) return "" + f.getFs_id();
        }
        return null;
    }

    @Test
    public void listsSharesOpensOneAndCancelsOne() throws Exception {
        CloudRepository repo = StubDriveApp.signIn("shares");
        repo.setShare(repo.getCookie(), fsId(repo, "/docs/readme.txt"), "abcd").blockingFirst();
        repo.setShare(repo.getCookie(), fsId(repo, "/docs/notes.md"), "").blockingFirst();
        DispatcherActivity activity = StubDriveApp.open(ShareRecordFragment.class, "shares", new Bundle());
        RecyclerView list = activity.findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() == 2);
        List<ShareRecordBean.ListBean> records = repo.getShareRecords(repo.getCookie(), 1).blockingFirst().getList();
        int row = "abcd".equals(records.get(0).getPasswd()) ? 0 : 1;
        StubDriveApp.idle();

        // open: the public share screen gets the link and the password
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cv_content));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Bundle args = opened.getBundleExtra("FRAGMENT_ARGS");
        assertEquals(PanShareFragment.class.getName(), opened.getStringExtra("FRAGMENT_CLASS"));
        assertTrue(args.getString("PAN_SHARE_URL").startsWith(records.get(row).getShortlink()));
        assertTrue(args.getString("PAN_SHARE_URL").endsWith("abcd"));

        // cancel through the row's menu
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more));
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(menu).performItemClick(0);
        await(() -> "取消分享成功".equals(StubDriveApp.lastToast()));
        assertEquals(1, repo.getShareRecords(repo.getCookie(), 1).blockingFirst().getList().size());
    }

    @Test
    public void laterPagesAreAppended() throws Exception {
        CloudRepository repo = StubDriveApp.signIn("shares-paged");
        String notes = fsId(repo, "/docs/notes.md");
        for (int i = 0; i < 101; i++) {
            repo.setShare(repo.getCookie(), notes, "").blockingFirst();
        }
        List<ShareRecordBean.ListBean> shown = new ArrayList<>();
        SharePresenter presenter = new SharePresenter(repo);
        presenter.attachView(new ShareContract.View() {
            @Override
            public void showItems(List<ShareRecordBean.ListBean> list) {
                shown.clear();
                shown.addAll(list);
            }

            @Override
            public void appendItems(List<ShareRecordBean.ListBean> list) {
                shown.addAll(list);
            }

            @Override
            public void showMessage(String message) {
            }
        });
        presenter.loadFirstPage();
        await(() -> shown.size() == 100);
        assertTrue(presenter.loadMore());
        await(() -> shown.size() == 101);
        assertFalse(presenter.loadMore());
    }
}
