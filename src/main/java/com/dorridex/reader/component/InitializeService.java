package com.dorridex.reader.component;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.b.a.f_2;
import com.dorridex.reader.app.App;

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
        f_2.a(new com.b.a.a_2());
        com.c.a.a_2.a(App.getInstance());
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
