/*
 * Formats each request, response and error as one line and writes it at error level under the tag
 * "Http", so nothing is written while Logger is disabled.
 */
package com.frame.core.base.http.logger;

import com.frame.core.base.log.Logger;

import java.util.Map;

/**
 * Writes requests, responses and errors to the framework's Logger.
 */
public class DefaultHttpLogger implements HttpLogger {

    private static final String TAG = "Http";

    @Override
    public void logRequest(String name, String url, String path, Map params) {
        // url and path are joined with no separator between them.
        Logger.e(TAG, name + " --> " + url + path + " " + params);
    }

    @Override
    public void logResponse(String name, String response) {
        Logger.e(TAG, name + " <-- " + response);
    }

    @Override
    public void logError(String error, String name, int code) {
        Logger.e(TAG, name + " <-- " + code + " " + error);
    }
}
