/*
 * Sends HTTP requests through one lazily built OkHttp client and turns each outcome into
 * ResultDispatcher callbacks. Every entry point sets showProgress (request also sets activity),
 * calls ensureClient, and builds a Request carrying the shared headers; when there are parameters,
 * buildRequestBody adds a form or multipart body. enqueue then reads and clears those fields and
 * queues the call. Parsing and logging happen on OkHttp's callback thread, and only then is work
 * posted to the main-thread Handler. Timeout and cache setters change the builder and null the
 * client, so a change reaches only requests made afterwards.
 */
package com.frame.core.base.http.requester;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.frame.core.base.http.HttpResult;
import com.frame.core.base.http.MimeUtils;
import com.frame.core.base.http.ProgressRequestBody;
import com.frame.core.base.http.RequestParams;
import com.frame.core.base.http.dispatcher.ResultDispatcher;
import com.frame.core.base.http.logger.DefaultHttpLogger;
import com.frame.core.base.http.logger.HttpLogger;
import com.frame.core.base.http.view.ProgressView;


import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Process-wide requester. showProgress and activity are shared fields that a request reads once
 * while it is queued; each call keeps its own progress dialog. Outcomes reach the ResultDispatcher
 * on the main thread with no finished check.
 */
public class ActivityHttpRequester {

    /**
     * Set once by getInstance; the fluent setters return it rather than this.
     */
    private static ActivityHttpRequester instance;
    private String TAG = ActivityHttpRequester.class.getSimpleName();
    /**
     * Holds the timeouts and the cache; ensureClient builds the client from it.
     */
    private OkHttpClient.Builder builder;
    /**
     * Null means the next request builds a fresh client from builder.
     */
    private OkHttpClient client;
    /**
     * Accumulates for the life of the process: every request from any entry point gets every
     * header added so far, and a repeated key keeps only its latest value.
     */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * Tied to the main looper, so every dialog dismissal and every dispatcher callback runs on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private HttpLogger logger;
    private boolean showProgress = false;

    private ActivityHttpRequester() {
        // Defaults are 10 seconds to read or write and 6 seconds to connect.
        builder = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(6, TimeUnit.SECONDS);
        setLogger(new DefaultHttpLogger());
    }

    private void setLogger(HttpLogger logger) {
        this.logger = logger;
    }

