package com.frame.core.base.http;

import java.util.HashMap;

/**
 * Named request values, kept in a plain map.
 */
public class HttpParams extends HashMap<String, Object> {
}
