/*
 * Runs an in-app WebView browser that collects downloadable links from each loaded page and offers
 * them for offline download. When a page finishes, PageClient calls extractPageHtml, which reads
 * the body markup by one of three routes chosen by SDK level. Each route ends in parseLinks, which
 * refills foundUrls. The link-list button opens a dialog whose spinner filters foundUrls into
 * BrowserAdapter, and a tapped link goes to the presenter either for magnet file listing or as an
 * offline task. Presenter results return through the BrowserContract.View methods, most of which
 * dismiss the shared loading dialog first.
 */
package com.dorridex.reader.module.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.analytics.events.Analytics;
import com.dorridex.reader.R;
import com.dorridex.reader.base.BaseFragment;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.bean.ConfigBean;
import com.dorridex.reader.module.BaseCardAdapter;
import com.dorridex.reader.module.DispatcherActivity;
import com.dorridex.reader.module.LoginActivity;
import com.dorridex.reader.module.folder.FolderFragment;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.module.qzp.QzpPresenter;
import com.dorridex.reader.module.task.MultiChoiceDialogFragment;
import com.dorridex.reader.module.task.TaskListDialogFragment;
import com.dorridex.reader.util.FormatUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.seimicrawler.xpath.JXDocument;
import org.seimicrawler.xpath.JXNode;

public class BrowserFragment extends BaseFragment<BrowserPresenter> implements BrowserContract.View {
    private static final String TAG = BrowserFragment.class.getName();
    /**
     * onJsPrompt matches this exact message to recognise the body markup sent by the prompt route
     * in extractPageHtml, so both sides must use the same text.
     */
    private static final String BODY_PROMPT = "getBodyResult";
    @BindView(R.id.progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.webview)
    public WebView mWebView;
    @BindView(R.id.addr)
    public EditText mAddr;
    @BindView(R.id.spider)
    public FloatingActionButton mSpider;
    protected ProgressDialog progressDialog;
    protected Dialog magnetDialog;
    /**
     * The adapter is created together with the dialog in createMagnetDialog and stays null until
     * the dialog is first opened.
     */
    private BrowserAdapter adapter;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the spinner position chosen in the dialog. filterMagnetList maps it to a link
     * category, and the item click treats 0 as magnet handling and every other value as an offline
     * task.
     */
    private int urlType;
    private String homeUrl;
    private boolean spiderEnabled;
    /**
     * Filled by showPageSource; while it is still empty, goHome loads a blank page.
     */
    private String homeHtml = "";
    /**
     * seenUrls removes duplicates during one parseLinks pass and foundUrls keeps the links in page
     * order. Both are cleared at the start of each pass, so they describe only the last page
     * parsed.
     */
    private Set<String> seenUrls = new HashSet<>();
    private List<String> foundUrls = new ArrayList<>();
    /**
     * Holds the substrings that isBlocked tests against. onInitViews replaces the whole set with
     * the configured hosts when they are present.
     */
    Set<String> blockedHosts = new HashSet<>();

    /**
     * Returns true, after showing a dialog, once the trial has expired. A non-empty configured
     * payMsg replaces the default text. Every caller stops its action when this returns true.
     */
    private boolean showPayTips() {
        boolean result = false;
        if (presenter.model.isTrialExpired()) {
            String tips = getString(R.string.pay_tips);
            ConfigBean configBean = App.getInstance().getConfig();
            if (configBean != null && !TextUtils.isEmpty(configBean.payMsg)) {
                tips = configBean.payMsg;
            }
            LoginActivity.showTipDialog(activity, tips);
            result = true;
        }
        return result;
    }

