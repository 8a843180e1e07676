/*
 * An eagerly created singleton that holds the application context; getContext returns null until
 * init has run.
 */
package com.frame.core.base.utils;

import android.content.Context;

/**
 * Keeps the application context for the framework's helpers (toasts, images, analytics).
 */
public class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the one passed in, so holding it does not
        // keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
