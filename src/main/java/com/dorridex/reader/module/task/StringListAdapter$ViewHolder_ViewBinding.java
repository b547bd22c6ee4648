/*
 * Finds the title text and the check box of a StringListAdapter row and stores them on its
 * ViewHolder, then clears both fields on unbind.
 */
package com.dorridex.reader.module.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class StringListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StringListAdapter.ViewHolder target;

  @UiThread
  public StringListAdapter$ViewHolder_ViewBinding(StringListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or the view there has a
    // different type, and the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.choose, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StringListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is set to null by the first call and stays null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.checkBox = null;
  }
}
