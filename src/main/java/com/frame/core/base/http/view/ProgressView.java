/*
 * A dialog that shows the view_progress layout with a message. The private constructor means it is
 * only obtained through show or showProgress, which build it and display it in one step.
 */
package com.frame.core.base.http.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.frame.core.base.R;

/**
 * A small modal spinner with a message, shown over an activity while it waits.
 */
public class ProgressView extends Dialog {

    private ProgressView(Activity activity, String message) {
        super(activity, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.view_progress);
        ((TextView) findViewById(R.id.progress_text)).setText(message);
        // The back key cannot close it; it stays until dismiss is called, as
        // AbsBaseActivity.hideLoading does.
        setCancelable(false);
    }

    public static ProgressView show(Activity activity) {
        return showProgress(activity, "加载中...");
    }

    public static ProgressView showProgress(Activity activity, String message) {
        ProgressView view = new ProgressView(activity, message);
        view.show();
        return view;
    }
}
