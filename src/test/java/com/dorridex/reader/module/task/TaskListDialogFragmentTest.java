package com.dorridex.reader.module.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.reader.R;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.module.garbage.StubDriveApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubDriveApp.class)
public class TaskListDialogFragmentTest {

    private static ListView listOf(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The task list dialog as the screens show it. */
    private static AlertDialog show() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TaskListDialogFragment.showTaskDialog(host.getSupportFragmentManager(), null);
        StubDriveApp.idle();
        return (AlertDialog) ((TaskListDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("overlay_fragment")).getDialog();
    }

    @Test
    public void listsEveryPageCancelsOneAndClearsAll() throws Exception {
        CloudRepository repo = StubDriveApp.signIn("tasks");
        // 12 tasks: two pages of the 10-a-page task list
        for (int i = 0; i < 12; i++) {
            repo.addTaskByUrl(repo.getCookie(), "magnet:?xt=urn:btih:" + (1000 + i) + "&dn=f" + i + ".txt&xl=2048", "/tasks").blockingFirst();
        }
        AlertDialog dialog = show();
        ListView list = listOf(dialog.getWindow().getDecorView());
        await(() -> list.getAdapter().getCount() == 12);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2.00KB", ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.progress)).getText().toString());

        row.findViewById(R.id.cancel).performClick();
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals(11, repo.getTaskList(repo.getCookie(), "0").blockingFirst().getTotal());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> repo.getTaskList(repo.getCookie(), "0").blockingFirst().getTotal() == 0);
    }

    @Test
    public void aFailedCancelKeepsTheRow() throws Exception {
        CloudRepository repo = StubDriveApp.signIn("tasks-gone");
        repo.addTaskByUrl(repo.getCookie(), "magnet:?xt=urn:btih:2000&dn=g.txt&xl=10", "/tasks").blockingFirst();
        ListView list = listOf(show().getWindow().getDecorView());
        await(() -> list.getAdapter().getCount() == 1);
        repo.clearAll(repo.getCookie()).blockingFirst(); // the task is gone: its cancel answers 404

        list.getAdapter().getView(0, null, list).findViewById(R.id.cancel).performClick();
        Thread.sleep(500);
        StubDriveApp.idle();
        assertEquals(1, list.getAdapter().getCount());
    }
}
