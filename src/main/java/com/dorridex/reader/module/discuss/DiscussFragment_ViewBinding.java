/*
 * Adds DiscussFragment's text field and file button to the list fragment's bindings. Clicks on the
 * send view are routed to DiscussFragment.send through a listener that drops rapid repeat clicks.
 */
package com.dorridex.reader.module.discuss;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment_ViewBinding;

public class DiscussFragment_ViewBinding extends ListFragment_ViewBinding {
  private DiscussFragment target;

  private View sendView;

  @UiThread
  public DiscussFragment_ViewBinding(final DiscussFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", EditText.class);
    target.mSendFile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_file, "field 'mSendFile'", Button.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.send, "method 'send'");
    // sendView is kept only so unbind can remove the click listener, which holds a reference to
    // the fragment.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    DiscussFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mSendFile = null;

    sendView.setOnClickListener(null);
    sendView = null;

    // The superclass unbinds last, after this class has released its own views.
    super.unbind();
  }
}
