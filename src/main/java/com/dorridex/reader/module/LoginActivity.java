/*
 * Signs a user into a web disk account inside an embedded WebView and captures the session cookie.
 * initViews clears all cookies, loads the login page and starts a worker thread that flushes
 * WebView cookies every 200 ms. Meanwhile syncCookies re-reads cookies from CookieManager and the
 * WebView cookie database every second. Login counts as done once the merged cookie string holds
 * both BDUSS and STOKEN. The home page is then fetched with that cookie, the account id and name
 * are parsed and saved through the repository, and the activity closes five seconds later.
 */
package com.dorridex.reader.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.analytics.events.Analytics;
import com.dorridex.reader.R;
import com.dorridex.reader.app.App;
import com.dorridex.reader.model.CloudRepository;
import com.dorridex.reader.model.bean.UserBean;
import com.dorridex.reader.module.panshare.PanShareFragment;
import com.dorridex.reader.util.SchedulerTransformers;
import com.dorridex.reader.util.ToastUtil;
import com.dorridex.reader.widget.ProgressSubscriber;

import okhttp3.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.webview)
    WebView mWebView;

    private String loginUrl = "https://wappass.baidu.com/passport?login&authsite=1&tpl=netdisk&u=https://pan.baidu.com/";

    private CloudRepository userModel;
    /**
     * Merged "name=value; " cookie string built by syncCookies. isLoggedIn tests it, and it is
     * sent as the Cookie header and stored with the user.
     */
    private String cookie;
    /**
     * Keeps the login tips dialog to the first onResume, so returning from another screen does not
     * show it again.
     */
    private boolean firstResume = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        setToolBar(mToolBar, getString(R.string.login_account));
        userModel = App.getModelProvider().getModel();

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true);
        //设置UA
        String userAgent = "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:49.0) Gecko/20100101 Firefox/49.0";
        // Pages are requested with this fixed user-agent instead of the WebView default.
        settings.setUserAgentString(userAgent);

        mWebView.setWebViewClient(new LoginWebViewClient());


        CookieManager cookieManager = CookieManager.getInstance();
        // Clearing cookies first stops a previous session from counting as a login, so the user
        // must sign in again.
        cookieManager.removeAllCookie();

        mWebView.loadUrl(loginUrl);

        // cookie is still null here, so this always starts the syncCookies polling chain.
        if (!isLoggedIn()) {
            syncCookies();
        }

        // The API 21+ flush and the older CookieSyncManager sync push in-memory cookies to
        // storage, where readCookiesFromDb can read them. The loop reads the cookie field written
        // on the main thread and stops once login is detected or the activity is finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CookieManager cookieManager = CookieManager.getInstance();
                while (!isFinishing() && !isLoggedIn()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cookieManager.flush();
                        }

                        CookieSyncManager.getInstance().sync();
                        // Exceptions, including interruption, are swallowed, so polling keeps
                        // going at 200 ms steps.
                        Thread.sleep(200);
                    } catch (Exception e) {
                        // ignore it
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the login page history only until login is detected. After that, or
        // with no history, back behaves normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack() && !isLoggedIn()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            showTipDialog(this, getString(R.string.login_step_tips));
            firstResume = false;
        }
    }

    static class LoginWebViewClient extends WebViewClient {
    }

    /**
     * Returns null without showing anything while the activity is finishing, so callers must
     * null-check the result, as the success timer does.
     */
    public static Dialog showTipDialog(final Activity activity, String message) {
        if (activity.isFinishing()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        return alertDialog;
    }

    private void syncCookies() {
        try {
            // Reads the first domain, then merges in the other two domains and finally the
            // database rows, stopping as soon as both tokens are present. For example, if the
            // first read already has BDUSS and STOKEN, the database is never opened.
            cookie = CookieManager.getInstance().getCookie(".pan.baidu.com");
            if (!isLoggedIn()) {
                cookie = mergeCookies(cookie, CookieManager.getInstance().getCookie(".pcs.baidu.com"));
            }
            if (!isLoggedIn()) {
                cookie = mergeCookies(cookie, CookieManager.getInstance().getCookie(".pcsdata.baidu.com"));
            }
            if (!isLoggedIn()) {
                cookie = mergeCookies(cookie, readCookiesFromDb());
            }
            if (cookie != null) {
                // Removes the PANWEB=1 pair from the value before it is checked and sent.
                cookie = cookie.replace("PANWEB=1;", "");
            }
        } catch (Exception e) {
            // A failure leaves cookie at whatever the last successful step assigned, and polling
            // still continues below.
            e.printStackTrace();
        }

        // 读取cookie直到成功为止
        if (mWebView != null && !isFinishing() && !isLoggedIn()) {
            // Reschedules itself every second on the WebView's handler until both tokens are found
            // or the activity is finishing. Each pass rebuilds cookie from scratch, starting again
            // with the first domain.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCookies();
                }
            }, 1000);
        }

        // Only the pass that first finds both tokens gets here, and that pass does not reschedule,
        // so the home request is made once.
        if (isLoggedIn()) {
            Map<String, Object> headers = new HashMap<>();
            headers.put("Cookie", cookie);
            userModel.getBodyWithParams("https://pan.baidu.com/pcloud/home", headers)
                    .compose(SchedulerTransformers.<ResponseBody>applySchedulers())
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody s) throws Exception {
                            // doOnNext runs before onNext, so the user is saved before the success
                            // dialog appears. string() consumes the body, and onNext leaves it
                            // unread.
                            String home = s.string();
                            // The patterns include the surrounding quotes and, for the name, the
                            // semicolon, so those characters are stripped from the extracted text.
                            String uk = PanShareFragment.extractAfterLastMatch(home, "disk.feedUtil.uk=\"[0-9]+\"", "=").replace("\"", "");
                            String userName = PanShareFragment.extractAfterLastMatch(home, "disk.feedUtil.username=\".*\";", "=");
                            userName = userName.replace("\"", "").replace(";", "");
                            UserBean user = new UserBean(uk, userName, cookie, true);
                            userModel.saveUser(user); // 存起所有登录的用户
                        }
                    }).subscribeWith(new ProgressSubscriber<ResponseBody>(null) {
                @Override
                public void onNext(ResponseBody o) {
                    Analytics.logEvent(App.getInstance(), "login");
                    final Dialog dialog = showTipDialog(LoginActivity.this, "登录成功，退出本页面即可继续使用");
                    // After five seconds, on the main thread, the tip dialog is cancelled if still
                    // showing and the activity finishes. The isFinishing check skips both if the
                    // user already left.
                    Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            if (!isFinishing()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                finish(); // 登录之后退出
                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                    // Nothing retries here, because polling stopped when the tokens were found;
                    // only reopening the page tries again.
                    ToastUtil.show("登录失败，退出登录页面重试");
                }
            });
        }
    }

    public static void launch(final Activity activity) {
        Intent intent = new Intent();
        // Builds an explicit intent from the package and class names. Start failures are
        // swallowed, so the caller sees no error.
        intent.setClassName(activity.getPackageName(), LoginActivity.class.getName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 从WebView的Cookies数据库中读取网盘相关的cookie
     */
    private String readCookiesFromDb() {
        // A missing file returns null, while an existing file with no matching rows returns an
        // empty string; mergeCookies treats both as empty.
        String dbPath = "/data/data/" + getPackageName() + "/app_webview/Cookies";
        if (!new File(dbPath).exists()) {
            return null;
        }
        String cookie = "";
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = db.query("cookies", new String[]{"host_key", "name", "value"}, null, null, null, null, null);
            // Collects every cookie of the first domain and only the STOKEN cookie of the other
            // two domains, each as "name=value; ". For example, rows (first domain, BDUSS, x) and
            // (second domain, STOKEN, y) give "BDUSS=x; STOKEN=y; ".
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    cursor.moveToFirst();
                    do {
                        String domain = cursor.getString(cursor.getColumnIndexOrThrow("host_key"));
                        int valueIndex = cursor.getColumnIndexOrThrow("value");
                        String key = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String value = cursor.getString(valueIndex);
                        if (".pan.baidu.com".equals(domain)) {
                            cookie += key + "=" + value + "; ";
                        } else if ("STOKEN".equals(key) && (".pcs.baidu.com".equals(domain) || ".pcsdata.baidu.com".equals(domain))) { // 部分cookie在app_webview中
                            cookie += key + "=" + value + "; ";
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    // A read error partway through keeps the pairs gathered so far.
                    e.printStackTrace();
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (db != null && db.isOpen()) db.close();
        }
        return cookie;
    }

    private boolean isLoggedIn() {
        // Both names are searched anywhere in the string, in either order.
        return cookie != null && cookie.contains("BDUSS=") && cookie.contains("STOKEN=");
    }

    /**
     * Merges two cookie lists, and a name repeated in newCookie overrides the old value. Null or
     * empty inputs count as empty, pairs without "=" are dropped, and all spaces in a pair are
     * removed before it is split at its first "=". For example, "a=1; b=2" merged with "b=3"
     * yields a=1 and b=3.
     */
    public String mergeCookies(String oldCookie, String newCookie) {
        if (TextUtils.isEmpty(oldCookie)) {
            oldCookie = "";
        }
        if (TextUtils.isEmpty(newCookie)) {
            newCookie = "";
        }
        Map<String, String> cookieMaps = new HashMap<>();
        String[] cookies = oldCookie.split(";");
        for (String pair : cookies) {
            if (!TextUtils.isEmpty(pair) && pair.contains("=")) {
                pair = pair.replace(" ", "");
                cookieMaps.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
            }
        }
        cookies = newCookie.split(";");
        for (String pair : cookies) {
            if (!TextUtils.isEmpty(pair) && pair.contains("=")) {
                pair = pair.replace(" ", "");
                cookieMaps.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
            }
        }
        StringBuilder builder = new StringBuilder();
        // Output order follows HashMap iteration, not input order, and every pair ends with "; ",
        // including the last.
        for (String key : cookieMaps.keySet()) {
            builder.append(key).append("=").append(cookieMaps.get(key)).append("; ");
        }
        return builder.toString().replace(";;", ";");
    }
}
