/*
 * Fetches paged search results as HTML from a configurable URL, parses them with XPath into
 * SearchItem lists and hands them to the view. Parsing page 1 also yields the total page count,
 * which loadMore checks before requesting another page. For each result without a password, a HEAD
 * request to its share link decides whether the share is still valid, and the view is told to
 * redraw. page, pageCount and keyword are shared by loadFirstPage, loadMore and parsing, so
 * setKeyword must be called before loadFirstPage.
 */
package com.dorridex.reader.module.qzp;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dorridex.reader.R;
import com.dorridex.reader.base.RxPresenter;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.model.bean.SearchItem;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.widget.ProgressSubscriber;

import okhttp3.ResponseBody;

import retrofit2.Response;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Publisher;
import org.seimicrawler.xpath.JXDocument;
import org.seimicrawler.xpath.JXNode;

public class QzpPresenter extends RxPresenter<QzpContract.QzpViewContract> implements QzpContract.QzpPresenterContract {

    private static final String TAG = QzpPresenter.class.getName();

    /**
     * page is the page most recently requested. Page-1 parsing and onResults read it when a
     * response arrives, not when the request was made.
     */
    private int page = 1;
    private int pageCount = 1;

    public CloudRepository repository;

    private String keyword = null;
    private String searchUrl = "http://www.quzhuanpan.com/source/search.action?days=down&o=1";
    /**
     * Read once, at construction. While it is false, every page load gives the view an empty list
     * and an update message.
     */
    private boolean versionValid;

    QzpPresenter(CloudRepository cloudRepository) {
        repository = cloudRepository;

        versionValid = App.getInstance().isVersionValid();

        ConfigBean configBean = App.getInstance().getConfig();
        // A non-empty config URL replaces the built-in one. It must already contain a query
        // string, because loadPage appends its parameters with &.
        if (null != configBean && !TextUtils.isEmpty(configBean.getQzpSearchUrl())) {
            searchUrl = configBean.getQzpSearchUrl();
        }
    }

    @Override
    public void attachView(QzpContract.QzpViewContract qzpViewContract) {
        super.attachView(qzpViewContract);
    }

    public void setKeyword(String query) {
        keyword = query;
    }

    public void loadShareDetails(List<SearchItem> items) {
        // Each item with an empty password gets one HEAD check, and each finished check calls
        // showItem for that item. Items that have a password are passed over.
        addSubscribe((Disposable) Flowable.fromIterable(items)
                .compose(SchedulerTransformers.applySchedulers())
                .filter(QzpPresenter::hasNoPassword)
                .flatMap(this::fetchShareStatus)
                .subscribeWith(new ProgressSubscriber<Object>(view) {

                    public void onItem(SearchItem item) {
                        view.showItem(item);
                    }

                    @Override
                    public void onNext(Object item) {
                        onItem((SearchItem) item);
                    }
                }));
    }

    /**
     * Sends the repository's current cookie and a fixed desktop browser User-Agent with the HEAD
     * request to the share link.
     */
    private Publisher fetchShareStatus(SearchItem item) throws Exception {

        String url = "https://pan.baidu.com/s/" + item.getmShort();
        Map<String, Object> headers = new HashMap<>();
        headers.put("Cookie", repository.getCookie());
        headers.put("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:49.0) Gecko/20100101 Firefox/49.0");

        return repository.headResponse(url, headers)
                .compose(SchedulerTransformers.applySchedulers())
                .map(r -> {
                    return checkValidity(item, r);
                });
    }

    private static SearchItem checkValidity(SearchItem item, Response<Void> r) throws Exception {
        // no Set-Cookie header in the reply: mark the share as invalid
        List<String> cookies = r.headers().values("Set-Cookie");
        if (cookies.size() < 1) {
            // This can only set mValid to false; a share that still returns a cookie keeps
            // whatever value it had.
            item.mValid = false;
        }

        return item;
    }

    private static boolean hasNoPassword(SearchItem item) throws Exception {
        return TextUtils.isEmpty(item.mPswd);
    }

    @Override
    public void loadFirstPage() {
        page = 1;
        // Setting pageCount to 0 makes loadMore return false until page 1 has been parsed. If the
        // pager text never matches, it stays false.
        pageCount = 0;

        loadPage(keyword, page);
    }

    @Override
    public boolean loadMore() {
        // page rises on every call, even when false is returned. With pageCount 3, calls after
        // page 1 load page 2 (true), then page 3 (true), then return false at 4.
        ++page;
        if (page <= pageCount) {
            loadPage(keyword, page);
            return true;
        }

        return false;
    }

