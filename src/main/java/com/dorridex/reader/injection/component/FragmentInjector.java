/*
 * Declares one inject method per supported fragment. DaggerFragmentComponent implements each one
 * by building that fragment's presenter or helper from the shared repository and handing it to the
 * fragment.
 */
package com.dorridex.reader.injection.component;

import com.dorridex.reader.module.SettingPlayer.SettingPlayerFragment;
import com.dorridex.reader.module.browser.BrowserFragment;
import com.dorridex.reader.module.category.CategoryFragment;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.module.garbage.GarbageFragment;
import com.dorridex.reader.module.hotshare.HotshareFragment;
import com.dorridex.reader.module.mbox.MboxFragment;
import com.dorridex.reader.module.mbox.chat.ChatFragment;
import com.dorridex.reader.module.mbox.share.SharePanelFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.pdd.PddFragment;
import com.dorridex.reader.module.qzp.QzpFragment;
import com.dorridex.reader.module.search.SearchFragment;
import com.dorridex.reader.module.share.ShareRecordFragment;
import com.dorridex.reader.module.zip.ZipFragment;

public interface FragmentInjector {
    /**
     * Calling any of these twice on one fragment gives it a fresh presenter the second time,
     * because the implementation keeps none.
     */
    void injectSettingPlayerFragment(SettingPlayerFragment settingPlayerFragment);

    void injectFolderFragment(FolderFragment fragment);

    void injectBrowserFragment(BrowserFragment browserFragment);

    void injectShareRecordFragment(ShareRecordFragment fragment);

    void injectCategoryFragment(CategoryFragment fragment);

    void injectGarbageFragment(GarbageFragment fragment);

    /**
     * HotshareFragment and PanShareFragment (below) receive the same presenter type,
     * PublicSharePresenter.
     */
    void injectHotshareFragment(HotshareFragment fragment);

    void injectSharePanelFragment(SharePanelFragment fragment);

    /**
     * Gets a MboxJoinHelper rather than a presenter class; injectZipFragment likewise gets a
     * ZipHelper.
     */
    void injectMboxFragment(MboxFragment fragment);

    void injectChatFragment(ChatFragment fragment);

    void injectPanShareFragment(PanShareFragment fragment);

    void injectPddFragment(PddFragment fragment);

    void injectQzpFragment(QzpFragment fragment);

    void injectSearchFragment(SearchFragment fragment);

    void injectZipFragment(ZipFragment fragment);
}
