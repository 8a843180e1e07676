/*
 * Wires an IdeaRebackActivity to its layout. Three views go straight into fields, and the commit
 * button is both stored in a field and given a click listener that forwards to the activity's
 * onClick. The binder keeps its own reference to the button so that unbind can detach the listener
 * after the activity's fields are nulled.
 */
package com.renmetra.fpcy.module.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class IdeaRebackActivityBinder<T extends IdeaRebackActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from target.btnRebackCommit, which unbind nulls first, so the listener can still
     * be removed afterwards.
     */
    private View btnRebackCommitView;

    public IdeaRebackActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.rebackEditText = finder.findRequiredViewAsType(source, R.id.rebackEditText, "field 'rebackEditText'", EditText.class);
        target.tvNumCount = finder.findRequiredViewAsType(source, R.id.tv_num_count, "field 'tvNumCount'", TextView.class);
        target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_reback_commit, "field 'btnRebackCommit' and method 'onClick'");
        target.btnRebackCommit = finder.castView(view, R.id.btn_reback_commit, "field 'btnRebackCommit'", TextView.class);
        btnRebackCommitView = view;
        // The debouncing listener drops a tap that arrives before the main thread has run again
        // after an accepted one, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rebackEditText = null;
        target.tvNumCount = null;
        target.titleTextView = null;
        target.btnRebackCommit = null;

        // The anonymous listener captures target, so leaving it on the view would keep the
        // activity reachable through the view.
        btnRebackCommitView.setOnClickListener(null);
        btnRebackCommitView = null;

        this.target = null;
    }
}
