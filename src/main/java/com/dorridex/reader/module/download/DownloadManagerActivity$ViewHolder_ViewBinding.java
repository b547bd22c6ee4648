/*
 * Assigns the download row's progress bar, size text, name text and action button to the holder.
 * Clicks on the action button and the more button both go to the holder's single onClick, which
 * tells them apart by view id. Both clickable views are kept in fields so that unbind can remove
 * their listeners. unbind nulls the target first, so a second call throws.
 */
package com.dorridex.reader.module.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class DownloadManagerActivity$ViewHolder_ViewBinding implements Unbinder {
  private DownloadManagerActivity.ViewHolder target;

  private View actionView;
  private View moreView;

  @UiThread
  public DownloadManagerActivity$ViewHolder_ViewBinding(final DownloadManagerActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action, "field 'mActionButton' and method 'onClick'");
    target.mActionButton = Utils.castView(view, R.id.action, "field 'mActionButton'", Button.class);
    actionView = view;
    // Butter Knife's debouncing listener drops a click that comes right after another one, so a
    // double tap does not start and then pause a task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The more button is not assigned to any holder field. It is stored only so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.more, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadManagerActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mSize = null;
    target.mActionButton = null;
    target.mName = null;

    // The anonymous listeners capture the holder, so removing them stops the row views from
    // keeping the holder reachable.
    actionView.setOnClickListener(null);
    actionView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
