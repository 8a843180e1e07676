package com.renmetra.fpcy.preprocess.api;

import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.http.requester.HttpManager;

/**
 * send goes through one lazily built config. cancelAll releases it, and the next call builds a
 * fresh one.
 */
public class RequestHelper {

    private static CommonRequestParams defaultSender = new CommonRequestParams(false);
    private static CommonRequestParams sender;

    public static void send(RequestListener listener) {
        // The no-argument config is the enabled one.
        if(sender == null) sender = new CommonRequestParams();
        HttpManager.getInstance(sender).send(listener);
    }

    public static void cancelAll() {
        HttpManager.getInstance(sender).release();
        defaultSender = null;
        sender = null;
    }

}
