package com.dorridex.reader.module.pdd;

import com.dorridex.reader.base.BasePresenter2;
import com.dorridex.reader.base.BaseView;

/**
 * Presenter of a share author's page. No endpoint in NetDiskApi or the config serves a user's
 * shares, so it loads nothing.
 */
public class PddPresenter extends BasePresenter2<BaseView> {
}
