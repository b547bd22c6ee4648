/*
 * Opens the category screen from the main screen through DriveScreenTest and checks that each
 * spinner choice lists only that category's files from the drive server. Arrays.binarySearch finds
 * the spinner position for a category value, which holds only while category_value is sorted
 * ascending. Values 1 and 3 give sample.mp4 and blue.png.
 */
package com.dorridex.reader.module.category;

import android.widget.Spinner;

import com.dorridex.reader.R;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.folder.DriveScreenTest;

import org.junit.Test;

import java.util.Arrays;

import static com.dorridex.reader.module.garbage.StubDriveApp.await;
import static com.dorridex.reader.module.garbage.StubDriveApp.fragment;
import static org.junit.Assert.assertEquals;

public class CategoryFragmentTest extends DriveScreenTest {

    @Test
    public void listsTheFilesOfTheCategoryPickedInTheSpinner() throws Exception {
        DispatcherActivity screen = openFromMain(1);
        CategoryFragment category = fragment(screen);
        int[] values = screen.getResources().getIntArray(R.array.category_value);
        Spinner spinner = screen.findViewById(R.id.category);

        spinner.setSelection(Arrays.binarySearch(values, 1));
        // await waits for the new list, and the exact-list assert that follows also rules out
        // files from any other category.
        await(() -> names(category).contains("sample.mp4"));
        assertEquals(Arrays.asList("sample.mp4"), names(category));
        spinner.setSelection(Arrays.binarySearch(values, 3));
        // The exact match shows that sample.mp4 from the previous choice has been replaced, not
        // kept.
        await(() -> names(category).contains("blue.png"));
        assertEquals(Arrays.asList("blue.png"), names(category));
    }
}
