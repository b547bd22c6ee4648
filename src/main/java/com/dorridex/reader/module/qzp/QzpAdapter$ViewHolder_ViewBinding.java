/*
 * Finds the four views of a search-result card in the inflated row and stores them in
 * QzpAdapter.ViewHolder. unbind drops all four references and may run only once per binding.
 */
package com.dorridex.reader.module.qzp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class QzpAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QzpAdapter.ViewHolder target;

  @UiThread
  public QzpAdapter$ViewHolder_ViewBinding(QzpAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'cardView'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
    // The author name lives in the tv_size view. QzpAdapter puts the row position tag and the
    // author click listener on that view.
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QzpAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvAuthor = null;
  }
}
