/*
 * Finds the category Spinner by id and assigns it to the fragment after the parent list bindings
 * are set, then clears it on unbind before the parent releases its own views. unbind nulls the
 * stored target first, so a second call throws.
 */
package com.dorridex.reader.module.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.dorridex.reader.R;
import com.dorridex.reader.module.ListFragment_ViewBinding;

public class CategoryFragment_ViewBinding extends ListFragment_ViewBinding {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    super(target, source);
    this.target = target;

    // Butter Knife throws here if the layout has no view with this id or the view is not a
    // Spinner.
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mTvCategory'", Spinner.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCategory = null;

    super.unbind();
  }
}
