package com.dorridex.reader.module.folder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dorridex.reader.R;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.garbage.StubDriveApp;
import com.dorridex.reader.module.main.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens opened as the program opens them (MainActivity's drawer, then DispatcherActivity), for a
 * signed-in user of their own (a fresh copy of the seed drive) on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubDriveApp.class)
public abstract class DriveScreenTest {
    protected String cookie;
    protected CloudRepository model;

    /**
     * Each test gets a user of its own, so changes a test makes to its drive never reach another
     * test.
     */
    @Before
    public void signIn() {
        model = StubDriveApp.signIn("user");
        cookie = model.getCookie();
    }

    /** Opens drawer entry position of MainActivity (0 folder, 1 category, 2 search). */
    protected DispatcherActivity openFromMain(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer tap starts DispatcherActivity. The shadow records that intent, and start()
        // runs it.
        shadowOf((ListView) main.findViewById(R.id.nav)).performItemClick(position);
        return start(shadowOf(main).getNextStartedActivity());
    }

    protected DispatcherActivity start(Intent intent) {
        return Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
    }

    /** Opens the folder screen from the drawer and enters the named folder of the root. */
    protected DispatcherActivity enter(String name) throws Exception {
        DispatcherActivity screen = openFromMain(0);
        FolderFragment folder = fragment(screen);
        await(() -> names(folder).contains(name));
        List<String> root = names(folder);
        clickRow(screen, root.indexOf(name));
        // The root rows stay until the folder's reply arrives, so wait until the list changed as
        // well as filled.
        await(() -> !names(folder).isEmpty() && !names(folder).equals(root));
        return screen;
    }

    /** Enters the named folder of the root and taps one of its files. */
    protected DispatcherActivity tap(String folderName, String fileName) throws Exception {
        DispatcherActivity screen = enter(folderName);
        await(() -> names(fragment(screen)).contains(fileName));
        clickRow(screen, names(fragment(screen)).indexOf(fileName));
        return screen;
    }

    protected static void awaitToast(String text) throws Exception {
        await(() -> text.equals(StubDriveApp.lastToast()));
    }

    /** Scrolls the list to its last row and lets it settle, as a fling to the end does. */
    protected static void scrollToEnd(DispatcherActivity screen) {
        RecyclerView list = layout(screen);
        // Layout passes before and after the scroll give the last row a view holder.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(screen);
        // Robolectric does no fling, so the fragment's private scrollListener gets the idle state
        // directly. Renaming that field breaks this helper.
        ReflectionHelpers.<RecyclerView.OnScrollListener>getField(fragment(screen), "scrollListener")
                .onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Taps row position of the screen's list, as a finger on its card does. */
    protected static void clickRow(Activity screen, int position) {
        RecyclerView list = layout(screen);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so scroll
        // to it and lay out first.
        list.scrollToPosition(position);
        layout(screen);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_content).performClick();
    }

    /**
     * Measures and lays out the list at a fixed 480×800. Without a layout pass, no rows get view
     * holders.
     */
    protected static RecyclerView layout(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    protected static <P> P presenter(Fragment screen) {
        // Reads the private field "presenter". The caller's type argument is an unchecked cast.
        return ReflectionHelpers.getField(screen, "presenter");
    }

    /** The rows a list screen shows (ListFragment.items). */
    protected static <T> List<T> items(Fragment list) {
        return ReflectionHelpers.getField(list, "items");
    }

    protected static List<String> names(Fragment list) {
        List<String> names = new ArrayList<>();
        for (Object o : items(list)) {
            // Every row must be a FolderBean.FileBean, or this cast throws.
            names.add(((FolderBean.FileBean) o).getServer_filename());
        }
        return names;
    }
}
