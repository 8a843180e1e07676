/*
 * Sends upload progress to a single RequestListener, tagged with its request id.
 */
package com.frame.core.base.http;

import com.frame.core.base.http.request.RequestListener;

import okhttp3.RequestBody;

/**
 * ProgressRequestBody for a RequestListener: the upload progress reaches the listener's onProgress.
 */
public class ProgressBody extends ProgressRequestBody {

    private final RequestListener listener;

    public ProgressBody(RequestBody body, RequestListener listener) {
        // No dispatcher is passed, because onProgress is overridden here and the base class's
        // dispatcher is never used.
        super(body, null);
        this.listener = listener;
    }

    @Override
    protected void onProgress(long total, long progress) {
        listener.onProgress(listener.getRequestId(), total, progress);
    }
}
