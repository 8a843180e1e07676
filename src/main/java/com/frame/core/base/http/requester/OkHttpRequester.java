/*
 * Sends requests described by a RequestListener through one lazily built OkHttp client and
 * delivers the outcomes on the main thread. execute checks the network, ensures the client, and
 * resolves the base URL. It then merges the config's app params and the extra params into the
 * listener's params, builds the body, and hands off to enqueue. Each response is read and parsed
 * on OkHttp's thread and then posted to the main Handler; there a listener that is already
 * finished gets nothing, and any other listener is marked finished before its single onResult or
 * onError. Headers, baseUrl and both param maps are instance state shared by all requests.
 */
package com.frame.core.base.http.requester;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.frame.core.base.http.HttpResult;
import com.frame.core.base.http.MimeUtils;
import com.frame.core.base.http.ProgressBody;
import com.frame.core.base.http.RequestParams;
import com.frame.core.base.http.client.HttpConfig;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.http.logger.DefaultHttpLogger;
import com.frame.core.base.http.logger.HttpLogger;
import com.frame.core.base.utils.NetworkUtils;


import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequester {

    /**
     * Default for all three timeouts, in seconds, which is five minutes.
     */
    public static final int TIMEOUT_SECONDS = 300;

    /**
     * Built by the first getInstance; configs passed later are ignored until reset clears it.
     */
    private static OkHttpRequester instance;

    private HttpConfig config;
    private OkHttpClient.Builder builder;
    private OkHttpClient client;

    private HttpLogger logger;
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * Holds the config's app params once a config is given; they are added to every request's
     * params.
     */
    private Map params = new HashMap<>();
    /**
     * Replaced wholesale by setExtraParams and added to each request after params.
     */
    private Map extraParams = new HashMap<>();

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Joined directly to each listener path, with no separator added.
     */
    private String baseUrl = "";
    private String tag = OkHttpRequester.class.getSimpleName();

    private OkHttpRequester(HttpConfig config) {
        this.config = config;
        builder = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);


        // Without a config, baseUrl stays "" and params keeps the empty map; the config's logger
        // takes the default one's place.
        setLogger(new DefaultHttpLogger());
        if (this.config != null) {
            setLogger(this.config.getLogger());
            this.baseUrl = this.config.getBaseUrl();
            this.params = this.config.getAppParams();
        }

    }

    private void setLogger(HttpLogger logger) {
        this.logger = logger;
    }

    /**
     * The config only matters on the call that creates the instance.
     */
    public static OkHttpRequester getInstance(HttpConfig config) {
        if (instance == null) {
            synchronized (OkHttpRequester.class) {
                if (instance == null) {
                    instance = new OkHttpRequester(config);
                }
            }
        }
        return instance;
    }

    /**
     * Like the other timeout setters and the cache setter, this nulls client so the change reaches
     * only the next built client.
     */
    private OkHttpRequester setConnectTimeout(int timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        client = null;
        return instance;
    }

    private OkHttpRequester setReadTimeout(int timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        client = null;
        return instance;
    }

    private OkHttpRequester setWriteTimeout(int timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        client = null;
        return instance;
    }

    /**
     * Assigned only while null. A timeout or cache setter clears it, so the next request builds a
     * client with the change.
     */
    private void ensureClient() {
        if (client == null)
            client = builder.build();
    }

    public OkHttpRequester addHeader(String key, String value) {
        // HashMap put, so a repeated key keeps only its latest value; the header applies to every
        // later request.
        headers.put(key, value);
        return instance;
    }

    public OkHttpRequester addHeaders(Map map) {
        // A null map is ignored.
        if (map != null)
            headers.putAll(map);
        return instance;
    }

    public OkHttpRequester setCache(File directory, long maxSize) {
        // Replaces any earlier cache on the builder.
        Cache cache = new Cache(directory, maxSize);
        builder.cache(cache);
        client = null;
        return instance;
    }

    /**
     * A non-empty listener base URL wins and stays in the shared field. Otherwise the config base
     * URL, if there is a config, is put back. A null listener leaves whatever an earlier request
     * set.
     */
    private String resolveBaseUrl(RequestListener listener) {
        if (listener != null) {
            if (!TextUtils.isEmpty(listener.getBaseUrl())) {
                baseUrl = listener.getBaseUrl();
            } else if (config != null && !baseUrl.equals(config.getBaseUrl())) {
                baseUrl = config.getBaseUrl();
            }
        }
        return baseUrl;
    }

    public Call execute(RequestListener listener) {
        // listener must be non-null. With no network, finish and onError(100000) run synchronously
        // on the calling thread, and null is returned instead of a Call.
        if (!NetworkUtils.isNetworkAvailable(listener.getContext())) {
            listener.finish();
            listener.onError(listener.getRequestId(), 100000, null, "网络连接失败，请稍后重试");
            return null;
        }
        ensureClient();
        resolveBaseUrl(listener);
        // Merged before logging, so the log and the body both carry the app params and the extra
        // params.
        listener.getParams().addParams(params).addParams(extraParams);
        logger.logRequest(listener.getUrl(), baseUrl, listener.getPath(), listener.getParams().getParams());
        // The URL is the plain concatenation baseUrl + path: a base ending in a slash and a path
        // without one join cleanly, while doubled or missing slashes are kept as they are.
        Request.Builder builder = newRequestBuilder(baseUrl + listener.getPath());
        // With params the call becomes a POST, and multipart bodies are wrapped in ProgressBody
        // together with the listener.
        if (listener.getParams() != null) {
            RequestBody body = buildRequestBody(listener.getParams());
            if (listener.getParams().isMultipart()) {
                builder.post(new ProgressBody(body, listener));
            } else {
                builder.post(body);
            }
        }
        return enqueue(listener, builder.build());

    }


    private Request.Builder newRequestBuilder(String url) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        builder.url(url);
        return builder;
    }

    private Call enqueue(final RequestListener listener, Request request) {
        Call call = client.newCall(request);
        // onStart runs on the calling thread before the call is queued.
        listener.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Logging and dispatch both run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        logger.logError(e.getClass().toString(), listener.getUrl(), 200000);
                        e.printStackTrace();
                        // The finished check limits delivery to at most one callback per listener:
                        // a listener finished elsewhere gets nothing, and finish is called before
                        // onError.
                        if (listener.isFinished())
                            return;
                        listener.finish();
                        listener.onError(listener.getRequestId(), 200000, null, "网络连接失败，请稍后重试");


                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {

                try {
                    if (response.isSuccessful()) {
                        // The body is read fully into memory on OkHttp's thread; a read failure or
                        // a throw from parse goes to the catch block.
                        String result = response.body().string();
                        Log.d("DMZ", result);
                        logger.logResponse(listener.getUrl(), result);
                        final HttpResult httpResult = listener.parse(result);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener.isFinished())
                                    return;
                                listener.finish();
                                // Any code other than 200, even inside a successful HTTP response,
                                // goes to onError with the parsed data and message.
                                if (httpResult.getCode() == 200)
                                {
                                    listener.onResult(listener.getRequestId(), httpResult.getCode(), httpResult.getData(), httpResult.getMessage(), httpResult.getJson());
                                } else {
                                    listener.onError(listener.getRequestId(), httpResult.getCode(), httpResult.getData(), httpResult.getMessage());
                                }
                            }
                        });
                    } else {
                        // The error body is not read, so it is closed here.
                        response.close();
                        logger.logError("Response Failed", listener.getUrl(), response.code());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener.isFinished())
                                    return;
                                listener.finish();
                                // The HTTP status is passed as the error code.
                                listener.onError(listener.getRequestId(), response.code(), null, "网络连接失败，请稍后重试");
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Reached when reading or parsing the body throws. The value of response.code()
                    // is reported as the error code.
                    logger.logError(e.getClass().toString(), listener.getUrl(), response.code());
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener.isFinished())
                                return;
                            listener.finish();
                            // response.code() is still readable here, because the status lives on
                            // the Response itself.
                            listener.onError(listener.getRequestId(), response.code(), null, "网络连接失败，请稍后重试");
                        }
                    });
                }


            }
        });
        return call;
    }


    /**
     * Multipart mode: String values become text parts, and File values become file parts named by
     * file.getName() with MimeUtils' type. A List whose first element is a File adds one part per
     * element under the same key, and a later element that is not a File throws
     * ClassCastException. Empty lists, lists starting with anything else, nulls and other types
     * are skipped. Form mode: null values are skipped, and every other value is cast to String.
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
                } else if (entry.getValue() instanceof List) {
                    if (!((List) entry.getValue()).isEmpty() && ((List) entry.getValue()).get(0) instanceof File) {
                        for (File file : (List<File>) entry.getValue()) {
                            multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MimeUtils.getMimeType(file), file));
                        }
                    }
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

    /**
     * Clears the singleton and this object's config. The old object keeps its client, headers and
     * params, and the next getInstance builds a fresh requester with the config it is given.
     */
    void reset() {
        instance = null;
        this.config = null;
    }

    /**
     * Replaces the map reference for all later requests; HttpManager calls it before every
     * execute.
     */
    OkHttpRequester setExtraParams(Map params) {
        extraParams = params;
        return this;
    }
}
