/*
 * Relays request events to an optional RequestListener: onProgress, onResult and onError each
 * forward to it with the listener's own request id, and do nothing when the dispatcher was built
 * without one. parse hands the response JSON, together with this object's runtime class, to a new
 * ResponseParser.
 */
package com.frame.core.base.http.dispatcher;

import com.frame.core.base.http.HttpResult;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.http.parser.ResponseParser;

import org.json.JSONObject;

public class ResultDispatcher<T> {

    private RequestListener listener;

    public ResultDispatcher(RequestListener listener) {
        this.listener = listener;
    }

    public ResultDispatcher() {
    }

    public HttpResult<T> parse(String json) {
        return new ResponseParser<T>(getClass()).parse(json);
    }

    public void onProgress(long total, long progress) {
        if (listener != null)
            listener.onProgress(listener.getRequestId(), total, progress);
    }

    public void onResult(int code, T t, String message, JSONObject data) {
        if (listener != null)
            listener.onResult(listener.getRequestId(), code, t, message, data);
    }

    public void onError(int code, T t, String message) {
        if (listener != null)
            listener.onError(listener.getRequestId(), code, t, message);
    }
}
