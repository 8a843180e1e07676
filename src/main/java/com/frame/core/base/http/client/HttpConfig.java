/*
 * Per-app settings for the HTTP layer, supplied by a subclass: headers, common params, sign params
 * and the base URL. getAppParams and getExtraParams default to the common and sign params, and
 * getLogger defaults to a DefaultHttpLogger.
 */
package com.frame.core.base.http.client;

import com.frame.core.base.http.logger.DefaultHttpLogger;
import com.frame.core.base.http.logger.HttpLogger;

import java.util.Map;

/**
 * What every request of an app shares: its base URL, the params that stay the same (app params,
 * read once per requester) and the params made anew for each request (extra params, such as a
 * signature).
 */
public abstract class HttpConfig {

    public abstract Map getHeaders();

    public abstract Map getCommonParams();

    public abstract Map getSignParams();

    public abstract String getBaseUrl();

    public Map getAppParams() {
        return getCommonParams();
    }

    public Map getExtraParams() {
        return getSignParams();
    }

    public HttpLogger getLogger() {
        // A new logger instance is made on every call.
        return new DefaultHttpLogger();
    }
}
