/*
 * Starts DispatcherActivity through its startForResult helper from a plain activity, builds it
 * from the captured intent, and checks what the hosted fragment gets. HostedFragment records the
 * request code of any result delivered to it and lets the test choose whether it consumes Back.
 * One instance thus covers argument passing, result forwarding and both Back outcomes.
 */
package com.dorridex.reader.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorridex.reader.R;
import com.dorridex.reader.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DispatcherActivity hosts the named fragment with its arguments and title, and gives it Back and
 * activity results first.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherActivityTest {

    /**
     * Public and static with the implicit no-arg constructor, as Android needs in order to create
     * a fragment from its class.
     */
    public static class HostedFragment extends BaseFragment {
        /**
         * True means the fragment handles Back and the activity stays open; false lets the
         * activity finish.
         */
        boolean consumeBack = true;
        int resultRequest;

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_list;
        }

        @Override
        public boolean onBackPressed() {
            return consumeBack;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            resultRequest = requestCode;
        }
    }

    @Test
    public void hostsFragmentAndForwardsResultAndBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("FOLDER_PATH", "/a");
        DispatcherActivity.startForResult(caller, HostedFragment.class, "Pick", args, 5);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        DispatcherActivity activity = Robolectric.buildActivity(DispatcherActivity.class, intent).setup().get();
        // Found in R.id.container; the cast fails if the activity put some other fragment there.
        HostedFragment fragment = (HostedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("/a", fragment.getArguments().getString("FOLDER_PATH"));
        // The title given to startForResult arrives both as the FRAGMENT_TITLE argument and as the
        // action bar title.
        assertEquals("Pick", fragment.getArguments().getString("FRAGMENT_TITLE"));
        assertEquals("Pick", activity.getSupportActionBar().getTitle());

        // a result for a request the hosted screen made through its activity reaches the fragment
        DispatcherActivity.startForResult(activity, HostedFragment.class, "Pick", new Bundle(), 100);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult matches the result to the intent recorded for request code 100 and
        // delivers it to the activity; the assertion then shows the code reached the fragment.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(100, fragment.resultRequest);

        // The first Back is consumed by the fragment, so the activity must not finish. After the
        // flag flips, the second Back finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        fragment.consumeBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
