/*
 * Binds the title and version text views of an AboutActivity into its fields when constructed, and
 * clears them again on unbind. Each binder instance can be unbound only once.
 */
package com.renmetra.fpcy.module.mine;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class AboutActivityBinder<T extends AboutActivity> implements Unbinder {
    protected T target;

    public AboutActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.version = finder.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, rather than clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleTextView = null;
        target.version = null;

        this.target = null;
    }
}
