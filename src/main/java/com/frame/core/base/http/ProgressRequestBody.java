/*
 * Passes content type and length through to the wrapped body, and in writeTo puts a counting sink
 * between that body and OkHttp's sink. Each write runs on the thread writing the request and posts
 * the running total to the main thread, where onProgress passes it to the dispatcher or a
 * subclass.
 */
package com.frame.core.base.http;

import android.os.Handler;
import android.os.Looper;

import com.frame.core.base.http.dispatcher.ResultDispatcher;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports, on the main thread, how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final ResultDispatcher dispatcher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(RequestBody body, ResultDispatcher dispatcher) {
        this.body = body;
        this.dispatcher = dispatcher;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per writeTo call; a body that reports -1 for an unknown length gives -1 as the
        // total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            // Local to this writeTo call, so every write of the body counts from 0 again.
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Copied into a final local because the posted Runnable runs later, while written
                // keeps growing.
                final long progress = written;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(total, progress);
                    }
                });
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // The flush pushes the bytes still in the buffer through the counting sink, so the last
        // reported progress reaches the full length.
        buffered.flush();
    }

    protected void onProgress(long total, long progress) {
        if (dispatcher != null) dispatcher.onProgress(total, progress);
    }
}
