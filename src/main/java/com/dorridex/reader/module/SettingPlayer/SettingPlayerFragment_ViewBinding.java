/*
 * Routes clicks on the download player view to the fragment's downloadPlayer method, on top of the
 * list bindings set up by the parent class. On unbind it removes that listener.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment_ViewBinding;

public class SettingPlayerFragment_ViewBinding extends ListFragment_ViewBinding {
    private SettingPlayerFragment target;

    private View downloadPlayerView;

    @UiThread
    public SettingPlayerFragment_ViewBinding(final SettingPlayerFragment target, View source) {
        super(target, source);
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.download_player, "method 'downloadPlayer'");
        downloadPlayerView = view;
        // The debouncing listener swallows rapid repeat clicks, so one tap opens a single page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadPlayer();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        downloadPlayerView.setOnClickListener(null);
        downloadPlayerView = null;

        // The parent's bindings are released last, after this class has dropped its own view.
        super.unbind();
    }
}