    public static ActivityHttpRequester getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet, and the
        // second check keeps two racing threads from both constructing one.
        if (instance == null) {
            synchronized (ActivityHttpRequester.class) {
                if (instance == null) {
                    instance = new ActivityHttpRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Each timeout setter nulls client so the next request builds one with the new value; calls
     * already queued keep the old client.
     */
    public ActivityHttpRequester setConnectTimeout(int timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        client = null;
        return instance;
    }

    public ActivityHttpRequester setReadTimeout(int timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        client = null;
        return instance;
    }

    public ActivityHttpRequester setWriteTimeout(int timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        client = null;
        return instance;
    }

    /**
     * ensureClient keeps any non-null client, so a client set here is used in place of one from
     * the builder, until a timeout or cache setter has the builder make a new one.
     */
    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    private void ensureClient() {
        if (client == null)
            client = builder.build();
    }

    public ActivityHttpRequester addHeader(String key, String value) {
        // Put into a HashMap, so adding a key again replaces its value for all later requests.
        headers.put(key, value);
        return instance;
    }

    public ActivityHttpRequester addHeaders(HashMap<String, String> map) {
        // A null map is ignored.
        if (map != null)
            headers.putAll(map);
        return instance;
    }

    /**
     * Replaces any cache set earlier on the builder; like the timeouts, it applies from the next
     * built client.
     */
    public ActivityHttpRequester setCache(File directory, long maxSize) {
        Cache cache = new Cache(directory, maxSize);
        builder.cache(cache);
        client = null;
        return instance;
    }

    /**
     * No body is set, so the request goes out with Request.Builder's default method, GET, and no
     * request log is written.
     */
    public Call get(String url, ResultDispatcher listener) {
        showProgress = false;
        ensureClient();
        Request.Builder builder = newRequestBuilder(url);
        return enqueue(listener, builder.build());

    }

    public Call post(String url, ResultDispatcher listener) {
        showProgress = false;
        // Passes null params to postParams, which then attaches no body and writes no request log.
        return postParams(url, null, listener);
    }

    public Call postBody(String url, String json, String mediaType, ResultDispatcher dispatcher) {
        showProgress = false;
        ensureClient();
        Request.Builder builder = newRequestBuilder(url);
        // A null or empty mediaType falls back to text/plain; the json string is sent as the body
        // as given, and no request log is written.
        RequestBody body = RequestBody.create(MediaType.parse(TextUtils.isEmpty(mediaType) ? "text/plain" : mediaType), json);
        builder.post(body);
        return enqueue(dispatcher, builder.build());
    }

    /**
     * Clears showProgress. Multipart bodies are wrapped in ProgressRequestBody with the dispatcher.
     */
    public Call postParams(String url, RequestParams params, ResultDispatcher dispatcher) {
        showProgress = false;
        ensureClient();
        Request.Builder builder = newRequestBuilder(url);
        if (params != null) {
            // Logged under the class name of whatever the activity field holds, or under the fixed
            // fallback label when it is null.
            logger.logRequest(getActivityName(activity), url, "", params.getParams());
            RequestBody body = buildRequestBody(params);
            if (params.isMultipart()) {
                builder.post(new ProgressRequestBody(body, dispatcher));
            } else {
                builder.post(body);
            }
        }
        return enqueue(dispatcher, builder.build());
    }

    //showProgress为true且activity不为空时显示进度框
    public Call request(Activity activity, boolean showProgress, String url, final RequestParams params, final ResultDispatcher dispatcher) {
        // The activity is referenced only until enqueue has shown the dialog and named the log.
        this.activity = activity;
        // Both fields must be set before enqueue, which reads them to decide on the dialog and
        // then clears activity.
        this.showProgress = showProgress;
        ensureClient();
        Request.Builder builder = newRequestBuilder(url);
        if (params != null) {
            logger.logRequest(getActivityName(this.activity), url, "", params.getParams());
            RequestBody body = buildRequestBody(params);
            if (params.isMultipart()) {
                builder.post(new ProgressRequestBody(body, dispatcher));
            } else {
                builder.post(body);
            }
        }
        return enqueue(dispatcher, builder.build());
    }

    private Request.Builder newRequestBuilder(String url) {
        // Headers come from the HashMap in its iteration order, one value per key.
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        builder.url(url);
        return builder;
    }


    private String getActivityName(Activity activity) {
        // A null activity yields the fixed fallback label, so every log line gets a name.
        if (activity != null && activity.getClass() != null) {
            return activity.getClass().getSimpleName();
        }
        return "空activity";
    }

    /**
     * The dialog opens before the call is queued, and every outcome dismisses it.
     */
    private Call enqueue(final ResultDispatcher dispatcher, Request request) {
        // client is non-null here because every public entry point calls ensureClient first.
        Call call = client.newCall(request);
        // The dialog is shown on the calling thread before queueing, and only when showProgress is
        // true and an activity is set; the final local lets each callback dismiss its own dialog.
        final ProgressView progressView = showProgress && activity != null ? ProgressView.show(activity) : null;
        final String activityName = getActivityName(activity);
        // Once this field is cleared, a later get, post or postBody finds no activity and shows no
        // dialog unless request sets one again.
        activity = null;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Logging, dismissal and onError happen only when there is a dispatcher; 200000 is
                // both the logged code and the dispatched code for transport failures.
                if (dispatcher != null) {
                    logger.logError(e.getClass().toString(), activityName, 200000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressView != null) {
                                progressView.dismiss();
                            }
                            dispatcher.onError(200000, null, "网络连接失败，请稍后重试");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Without a dispatcher the response is neither read nor reported.
                if (dispatcher == null) {
                    return;
                }
                try {
                    if (response.isSuccessful()) {
                        // body().string() reads the whole body into memory on OkHttp's thread; if
                        // reading or parsing fails, control drops to the catch block.
                        String result = response.body().string();
                        logger.logResponse(activityName, result);
                        // Parsing happens here, off the main thread, so only the dispatch is
                        // posted.
                        final HttpResult httpResult = dispatcher.parse(result);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressView != null) {
                                    progressView.dismiss();
                                }
                                // Routing works as follows. Code 200 goes to onResult. For any
                                // other code, a JSON with a non-null errorCode reaches onResult
                                // only when that errorCode is "201", and gets no callback at all
                                // for other values; a missing JSON or errorCode goes to onError.
                                // For example, code 500 with errorCode "201" calls onResult(500,
                                // ...), while code 500 with errorCode "300" only dismisses the
                                // dialog.
                                if (httpResult.getCode() == 200)
                                {
                                    dispatcher.onResult(httpResult.getCode(), httpResult.getData(), httpResult.getMessage(), httpResult.getJson());

                                } else {
                                    if (httpResult.getJson() != null && !httpResult.getJson().isNull("errorCode")) {
                                        if ("201".equals(httpResult.getJson().optString("errorCode"))) {
                                            dispatcher.onResult(httpResult.getCode(), httpResult.getData(), httpResult.getMessage(), httpResult.getJson());
                                        }
                                    } else {
                                        dispatcher.onError(httpResult.getCode(), httpResult.getData(), httpResult.getMessage());
                                    }

                                }
                            }
                        });
                    } else {
                        // The value of response.code() is passed as the error code, with a
                        // server-error message.
                        response.close();
                        // Logged with the HTTP status from response.code().
                        logger.logError("Response Failed", activityName, response.code());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressView != null) {
                                    progressView.dismiss();
                                }
                                dispatcher.onError(response.code(), null, "服务器响应异常，请稍后重试");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Reached when reading or parsing the body throws. response.code() is reported as
                    // the code, with a system-error message.
                    e.printStackTrace();
                    // response.code() is still readable after the body fails, since the status is
                    // kept on the Response itself.
                    logger.logError(e.getClass().toString(), activityName, response.code());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressView != null) {
                                progressView.dismiss();
                            }
                            dispatcher.onError(response.code(), null, "系统异常,请稍后重试");

                        }
                    });
                }
            }
        });
        return call;
    }


    /**
     * Multipart mode: String values become text parts, and File values become file parts named by
     * file.getName() with a MIME type from MimeUtils; nulls and values of any other type are
     * skipped. Form mode: null entries and null values are skipped, and every other value is cast
     * to String, so a File or a number there throws ClassCastException.
     */
    private RequestBody buildRequestBody(RequestParams params) {
        RequestBody requestBody;
        Iterator<Map.Entry<String, Object>> iterator = params.getParams().entrySet().iterator();
        if (params.isMultipart()) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String) {
                    multipartBuilder.addFormDataPart(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MimeUtils.getMimeType(file), file));
                }
            }
            requestBody = multipartBuilder.build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry != null && entry.getValue() != null)
                    formBuilder.add(entry.getKey(), (String) entry.getValue());
            }
            requestBody = formBuilder.build();
        }
        return requestBody;
    }
}
