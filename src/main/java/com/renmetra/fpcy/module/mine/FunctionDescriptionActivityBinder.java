/*
 * Looks up three text views of a FunctionDescriptionActivity by id in the given source and stores
 * them in its fields: the title, the uid display and the version description. On unbind it nulls
 * those fields and its own target, so the binder no longer holds the activity or its views.
 */
package com.renmetra.fpcy.module.mine;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class FunctionDescriptionActivityBinder<T extends FunctionDescriptionActivity> implements Unbinder {
    protected T target;


    public FunctionDescriptionActivityBinder(T target, Finder finder, Object source) {
        this.target = target;


        target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.tvShowUid = finder.findRequiredViewAsType(source, R.id.tv_show_uid, "field 'tvShowUid'", TextView.class);
        target.tvVersionDesc = finder.findRequiredViewAsType(source, R.id.tv_version_desc, "field 'tvVersionDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind may run once per binder; a repeat call throws because target was already cleared
        // by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleTextView = null;
        target.tvShowUid = null;
        target.tvVersionDesc = null;

        this.target = null;
    }
}
