/*
 * Wires the photo row's image view into a PhotoAdapter.ViewHolder and clears it again on unbind.
 * The constructor fills the field, and unbind empties it, only once.
 */
package com.dorridex.reader.module.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class PhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.ViewHolder target;

  @UiThread
  public PhotoAdapter$ViewHolder_ViewBinding(PhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if the row has no iv_content view or it is not an ImageView, naming field
    // 'icon' in the error.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
  }
}
