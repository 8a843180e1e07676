/*
 * Collects a request's parameters in the order they are added, keyed by name; addParam normalises
 * each value on the way in, addParams feeds every entry of a map through it, and isMultipart scans
 * the stored values so the sender can choose the kind of body.
 */
package com.frame.core.base.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request's parameters. Strings, Files and lists of Files are kept as they are; any other value
 * (an int page size, say) is kept as its text. Any File makes the body multipart.
 */
public class RequestParams {

    /**
     * Adding a key that is already present replaces its value but keeps its first position in the
     * order.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public RequestParams addParam(String key, Object value) {
        // A null value passes through unchanged; addParam("size", 20) stores the String "20".
        boolean kept = value == null || value instanceof String || value instanceof File || value instanceof List;
        params.put(key, kept ? value : String.valueOf(value));
        return this;
    }

    public RequestParams addParams(Map<?, ?> map) {
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                addParam(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isMultipart() {
        for (Object value : params.values()) {
            if (value instanceof File || value instanceof List) return true;
        }
        return false;
    }
}
