package com.dorridex.reader.module.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorridex.reader.R;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.DriveScreenTest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;

import java.util.Arrays;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends DriveScreenTest {

    private static void search(DispatcherActivity screen, String key) {
        EditText field = (EditText) ((MaterialSearchView) screen.findViewById(R.id.view_search)).getChildAt(0);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void findsFilesByKeywordAndOpensAFolderHit() throws Exception {
        DispatcherActivity screen = openFromMain(2);
        SearchFragment search = fragment(screen);
        search(screen, "readme");
        await(() -> names(search).size() == 2);
        assertEquals(Arrays.asList("readme-copy.txt", "readme.txt"), names(search).stream().sorted().collect(java.util.stream.Collectors.toList()));

        search(screen, "doc");
        await(() -> names(search).contains("docs"));
        clickRow(screen, names(search).indexOf("docs"));
        Intent folder = shadowOf(screen).getNextStartedActivity();
        assertEquals("/docs", folder.getBundleExtra("FRAGMENT_ARGS").getString("FOLDER_PATH"));
    }
}
