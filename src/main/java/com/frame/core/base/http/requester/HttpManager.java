/*
 * Routes a RequestListener to the OkHttpRequester singleton. getInstance overwrites the static
 * sharedConfig on every call but builds the manager only once, so send uses the first config for
 * the requester and the latest config's extra params. release resets the requester and clears this
 * manager for the next getInstance.
 */
package com.frame.core.base.http.requester;

import com.frame.core.base.http.client.HttpConfig;
import com.frame.core.base.http.request.RequestListener;

public class HttpManager {
    private static HttpManager instance;
    private static HttpConfig sharedConfig;
    private HttpConfig config;

    private HttpManager(HttpConfig config) {
        this.config = config;
    }

    public static HttpManager getInstance(HttpConfig config) {
        sharedConfig = config;
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(config);
                }
            }
        }
        return instance;
    }

    public void send(final RequestListener listener) {
        OkHttpRequester.getInstance(config)
                .setExtraParams(sharedConfig.getExtraParams())
                .execute(listener);
    }

    public void release() {
        OkHttpRequester.getInstance(config).reset();
        instance = null;
        config = null;
    }
}
