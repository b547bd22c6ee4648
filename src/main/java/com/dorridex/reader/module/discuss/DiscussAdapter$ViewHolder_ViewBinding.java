/*
 * Binds the icon, time, title and subtitle views of a chat row onto a DiscussAdapter.ViewHolder's
 * fields by resource id, and clears those fields again on unbind.
 */
package com.dorridex.reader.module.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorridex.reader.R;

public class DiscussAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscussAdapter.ViewHolder target;

  @UiThread
  public DiscussAdapter$ViewHolder_ViewBinding(DiscussAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or the view is of
    // another class, so a layout change fails here at bind time.
    target.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
