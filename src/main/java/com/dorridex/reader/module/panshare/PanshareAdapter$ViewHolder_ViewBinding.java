/*
 * Binds a PanshareAdapter.ViewHolder to its row layout by looking up each required view id under
 * the source view and storing it in the holder's fields. It also routes clicks on the "more" view
 * to the holder's onClick through a debouncing listener. unbind undoes all of this and may run
 * only once; the null target marks that it has already run.
 */
package com.dorridex.reader.module.panshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class PanshareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PanshareAdapter.ViewHolder target;

  private View moreView;

  @UiThread
  public PanshareAdapter$ViewHolder_ViewBinding(final PanshareAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = view;
    // A separate reference is kept so that unbind can still detach the click listener after it has
    // nulled target.more.
    moreView = view;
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
    PanshareAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of clearing fields again.
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvSize = null;
    target.icon = null;
    target.more = null;

    moreView.setOnClickListener(null);
    moreView = null;
  }
}
