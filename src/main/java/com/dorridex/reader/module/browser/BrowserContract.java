/*
 * Defines the interfaces through which the browser presenter sends login tips, task results, page
 * source, magnet file lists and messages to its view.
 */
package com.dorridex.reader.module.browser;

import com.dorridex.reader.base.BasePresenter;
import com.dorridex.reader.base.BaseView;

import java.util.List;

public interface BrowserContract {
   public interface View extends BaseView {

      void showLoginTip(String message);

      void onTaskAdded();

      void showPageSource(String source);

      void showMagnetFiles(String url, List<String> fileNames);

      void showMessage(String message);

   }

   public interface  Presenter extends BasePresenter<View> {

   }
}
