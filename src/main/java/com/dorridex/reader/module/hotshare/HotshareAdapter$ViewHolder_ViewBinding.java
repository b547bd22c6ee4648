/*
 * Wires a HotshareAdapter.ViewHolder to its row layout. The constructor finds the title, subtitle,
 * size, icon and more views in the source view, stores them in the holder's fields, and sends
 * clicks on the more view to the holder's onClick. unbind undoes all of this and may run only once
 * per binding.
 */
package com.dorridex.reader.module.hotshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class HotshareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotshareAdapter.ViewHolder target;
  
  /**
   * Kept apart from target.more so that unbind can still detach the listener after the holder's
   * field has been cleared.
   */
  private View moreView;
  
  @UiThread
  public HotshareAdapter$ViewHolder_ViewBinding(final HotshareAdapter.ViewHolder target, View source) {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    View view;
    target.more = view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    this.moreView = view;
    // The debouncing listener drops a repeat click until the main thread has run again after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    HotshareAdapter.ViewHolder target = this.target;
    if (target != null) {
      this.target = null;
      target.tvTitle = null;
      target.tvSubTitle = null;
      target.tvSize = null;
      target.icon = null;
      target.more = null;
      this.moreView.setOnClickListener(null);
      this.moreView = null;
      return;
    } 
    // A second unbind call lands here, because target was already nulled by the first.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
