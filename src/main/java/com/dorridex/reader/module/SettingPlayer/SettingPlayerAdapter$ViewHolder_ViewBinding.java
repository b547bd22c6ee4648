/*
 * Fills a player row holder's icon, title and checkbox fields with views found in its row layout,
 * and clears them again on unbind. Unbind also forgets the holder, so a second unbind throws.
 */
package com.dorridex.reader.module.SettingPlayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class SettingPlayerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SettingPlayerAdapter.ViewHolder target;

    @UiThread
    public SettingPlayerAdapter$ViewHolder_ViewBinding(SettingPlayerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        // The title field is bound to the view with id name, not to any view called title.
        target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'check'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPlayerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that any later unbind hits the check above
        // and fails at once.
        this.target = null;

        target.icon = null;
        target.title = null;
        target.check = null;
    }
}
