/*
 * A read-only holder set once in its constructor. The typed data and the raw JSONObject come from
 * the same response, so fields the model type lacks can still be read from the JSON.
 */
package com.frame.core.base.http;

import org.json.JSONObject;

/**
 * One parsed response: the envelope's code and message, its data as the listener's model type,
 * and the whole response as JSON.
 */
public class HttpResult<T> {

    private final int code;
    private final T data;
    private final String message;
    private final JSONObject json;

    public HttpResult(int code, T data, String message, JSONObject json) {
        this.code = code;
        this.data = data;
        this.message = message;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJson() {
        return json;
    }
}
