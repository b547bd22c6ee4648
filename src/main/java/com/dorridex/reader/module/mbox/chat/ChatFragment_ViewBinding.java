/*
 * Binds ChatFragment's text field and wires the send and send-file buttons to its send() and
 * sendFile() methods, on top of the list bindings of its superclass. unbind detaches both click
 * listeners, drops every reference it set, then lets the superclass unbind its own views.
 */
package com.dorridex.reader.module.mbox.chat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment_ViewBinding;

public class ChatFragment_ViewBinding extends ListFragment_ViewBinding {
  private ChatFragment target;

  private View sendView;

  private View sendFileView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_file, "method 'sendFile'");
    sendFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFile();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;

    sendView.setOnClickListener(null);
    sendView = null;
    sendFileView.setOnClickListener(null);
    sendFileView = null;

    super.unbind();
  }
}
