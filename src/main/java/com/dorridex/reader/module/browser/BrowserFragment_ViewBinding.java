/*
 * Wires a BrowserFragment to its inflated layout. The constructor looks up the web view, progress
 * bar, address field and spider button by id and stores them in the fragment's fields. It also
 * attaches click handlers to five views, which call the fragment's spider, goHome, jump,
 * magnetList and cloudDlStatus methods. Each clicked view is kept in a field so that unbind can
 * detach its listener. Unbind may run only once, and afterwards the fragment's bound fields are
 * null.
 */
package com.dorridex.reader.module.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.reader.R;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  private View viewSpider;

  private View viewHome;

  private View viewGo;

  private View viewMagnetList;

  private View viewCloudDlStatus;

  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here with an exception
   * that names the missing field or method.
   */
  @UiThread
  public BrowserFragment_ViewBinding(final BrowserFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mAddr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'mAddr'", EditText.class);
    // The spider view is both a field and a click target, so it is found once untyped and then
    // cast, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.spider, "field 'mSpider' and method 'spider'");
    target.mSpider = Utils.castView(view, R.id.spider, "field 'mSpider'", FloatingActionButton.class);
    viewSpider = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so rapid
    // taps trigger the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.spider();
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'goHome'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.go, "method 'jump'");
    viewGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jump();
      }
    });
    view = Utils.findRequiredView(source, R.id.magnet_list, "method 'magnetList'");
    viewMagnetList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.magnetList();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_dl_status, "method 'cloudDlStatus'");
    viewCloudDlStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cloudDlStatus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mAddr = null;
    target.mSpider = null;

    // The listeners are removed so that the views no longer hold the anonymous classes, which
    // reference the fragment.
    viewSpider.setOnClickListener(null);
    viewSpider = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewGo.setOnClickListener(null);
    viewGo = null;
    viewMagnetList.setOnClickListener(null);
    viewMagnetList = null;
    viewCloudDlStatus.setOnClickListener(null);
    viewCloudDlStatus = null;
  }
}
