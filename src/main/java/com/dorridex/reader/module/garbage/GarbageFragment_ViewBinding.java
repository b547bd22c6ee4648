/*
 * Binds the fragment's spinner and two buttons from the inflated view and routes button clicks to
 * scan and clear. unbind undoes all of this and may be called only once.
 */
package com.dorridex.reader.module.garbage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment_ViewBinding;

public class GarbageFragment_ViewBinding extends ListFragment_ViewBinding {
  private GarbageFragment target;

  private View scanView;
  private View clearView;

  @UiThread
  public GarbageFragment_ViewBinding(final GarbageFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout.
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTvType'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan, "field 'mTvScan' and method 'scan'");
    target.mTvScan = Utils.castView(view, R.id.scan, "field 'mTvScan'", TextView.class);
    scanView = view;
    // The listener is debounced, so rapid repeat taps are dropped while the current click is being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClearBtn' and method 'clear'");
    target.mClearBtn = Utils.castView(view, R.id.clear, "field 'mClearBtn'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    GarbageFragment target = this.target;
    // A second unbind throws rather than clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvType = null;
    target.mTvScan = null;
    target.mClearBtn = null;

    // Removing the listeners stops the views from holding references to the fragment.
    scanView.setOnClickListener(null);
    scanView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    // The parent binding is released last, after this class's own fields.
    super.unbind();
  }
}