    private void loadPage(String keyword, int page) {
        // An empty keyword sends the view an empty list through showItems, whatever the page, and
        // makes no request.
        if (TextUtils.isEmpty(keyword)) {
            view.showItems(new ArrayList<>());
            return;
        }

        if (!versionValid) {
            view.showItems(new ArrayList<>());
            view.showMessage(App.getInstance().getString(R.string.please_update));
            return;
        }

        // For keyword "a b" and page 2, the URL ends with &q=a%20b&currentPage=2.
        String url = searchUrl + "&q=" + Uri.encode(keyword) + "&currentPage=" + page;
        Map<String, Object> headers = new HashMap<>();
        headers.put("Accept-Language", "zh-cn,zh;q=0.5");

        // A failed fetch is retried up to three more times before the error reaches onError.
        addSubscribe(this.repository.getBodyWithParams(url, headers).retry(3)
                .compose(SchedulerTransformers.applySchedulers())
                .map(this::parseResults)
                .subscribeWith(new ProgressSubscriber<Object>(view) {
                    public void onResults(List<SearchItem> list) {
                        // Page 1 replaces the list; any later page is appended to it.
                        if (1 == QzpPresenter.this.page) {
                            view.showItems(list);
                        } else {
                            view.appendItems(list);
                        }

                        // Validity checks start only after the list is handed to the view, so each
                        // showItem redraws rows that are already there.
                        loadShareDetails(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The view gets no items for that request, and the error.
                        Log.e(TAG, "onError: " + t);
                        super.onError(t);
                    }

                    @Override
                    public void onNext(Object results) {
                        onResults((List<SearchItem>) results);
                    }
                }));
    }

    private List parseResults(ResponseBody resp) throws Exception {
        List<SearchItem> results;
        try {
            // Any failure, while reading the body or while parsing, becomes an empty list, so the
            // view gets no items rather than an error.
            results = parseSearchResults(resp.string());
        } catch (Exception e) {
            results = Collections.emptyList();
        }

        return results;
    }

    public static String selectText(JXNode jxNode, String xpath) {
        List<JXNode> nodes = jxNode.sel(xpath);
        // Zero or several matches both give an empty string, so a field is filled only when its
        // XPath matches exactly one node.
        if (null == nodes || nodes.size() != 1) {
            return "";
        }

        return nodes.get(0).toString();
    }

    private List<SearchItem> parseSearchResults(String html) {
        JXDocument jd = JXDocument.create(html);
        List<JXNode> jxNodes = jd.selN("//div[@class='result-piece']//div[@class='col-lg-10 col-xs-9']");

        List<SearchItem> items = new ArrayList<>();
        // Each matched result div becomes at most one SearchItem.
        for (JXNode jxNode : jxNodes) {
            SearchItem item = new SearchItem();
            item.setmTitle(selectText(jxNode, "//span[@class='title']/allText()"));
            item.setmShort(selectText(jxNode, "//span[@class='title']/a/@data-shorturl"));
            item.setmUk(selectText(jxNode, "//span[@class='title']/a/@data-userid"));

            item.setmName(selectText(jxNode, "//div[@class='implement-info hidden-xs']//span[@class='praise']/text()"));

            String s = selectText(jxNode, "//div[@class='basic-info']/allText()");
            // A fixed phrase is removed from the info text before it is stored as the item's time
            // text.
            if (!TextUtils.isEmpty(s) && s.contains("转盘9.9包邮")) {
                s = s.replace("转盘9.9包邮", "");
            }
            item.setmTime(s);

            if (!TextUtils.isEmpty(s)) {
                String token = "密码：";
                // If the info text ends with 密码：ab12xyz, pswd is ab12xyz and mPswd becomes ab12.
                // Fewer than four characters after the label leave mPswd unset.
                int pos = s.indexOf(token);
                if (s.contains(token)) {
                    String pswd = s.substring(pos + token.length());
                    if (!TextUtils.isEmpty(pswd) && pswd.length() >= 4) {
                        item.mPswd = pswd.substring(0, 4);
                    }
                }
            }

            // Only items whose isValid returns true are kept.
            if (item.isValid()) {
                items.add(item);
            }
        }


        // The total is parsed only while page is 1. For pager text 当前 1/12 页, the part after the
        // slash is cut at 页 and trimmed to 12, so pageCount becomes 12. Without a match, pageCount
        // is left unchanged.
        if (1 == page) {
            Object pageNode = jd.sel("//ul[@class='pager']/allText()");
            String total = pageNode.toString();
            Pattern pattern = Pattern.compile("当前\\s*[0-9]+/[0-9]+\\s*页", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(total);
            if (matcher.find()) {
                String text = matcher.group();
                int copyFrom = text.indexOf("/");
                String tmp = text.substring(copyFrom + 1);
                if (tmp.contains("页")) {
                    tmp = tmp.substring(0, tmp.indexOf("页")).trim();
                    if (!TextUtils.isEmpty(tmp)) {
                        // A digit string too long for an int throws here, and parseResults turns
                        // that into an empty page.
                        pageCount = Integer.valueOf(tmp);
                    }
                }
            }
        }
        return items;
    }
}
