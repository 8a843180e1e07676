/*
 * A base activity. It sets the layout, registers with EventBusUtils, binds the back button and
 * then calls initialize; onDestroy undoes the registration and closes any spinner. As a
 * LoadingView it owns one ProgressView, created on the first showLoading and reused after that,
 * and showMessage goes to ToastUtils.
 */
package com.frame.core.base.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.frame.core.base.R;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.http.view.ProgressView;
import com.frame.core.base.utils.ToastUtils;

/**
 * Base of the app's screens: shows getLayoutId, wires the title bar's back button (iv_back) to
 * back(View), then runs initialize. While it exists it receives the bus's events in onEvent.
 */
public abstract class AbsBaseActivity extends AppCompatActivity implements BaseView, EventBusUtils.Subscriber {

    protected static final String TAG = "AbsBaseActivity";

    /**
     * Created lazily and kept for the activity's life; later showLoading calls reuse it, so its
     * text stays the first message given.
     */
    private ProgressView progressView;

    protected abstract int getLayoutId();

    protected abstract void initialize();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Registration comes before initialize and is undone in onDestroy, so the two calls stay
        // paired.
        EventBusUtils.register(this);
        initTitleBar();
        initialize();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Closes a spinner that is still showing, so the dialog is not left on a destroyed window.
        hideLoading();
        super.onDestroy();
    }

    protected void initTitleBar() {
        View backView = findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(v);
                }
            });
        }
    }

    /**
     * By default this only finishes the activity; override it to change what the back button does.
     */
    public void back(View view) {
        finish();
    }

    public void showMessage(String message) {
        ToastUtils.getInstance().show(message);
    }

    public void postEvent(Event event) {
        EventBusUtils.post(event);
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    public void showLoading(String message) {
        if (progressView == null) {
            progressView = ProgressView.showProgress(this, message);
        } else if (!progressView.isShowing()) {
            progressView.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
