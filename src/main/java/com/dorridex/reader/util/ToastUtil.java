/*
 * Shows short messages in a centered custom Toast. show lazily makes one shared ToastUtil on the
 * App instance and stores the message in it. createToast then inflates the dialog_toast layout,
 * sets the message in its text view and returns a new short Toast.
 */
package com.dorridex.reader.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.reader.R;
import com.dorridex.reader.app.App;

/**
 * 公用显示吐司提示
 */
public class ToastUtil {

    Toast toast;
    static ToastUtil instance;
    String message;
    Context context;

    public ToastUtil(Context context) {
        this.context   = context;
    }

    /**
     * @param message  消息题
     */
    public static void show(String message) {

        if (instance == null) {
            instance = new ToastUtil(App.getInstance());
        }
        instance.setMessage(message);
        Toast toast = instance.createToast();
        toast.show();
    }

    /**
     * 获取一个吐司
     */
    public Toast createToast() {
        View inflate = View.inflate(context, R.layout.dialog_toast,null);
        TextView messageView = inflate.findViewById(R.id.tv_toast_msg);
        // A new Toast and view are built on each call; the toast field holds only the latest one.
        toast = new Toast(context);
        toast.setView(inflate);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        messageView.setText(message);
        return toast;
    }


    public void setMessage(String message) {
        this.message=message;
    }
}
