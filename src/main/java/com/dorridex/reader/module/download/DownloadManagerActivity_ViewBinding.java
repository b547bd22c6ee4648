/*
 * Assigns the toolbar and recycler to the activity. Clicks on the start and pause buttons go to
 * the activity's single onClick, which tells them apart by view id. Both buttons are kept in
 * fields so unbind can remove their listeners, and nulling the target first makes a second unbind
 * throw.
 */
package com.dorridex.reader.module.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity target;

  private View startView;
  private View pauseView;

  @UiThread
  public DownloadManagerActivity_ViewBinding(final DownloadManagerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
    startView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap calls startAll only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // Pause goes to the same onClick as start; the activity's switch on the view id separates
    // them.
    view = Utils.findRequiredView(source, R. id.pause, "method 'onClick'");
    pauseView = view;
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
    DownloadManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    // The fields are cleared before the listeners so that the activity holds no views after
    // unbind.
    target.mRecycler = null;

    startView.setOnClickListener(null);
    startView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
  }
}
