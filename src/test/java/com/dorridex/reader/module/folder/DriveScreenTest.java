package com.dorridex.reader.module.folder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.base.BaseFragment;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.folder.FolderBean;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.main.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens opened as the program opens them (MainActivity's drawer, then DispatcherActivity), for a
 * signed-in user of their own (a fresh copy of the seed drive) on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DriveApp.class)
public abstract class DriveScreenTest {
    private static int users;
    protected String cookie;
    protected CloudRepository model;

    @Before
    public void signIn() {
        cookie = "BDUSS=user" + (++users) + "; STOKEN=x";
        model = App.getModelProvider().getModel();
        model.setCookie(cookie);
    }

    /** Opens drawer entry position of MainActivity (0 folder, 1 category, 2 search). */
    protected DispatcherActivity openFromMain(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.nav)).performItemClick(position);
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** Opens a screen with args as the program's screens do, through DispatcherActivity. */
    protected DispatcherActivity open(Class<? extends Fragment> screen, Bundle args) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DispatcherActivity.start(main, screen, "", args);
        return start(shadowOf(main).getNextStartedActivity());
    }

    protected DispatcherActivity start(Intent intent) {
        return Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(DispatcherActivity screen) {
        return (F) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets io threads answer and the main looper run, until the condition holds (5 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void awaitToast(String text) throws Exception {
        await(() -> text.equals(toast()));
    }

    /** The text of the latest toast (ToastUtil shows it in its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(R.id.tv_toast_msg);
        return text.getText().toString();
    }

    /** Scrolls the list to its last row and lets it settle, as a fling to the end does. */
    protected static void scrollToEnd(DispatcherActivity screen) throws Exception {
        RecyclerView list = layout(screen);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(screen);
        Field field = ListFragment.class.getDeclaredField("scrollListener");
        field.setAccessible(true);
        ((RecyclerView.OnScrollListener) field.get(fragment(screen))).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Taps row position of the screen's list, as a finger on its card does. */
    protected static void clickRow(Activity screen, int position) {
        RecyclerView list = layout(screen);
        list.scrollToPosition(position);
        layout(screen);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_content).performClick();
    }

    protected static RecyclerView layout(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @SuppressWarnings("unchecked")
    protected static <P> P presenter(Fragment screen) throws Exception {
        Field field = BaseFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (P) field.get(screen);
    }

    /** The rows a list screen shows (ListFragment.items). */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> items(Fragment list) throws Exception {
        Field field = ListFragment.class.getDeclaredField("items");
        field.setAccessible(true);
        return (List<T>) field.get(list);
    }

    protected static List<String> names(Fragment list) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object o : items(list)) {
            names.add(((FolderBean.FileBean) o).getServer_filename());
        }
        return names;
    }
}
