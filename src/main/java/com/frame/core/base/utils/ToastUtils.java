/*
 * A singleton that posts toasts through a handler on the main looper, so show can be called from
 * any thread.
 */
package com.frame.core.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context, shown from any thread. Empty messages are skipped.
 */
public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstance() {
        return instance;
    }

    public void show(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses ContextHolder's application context, so ContextHolder.init must have run
                // before any toast is shown.
                Toast.makeText(ContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
