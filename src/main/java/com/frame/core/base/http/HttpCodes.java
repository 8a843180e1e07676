package com.frame.core.base.http;

/**
 * Base of the apps' response code tables. The framework itself reports 200 for success, 100000
 * when there is no network and 200000 when a request fails on the way.
 */
public class HttpCodes {
}