    public static void showFolderSnackbar(ViewGroup viewGroup, String message, Activity activity) {
        Snackbar.make(viewGroup, message, Snackbar.LENGTH_LONG)
                .setAction("查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Bundle args = new Bundle();
                        // The action opens the folder screen at the fixed download folder, the
                        // same path the offline tasks use, with request code 100.
                        args.putString("FOLDER_PATH", "/网盘搜藏家");
                        DispatcherActivity.startForResult(activity, FolderFragment.class, activity.getString(R.string.drawer_folder), args, 100);
                    }
                }).show();
    }

    public static void showLoginSnackbar(ViewGroup viewGroup, String message, Activity activity) {
        Snackbar.make(viewGroup, message, Snackbar.LENGTH_LONG)
                .setAction(activity.getString(R.string.login_account), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.launch(activity);
                    }
                }).show();
    }

    /**
     * Replaces each escape made of a backslash, 'u' and four hex digits with that character, and
     * copies everything else unchanged. For example, "x" followed by the escape with digits 0041
     * gives "xA": index 1 sees the escape, parses hex 41 as 65 ('A') and jumps six places. An
     * escape with fewer than four digits after it throws, and parseLinks catches that.
     */
    public static String decodeUnicode(String str) {
        char aChar;
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        int i = 0;
        while (i < len) {
            if (i < len - 1 && "\\u".equals(str.substring(i, i + 2))) {
                aChar = (char) Integer.parseInt(str.substring(i + 2, i + 6), 16);
                i = i + 6;
            } else {
                aChar = str.charAt(i);
                i++;
            }
            sb.append(aChar);
        }
        return sb.toString();
    }

    /**
     * Turns page markup into the deduplicated link list in foundUrls. The markup is unescaped
     * first (unicode escapes decoded, then every backslash dropped), which also undoes the JSON
     * string encoding that evaluateJavascript puts on its result. Empty markup or a decoding
     * failure returns before the lists are cleared, so the previous page's links stay.
     */
    private void parseLinks(String html) {
        if (TextUtils.isEmpty(html)) return;
        try {
            html = decodeUnicode(html).replace("\\", "");
        } catch (Exception e) {
            return;
        }
        JXDocument doc = JXDocument.create(html);
        seenUrls.clear();
        foundUrls.clear();
        String origin = null;
        try {
            URL url = new URL(mAddr.getText().toString());
            origin = url.getProtocol() + "://" + url.getHost();
        } catch (Exception e) {
        }
        // Selects any element that has href, src or data-src. Each attribute is then read
        // separately, so one element can add up to three links.
        List<JXNode> nodes = doc.selN("//*[@href] | //*[@src] | //*[@data-src]");
        List<String> links = new ArrayList<>();
        for (JXNode node : nodes) {
            String string = QzpPresenter.selectText(node, "//@href");
            if (!TextUtils.isEmpty(string)) links.add(string);
            string = QzpPresenter.selectText(node, "//@src");
            if (!TextUtils.isEmpty(string)) links.add(string);
            string = QzpPresenter.selectText(node, "//@data-src");
            if (!TextUtils.isEmpty(string)) links.add(string);
        }
        for (String link : links) {
            if (TextUtils.isEmpty(link)) continue;
            if (link.startsWith("//")) {
                link = "https:" + link;
            } else if (link.startsWith("/")) {
                link = origin + link;
            }
            if (seenUrls.contains(link)) continue;
            // Keeps only links starting with http (which covers https), ftp, ed2k or magnet. These
            // are case-sensitive prefix tests.
            if (link.startsWith("http") || link.startsWith("ftp") ||
                    link.startsWith("ed2k") || link.startsWith("magnet")) {
                seenUrls.add(link);
                foundUrls.add(link);
            }
        }
        // In spider mode every magnet link from the page goes to the presenter in one batch after
        // each parse.
        if (spiderEnabled) {
            List<String> magnets = new ArrayList<>();
            for (String link : foundUrls) {
                if (link.startsWith("magnet")) magnets.add(link);
            }
            presenter.scrapePages(magnets);
        }
    }

    /**
     * Tests each entry as a substring of the whole URL, so an entry matches in the host, the path
     * or the query. An empty set blocks nothing.
     */
    private boolean isBlocked(String url) {
        for (String host : blockedHosts) {
            if (url.contains(host)) return true;
        }
        return false;
    }

    /**
     * Both magnet links tapped in the page and type-0 picks from the dialog go through here.
     */
    private void handleUrl(String url) {
        presenter.loadMagnetInfo(url);
    }

    /**
     * Builds the dialog once and returns the cached one afterwards, because magnetList stores the
     * result in magnetDialog. The new adapter starts empty until filterMagnetList fills it.
     */
    private Dialog createMagnetDialog() {
        if (magnetDialog != null) return magnetDialog;
        adapter = new BrowserAdapter(context, new ArrayList<>());
        adapter.setItemClickListener(new BaseCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The dialog closes before any check, so an early return below leaves nothing on
                // screen.
                magnetDialog.dismiss();
                String url = adapter.getItemUrl(position);
                if (TextUtils.isEmpty(url)) return;
                if (presenter.checkLogin()) return;
                if (showPayTips()) return;
                // Type 0 (magnet and ed2k links) asks the presenter for the magnet's files. Any
                // other type adds the link as an offline task at once, with the loading dialog
                // shown until a view callback dismisses it.
                if (urlType == 0) {
                    handleUrl(url);
                } else {
                    showLoading();
                    Analytics.logEvent(App.getInstance(), "urlTask");
                    presenter.addOfflineTask(url, "/网盘搜藏家");
                }
            }
        });
        final View layout = getLayoutInflater().inflate(R.layout.dialog_browser, null);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(adapter);
        Spinner spinner = layout.findViewById(R.id.url_type);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the type refilters at once, using the links from the last parsed page.
                urlType = position;
                filterMagnetList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(com.dorridex.reader.R.string.download_task)
                .setView(layout)
                .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
    }


    /**
     * Fetches the body's outer HTML by the route the SDK allows. KITKAT and later use
     * evaluateJavascript with a callback. JELLY_BEAN_MR1 up to KITKAT call the window.Android
     * bridge, which onInitViews registers only for that range. Older devices use a JavaScript
     * prompt that ChromeClient.onJsPrompt intercepts. Each route hands the markup to parseLinks.
     */
    private void extractPageHtml() {
        if (mWebView == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:document.getElementsByTagName('body')[0].outerHTML;", new ValueCallback<String>() {
                private void parseBody(String value) {
                    try {
                        parseLinks(value);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onReceiveValue(String value) {
                    parseBody(value);
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.loadUrl("javascript:var a = document.getElementsByTagName('body')[0].outerHTML; window.Android.getBodyResult('body',a);");
        } else {
            mWebView.loadUrl("javascript:var a = document.getElementsByTagName('body')[0].outerHTML; prompt('" + BODY_PROMPT + "',a);");
        }
    }

    private void filterMagnetList() {
        List<String> items = new ArrayList<>();
        for (String url : foundUrls) {
            String suffix;
            if (url.contains(".")) {
                suffix = url.substring(url.lastIndexOf(".") + 1);
            } else {
                suffix = url;
            }
            // Positions 0, 1, 2, 3, 5 and 6 keep magnet or ed2k links, video extensions, image
            // MIME types, audio extensions, apk or exe, and torrent respectively. Position 4 or
            // any other value keeps every link.
            switch (urlType) {
                case 0:
                    if (url.startsWith("magnet") || url.startsWith("ed2k")) {
                        items.add(url);
                    }
                    break;
                case 1:
                    if (FormatUtils.VIDEO_EXTENSIONS.contains(suffix)) {
                        items.add(url);
                    }
                    break;
                case 6:
                    if ("torrent".equalsIgnoreCase(suffix)) {
                        items.add(url);
                    }
                    break;
                case 3:
                    if (FormatUtils.AUDIO_EXTENSIONS.contains(suffix)) {
                        items.add(url);
                    }
                    break;
                case 5:
                    if ("apk".equalsIgnoreCase(suffix) || "exe".equalsIgnoreCase(suffix)) {
                        items.add(url);
                    }
                    break;
                case 2:
                    // An image entry must be an http or ftp link whose FormatUtils MIME type
                    // starts with "image/". Other schemes are forced to the wildcard type, so they
                    // are left out.
                    String mimeType = FormatUtils.getMimeType(url);
                    if (!url.startsWith("http") && !url.startsWith("ftp")) {
                        mimeType = "*/*";
                    }
                    if (mimeType != null && mimeType.startsWith("image/")) {
                        items.add(url);
                    }
                    break;
                default:
                    // Any other type shows every link
                    items.add(url);
                    break;
            }
        }
        // Before the dialog has been built there is no adapter, and the filtered list is dropped.
        if (adapter != null) adapter.setItems(items);
    }

    /**
     * Hands the URL to another app with ACTION_VIEW, restricted to one package when packageName is
     * given. If no app can take it, the exception is swallowed and nothing happens.
     */
    public void openExternal(String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uriPath = Uri.parse(url);
        intent.setData(uriPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void showMagnetFiles(final String magnetUrl, List<String> files) {
        dismissLoading();
        if (!isResumed()) return;
        List<String> items = new ArrayList<>();
        // Holds 1-based positions: pre-checked index i is stored as i + 1 here, and a clicked row
        // is stored as which + 1 below, so both use the same numbering.
        final Set<Integer> selected = new HashSet<>();
        boolean[] checkedItems = new boolean[files.size()];
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            if (file == null) continue;
            // Only the name after the last slash is listed, so "dir/sub/Movie.MP4" is listed as
            // "Movie.MP4". A null entry is skipped and its box stays unchecked.
            if (file.contains("/")) file = file.substring(file.lastIndexOf("/") + 1);
            items.add(file);
            // The extension is checked without its dot, e.g. "mp4", the form VIDEO_EXTENSIONS holds.
            if (file.contains(".")) file = file.substring(file.lastIndexOf(".") + 1).toLowerCase();
            if (FormatUtils.VIDEO_EXTENSIONS.contains(file)) {
                checkedItems[i] = true;
                selected.add(i + 1);
            }
        }

        FragmentManager ft = activity.getFragmentManager();
        MultiChoiceDialogFragment.showListDialog(ft, "选择离线下载文件", items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                int position = which + 1;
                if (isChecked) {
                    if (!selected.contains(position)) {
                        selected.add(position);
                    }
                } else {
                    if (selected.contains(position)) {
                        selected.remove(position);
                    }
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button submits the selection.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Analytics.logEvent(App.getInstance(), "MagnetTask");
                    presenter.addSelectedFiles(magnetUrl, "/网盘搜藏家", selected);
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        dismissLoading();
        showToast(msg);
    }

    @Override
    public void showLoginTip(String msg) {
        dismissLoading();
        showLoginSnackbar(mWebView, msg, activity);
    }

    @OnClick(R.id.cloud_dl_status)
    public void cloudDlStatus() {
        if (presenter.checkLogin()) return;
        TaskListDialogFragment.showTaskDialog(getFragmentManager(), null);
    }

    @Override
    public void showPageSource(String html) {
        // Receives the markup of the home page requested in onInitViews and shows it straight
        // away.
        homeHtml = html;
        goHome();
    }

    @Override
    public void onTaskAdded() {
        dismissLoading();
        showFolderSnackbar(mWebView, getString(R.string.download_rapid), activity);
    }

    public void openWithDefault(String url) {
        openExternal(url, null);
    }


    @Override
    protected void injectDependencies() {
        getFragmentComponent().injectBrowserFragment(this);
    }

    @OnClick(R.id.home)
    protected void goHome() {
        mWebView.loadData(homeHtml, "text/html", "UTF-8");
        mAddr.setText("");
    }

    @Override
    protected void onInitViews() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for all three markup-reading routes in extractPageHtml.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);//支持缩放，默认为true
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // From LOLLIPOP on, http resources are allowed to load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new PageClient());
        // The bridge is added only for API 17 and 18, the one range where extractPageHtml calls
        // window.Android.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(new JsBridge(), "Android");
        }

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mAddr.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down runs jump and consumes the event; other keys reach the
                // EditText as normal.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {  //修改回车键功能

                    jump();

                    return true;
                }
                return false;
            }
        });

        ConfigBean configBean = App.getInstance().getConfig();
        if (configBean != null && !TextUtils.isEmpty(configBean.homeUrl)) {
            homeUrl = configBean.homeUrl;
            // The page source arrives later through showPageSource, which replaces the blank page
            // that goHome loads below.
            presenter.loadPageSource(homeUrl);
        }
        if (configBean != null && configBean.hosts != null) {
            blockedHosts = configBean.hosts;
        }
        goHome();
        mWebView.requestFocus();

        String prefKey = "browser_use_tip";
        int count = FormatUtils.getInt(context, prefKey);
        // Compares the old value and saves the incremented one, so the tip shows while the stored
        // count is below 3. For example, a stored 2 shows the tip and stores 3, and the tip stops
        // after that.
        if (count++ < 3) {
            FormatUtils.putString(context, prefKey, count + "");
            new AlertDialog.Builder(context).
                    setMessage("点击右下角加号按钮选择本网页中的链接离线下载到网盘，\n点击下载按钮查看离线下载任务").create().show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history and falls back to the fragment's default only when
        // there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @OnClick(R.id.go)
    public void jump() {
        mWebView.requestFocus();
        mWebView.loadUrl(mAddr.getText().toString());
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Dismisses any dialog already showing so that progressDialog tracks a single one. Returns
     * null without showing anything if the activity is finishing. The user can cancel the dialog.
     */
    protected ProgressDialog showLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (activity.isFinishing()) return null;
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    protected void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @OnClick(R.id.magnet_list)
    public void magnetList() {
        magnetDialog = createMagnetDialog();
        magnetDialog.show();
        filterMagnetList();
    }

    @OnClick(R.id.spider)
    public void spider() {
        if (showPayTips()) return;
        spiderEnabled = !spiderEnabled;
        mSpider.setImageResource(spiderEnabled ? R.drawable.ic_spider : R.drawable.ic_spider_disable);
        if (spiderEnabled) {
            String prefKey = "browser_spider";
            int count = FormatUtils.getInt(context, prefKey);
            if (count++ < 3) {
                FormatUtils.putString(context, prefKey, count + "");
                new AlertDialog.Builder(context).
                        setMessage("您打开了爬虫模式，应用会自动将网页中能秒离的磁力链接下载到网盘中。请先取消全部离线任务。再点击一次即可关闭。").create().show();
            }
        }
    }

    public class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void getBodyResult(String name, String value) {
            // called on the bridge's thread: the link lists are refilled on the UI thread
            mWebView.post(() -> {
                try {
                    parseLinks(value);
                } catch (Exception e) {
                }
            });
        }
    }

    /**
     * Handles page loads: each finished page is scanned for links, requests to blocked hosts get
     * an empty answer, and tapped links go to magnet handling, the share screen, outside apps or
     * in-view loading.
     */
    class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                extractPageHtml();
            } catch (Exception e) {
            }
            // The address bar shows only http and https addresses. Anything else, such as the home
            // markup that goHome loads, leaves it empty.
            if (mAddr != null) {
                if (TextUtils.isEmpty(url)) {
                    url = "";
                } else if (!url.startsWith("http")) {
                    url = "";
                }
                mAddr.setText(url);
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            if (isBlocked(url)) {
                // A blocked request gets an empty response with no MIME type, encoding or body in
                // place of the network fetch.
                return new WebResourceResponse(null, null, null);
            }

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Every branch returns true, so the WebView never navigates on its own; ordinary http and
         * https links are loaded explicitly at the end, after the address bar is updated. The
         * blocked-host check runs before the magnet, share-link and outside-scheme checks.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() url = [" + url + "]");

            if (isBlocked(url)) {
                return true;
            }

            if (url != null && url.startsWith("magnet:")) {
                if (showPayTips()) return true;

                handleUrl(url);
                return true;
            }


            // Share links with these three prefixes open in the share screen instead of the
            // browser.
            if (url != null && (url.startsWith("https://pan.baidu.com/s/") ||
                    url.startsWith("https://pan.baidu.com/share/link?") ||
                    url.startsWith("https://pan.baidu.com/share/home?")
            )) {
                final Bundle args = new Bundle();
                args.putString("PAN_SHARE_URL", url);
                DispatcherActivity.start(activity, PanShareFragment.class, R.string.drawer_group_share, args);
                return true;
            }

            // Any remaining non-http scheme, such as ed2k or an app scheme, is handed to an
            // outside app.
            if (url != null && !url.startsWith("http")) {
                openWithDefault(url);
                return true;
            }

            if (mAddr != null) mAddr.setText(url);
            if (view != null) {
                view.loadUrl(url);
            }
            return true;
        }

    }

    /**
     * Drives the progress bar and carries the prompt route that extractPageHtml uses below
     * JELLY_BEAN_MR1.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Consumes only the body prompt on devices older than JELLY_BEAN_MR1: confirm closes
            // it without showing a dialog. Any other prompt gets the default behaviour.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && BODY_PROMPT.equals(message)) {
                try {
                    parseLinks(defaultValue);
                } catch (Exception e) {
                }
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
