/*
 * Runs app setup on an IntentService worker thread instead of the caller's thread. start sends an
 * Intent with the action "initApplication", and onHandleIntent calls initialize only for that
 * action. initialize registers Android log output with Logger and sets up Analytics with the App
 * instance.
 */
package com.dorridex.reader.component;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.analytics.events.Analytics;
import com.dorridex.reader.app.App;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 初始化应用的服务类
 */
public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * 执行初始化动作
     */
    private void initialize() {
        Logger.addLogAdapter(new AndroidLogAdapter());
        Analytics.init(App.getInstance());
    }

    /**
     * 启动一个服务执行初始化
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction("initApplication");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            if ("initApplication".equals(action)) {
                initialize();
            }
        }
    }

}
