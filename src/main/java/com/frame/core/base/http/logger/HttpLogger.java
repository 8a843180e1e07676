/*
 * The three hooks the HTTP layer uses to record a request, its response, and an error with its
 * code.
 */
package com.frame.core.base.http.logger;

import java.util.Map;

public interface HttpLogger {

    void logRequest(String name, String url, String path, Map params);

    void logResponse(String name, String response);

    void logError(String error, String name, int code);
}
