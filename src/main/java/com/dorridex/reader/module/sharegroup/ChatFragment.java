/*
 * Hosts a web chat page in a WebView and links it to the app through JavaScript prompt() calls.
 * initEventAndData turns on JavaScript and DOM storage, installs ChatChromeClient and, when
 * autoJoin is set, picks a channel and a random nickname and loads the page. When the page asks
 * for a nickname, the client replaces the socket message handler so every incoming message is
 * echoed back through prompt("action", ...). Those echoes set the online flag on an onlineSet
 * command, flush the pending message and reach the listener. sendMessage holds a message while
 * offline and otherwise injects a send call.
 */
package com.dorridex.reader.module.sharegroup;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import org.json.JSONObject;

import com.dorridex.reader.R;
import com.dorridex.reader.base.BaseFragment;

public class ChatFragment extends BaseFragment {
    private static final String TAG = ChatFragment.class.getName();

    @BindView(R.id.webview)
    WebView mWebView;

    private ChatFragment.OnMessageListener messageListener;

    private boolean online;
    private String pendingMessage;

    private String channel;
    private String nickname;

    private boolean autoJoin = true;

    interface OnMessageListener {
        void onMessage(String message);
    }

    public void sendMessage(String content) {
        // Channel and nickname are set only by the autoJoin branch of initEventAndData, so without
        // it every send is logged and dropped.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(nickname)) {
            Log.e(TAG, "send error, ch or name are null!! ch=" + channel + ", name=" + nickname);
            return;
        }

        // Only one message is held, so a later call while offline overwrites the earlier one.
        if (!online) {
            // keep the message until the chat reports the user as online
            pendingMessage = content;
        } else {
            // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
            // control characters, so He said "hi" becomes "He said \"hi\"", a valid script string
            // literal.
            String js = "javascript: var r = send({cmd: 'chat', text: " + JSONObject.quote(content) + "});";
            mWebView.loadUrl(js);
        }
    }

    @Override
    protected void initEventAndData() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new ChatChromeClient());
        if (autoJoin) {
            channel = "000";
            // The random value is truncated to an int, so 0.427 becomes 42 and the nickname is
            // "42"; the range is "0" to "99".
            nickname = "" + ((int)(Math.random() * 100));
            Log.e(TAG, "initEventAndData: " + channel + ", " + nickname);
            mWebView.loadUrl("https://hack.chat/?" + channel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    class ChatChromeClient extends WebChromeClient {

        // The page's prompt() calls serve as the bridge from the web chat to the app.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if ("Nickname:".equals(message)) {
                // With autoJoin the new handler still dispatches through COMMANDS so the page
                // keeps working. It then passes the raw data to prompt("action", ...), which
                // re-enters onJsPrompt.
                String js = "javascript: ws.onmessage = function(message) {\n" +
                        (autoJoin ? ("" +
                                "   var args = JSON.parse(message.data);" +
                                "   var cmd = args.cmd;" +
                                "   var command = COMMANDS[cmd];" +
                                "   command.call(null, args);") : "") +
                        "   prompt(\"action\", message.data); };";
                mWebView.loadUrl(js);
                result.confirm(nickname);
            } else {
                if ("action".equals(message)) {
                    // The substring match needs the JSON to be serialized exactly, with no spaces
                    // around the colon.
                    if (!TextUtils.isEmpty(defaultValue) && defaultValue.contains("\"cmd\":\"onlineSet\"")) {
                        online = true;
                        if (!TextUtils.isEmpty(pendingMessage)) {
                            // The online flag is set first, so this call takes the send path
                            // instead of queueing the message again.
                            sendMessage(pendingMessage);
                            pendingMessage = null;
                        }
                    }

                    if (null != messageListener) {
                        messageListener.onMessage(defaultValue);
                    }
                }
                result.confirm(defaultValue);
            }

            // Returning true marks every prompt as handled, so the WebView never shows a dialog.
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            mWebView.destroy();
        }
    }
}
