/*
 * Binds a SystemInfoViewHolder's two text views by id from its item view and nulls them on unbind;
 * a binding can be unbound only once.
 */
package com.dorridex.reader.module.mbox.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class ChatAdapter$SystemInfoViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.SystemInfoViewHolder target;

  @UiThread
  public ChatAdapter$SystemInfoViewHolder_ViewBinding(ChatAdapter.SystemInfoViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails here if the id is absent from the layout or the view found is not
    // a TextView.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.SystemInfoViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvTime = null;
  }
}
