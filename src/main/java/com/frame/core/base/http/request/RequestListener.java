/*
 * Carries one request from its setup to the screen that made it. The subclass supplies the path
 * and adds params. onStart shows the loading view, and parse turns a body into an HttpResult<M>.
 * onResult and onError hide the loading view again before handing the outcome and the target to
 * onSuccess or onFailure. getContext finds a context from the target, or from the application when
 * the target has none.
 */
package com.frame.core.base.http.request;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.frame.core.base.http.HttpResult;
import com.frame.core.base.http.RequestParams;
import com.frame.core.base.http.parser.ResponseParser;
import com.frame.core.base.utils.ContextHolder;
import com.frame.core.base.views.LoadingView;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request and what becomes of it. The subclass names the path (getUrl), adds its params and
 * receives the outcome on its target: the response data parsed into the model type M, then
 * onSuccess, or onFailure with the server's code and message. A request made with showProgress
 * shows the target's loading view (when the target is a LoadingView) until the outcome arrives.
 *
 * @param <T> the screen the outcome is delivered to
 * @param <M> the model the response data is parsed into
 */
public abstract class RequestListener<T, M> {

    /**
     * Shared by all listeners, so every instance gets a distinct, increasing requestId starting at
     * 1, even when instances are created on different threads.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private final T target;
    private final boolean showProgress;
    private final String progressMessage;
    private final int requestId = ids.incrementAndGet();
    private final RequestParams params = new RequestParams();
    private boolean finished;

    public RequestListener(T target) {
        this(target, false);
    }

    public RequestListener(T target, boolean showProgress) {
        this(target, showProgress, "加载中...");
    }

    public RequestListener(T target, boolean showProgress, String progressMessage) {
        this.target = target;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
    }

    public abstract String getUrl();

    public abstract void onSuccess(T target, int code, M data, String msg, JSONObject json);

    public abstract void onFailure(T target, int code, M data, String msg);

    public abstract void onProgress(T target, long total, long current);

    public String getPath() {
        return getUrl();
    }

    /**
     * A listener that talks to another host returns it here; null keeps the config's base URL.
     */
    public String getBaseUrl() {
        return null;
    }

    public void addParam(String key, Object value) {
        params.addParam(key, value);
    }

    public RequestParams getParams() {
        return params;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * A Context target is returned as it is, and a Fragment gives its getContext(). When that is
     * null, as for a detached fragment, or when the target is neither, ContextHolder's application
     * context is used instead, which is null until init has run.
     */
    public Context getContext() {
        Context context = null;
        if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof Fragment) {
            context = ((Fragment) target).getContext();
        }
        return context != null ? context : ContextHolder.getInstance().getContext();
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public void onStart() {
        if (showProgress && target instanceof LoadingView) {
            ((LoadingView) target).showLoading(progressMessage);
        }
    }

    /**
     * A new parser is built on each call and reads M from the runtime class, so M resolves only if
     * the concrete listener or one of its superclasses fixes it as the last type argument; an
     * anonymous subclass of RequestListener<Activity, User> gives User.
     */
    public HttpResult<M> parse(String json) {
        return new ResponseParser<M>(getClass()).parse(json);
    }

    public void onResult(int requestId, int code, M data, String msg, JSONObject json) {
        // The loading view is hidden before onSuccess, so the screen has stopped waiting by the
        // time the subclass handles the data.
        hideLoading();
        onSuccess(target, code, data, msg, json);
    }

    public void onError(int requestId, int code, M data, String msg) {
        hideLoading();
        onFailure(target, code, data, msg);
    }

    public void onProgress(int requestId, long total, long progress) {
        onProgress(target, total, progress);
    }

    private void hideLoading() {
        if (showProgress && target instanceof LoadingView) {
            ((LoadingView) target).hideLoading();
        }
    }
}
