/*
 * Forwards a single auto-focus result to a handler. setHandler arms it with a handler and message
 * code, and onAutoFocus sends that code with the boxed success flag as its object, then disarms,
 * so later callbacks only log until setHandler is called again.
 */
package com.cylaria.scanqrlib.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * AutoFocusListener:自动对焦监听
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

    private static final String TAG = "AutoFocusListener";

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler handler = this.autoFocusHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(autoFocusMessage, success);
            // 延迟 1500ms 发送，对焦结果只通知一次
            this.autoFocusHandler.sendMessageDelayed(message, 1500L);
            this.autoFocusHandler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
