/*
 * Looks up the tv_title view in an item layout and stores it in BrowserAdapter.ViewHolder.tvTitle,
 * and unbind releases that reference again.
 */
package com.dorridex.reader.module.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class BrowserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrowserAdapter.ViewHolder target;

  @UiThread
  public BrowserAdapter$ViewHolder_ViewBinding(BrowserAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no TextView with this id, and the field name
    // appears in its message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
