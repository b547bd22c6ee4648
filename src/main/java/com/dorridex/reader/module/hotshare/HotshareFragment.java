/*
 * Shows a share's contents as a list sorted newest first. onInitViews reads the share details from
 * the fragment arguments and pulls a password, a short share code, or uk and shareid out of a
 * pasted link. It then hands everything to the presenter and requests the first page. showItems
 * and appendItems sort the results, and a result holding just one folder is entered at once by
 * reloading with that folder's path.
 */
package com.dorridex.reader.module.hotshare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorridex.reader.component.LocalVideoServer;
import com.dorridex.reader.model.bean.panshare.PublicShareInfoBean.ListBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.ListFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.panshare.PublicShareContract;
import com.dorridex.reader.module.panshare.PublicSharePresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotshareFragment extends ListFragment<ListBean, PublicSharePresenter> implements PublicShareContract.PublicShareView {

    private static final String TAG = HotshareFragment.class.getName();

    @Override
    public void showVerifyRequired() {
    }

    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectHotshareFragment(this);
    }

    @Override
    public void showError(String error) {
        showMessage(activity, error);
    }

    @Override
    public void showItems(List<ListBean> items) {
        // A share holding a single folder is opened directly
        if (items != null && items.size() == 1) {
            ListBean bean = items.get(0);
            // forceRemote is set before the reload. That way, if the folder's own listing is again
            // a single folder, it is shown rather than opened. A share opened with the listSub
            // argument never takes this shortcut.
            if (bean.isdir() && !presenter.forceRemote) {
                presenter.page = 1;
                presenter.setPath(bean.getPath());
                presenter.forceRemote = true;
                presenter.loadFirstPage();
                return;
            }
        }
        Collections.sort(items, sortComparator);
        super.showItems(items);
    }

    @Override
    public void appendItems(List<ListBean> items) {
        Collections.sort(items, sortComparator);
        super.appendItems(items);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        adapter = new HotshareAdapter<ListBean>(context, items);
        rvContent.setAdapter(adapter);
        try {
            // Any running local video server is stopped when the list opens. A failure here is
            // printed and does not block the load.
            LocalVideoServer.getInstance().stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showLoading();
        Bundle args = getArguments();
        // If a key is absent, getString returns null and the boolean and int reads fall back to
        // false and 0.
        String shareUrl = args.getString("PAN_SHARE_URL");
        String shareName = args.getString("PAN_SHARE_NAME");
        String cookie = args.getString("PAN_SHARE_COOKIE");
        String uk = args.getString("PAN_SHARE_UK");
        String shareid = args.getString("PAN_SHARE_ID");
        String path = args.getString("PAN_SHARE_PATH");
        String timestamp = args.getString("PAN_SHARE_TIMESTAMP");
        String sign = args.getString("PAN_SHARE_SIGN");
        boolean hasMore = args.getBoolean("PAN_SHARE_HASMORE");
        boolean listSub = args.getBoolean("PAN_SHARE_LISTSUB");
        int page = args.getInt("PAN_SHARE_PAGE");
        if (!TextUtils.isEmpty(cookie)) {
            presenter.setCookie(cookie);
        }
        String password = null, surl = null;
        // For the link "pan.baidu.com/s/1AbC 密码:ab12" this gives surl "1AbC" and password "ab12".
        // The uk and shareid from the arguments are replaced only by the share/link and share/home
        // link forms.
        if(!TextUtils.isEmpty(shareUrl)) {
            String flg = "密码:";
            if(shareUrl.contains(flg)) {
                password = extractAfterLastMatch(shareUrl, "密码\\s*:\\s*[A-Za-z0-9]+", ":");
            } else if(shareUrl.contains("密码：")) {
                flg = "密码：";
                password = extractAfterLastMatch(shareUrl, "密码\\s*：\\s*[A-Za-z0-9]+", "：");
            }
            flg = "pan.baidu.com/s/";
            if(shareUrl.contains(flg)) {
                surl = extractAfterLastMatch(shareUrl, "/s/[A-Za-z0-9_-]+", "/");
            } else if(shareUrl.contains("pan.baidu.com/share/link?")) {
                String parameter = "pan.baidu.com/share/link?";
                String tmp = shareUrl.substring(shareUrl.indexOf(parameter) + parameter.length());
                uk = extractAfterLastMatch(tmp, "uk=[0-9]+", "=");
                shareid = extractAfterLastMatch(tmp, "shareid=[0-9]+", "=");
            } else if(shareUrl.contains("pan.baidu.com/share/home?")) {
                String parameter = "pan.baidu.com/share/link?";
                String tmp = shareUrl.substring(shareUrl.indexOf(parameter) + parameter.length());
                uk = extractAfterLastMatch(tmp, "uk=[0-9]+", "=");
            }
        }
        // Every setter in the chain must run before loadFirstPage, which starts the request with
        // these values.
        presenter.setShareName(shareName).setUk(uk).setShareId(shareid).setPath(path).setPage(page).setPassword(password).setTimestamp(timestamp).setSign(sign)
                .setSurl(surl).setHasMore(hasMore).setForceRemote(listSub).loadFirstPage();
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void openVideo(String uri) {

    }

    @Override
    public void onSaveSuccess(String result) {
    }

    BaseCardAdapter.OnItemClickListener itemClickListener = new BaseCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if(position >= items.size()) return;
            ListBean bean = items.get(position);
            String server_filename = bean.getServer_filename();
            // An entry's file name is read as share code, dash, then title. Tapping
            // "1AbC-Book.epub" opens the share with code "1AbC" under the title "Book". Tapping a
            // name with no dash does nothing.
            if(server_filename != null && server_filename.contains("-")) {
                String surl = server_filename.substring(0, server_filename.lastIndexOf("-"));
                String name = server_filename.substring(server_filename.lastIndexOf("-") + 1);
                if (name.contains(".")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                PanShareFragment.PanShareArgsBuilder args = new PanShareFragment.PanShareArgsBuilder().setName(name);
                DispatcherActivity.start(activity, PanShareFragment.class, name, args.setUrl("https://pan.baidu.com/s/" + surl).getArgs());
            }
        }
    };

    private Comparator<ListBean> sortComparator = new Comparator<ListBean>() {
        @Override
        public int compare(ListBean o1, ListBean o2) {
            // Newer entries come first. With mtimes 100 and 200, comparing the 100 entry against
            // the 200 entry gives 100, so the 200 entry sorts ahead.
            return (int) (o2.getServer_mtime() - o1.getServer_mtime());
        }
    };


    /**
     * Returns the text after the last flg in the first regex match, or null when nothing matches.
     * The code skips exactly one character past flg, so flg must be a single character, as every
     * caller passes. For example, "x/s/1AbC" with "/s/[A-Za-z0-9_-]+" and "/" matches "/s/1AbC".
     * Its last slash is at index 2, so the result is "1AbC".
     */
    public static String extractAfterLastMatch(String text, String regex, String flg) {
        String result = null;

        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);

        // 查找第一个匹配项并提取其中的子字符串
        if (matcher.find()) {
            // 获取匹配项
            String match = matcher.group();

            // 找到匹配项中最后一个分隔符的位置
            int lastIndex = match.lastIndexOf(flg);

            // 提取分隔符之后的子字符串
            result = match.substring(lastIndex + 1);
        }

        return result;
    }
}
