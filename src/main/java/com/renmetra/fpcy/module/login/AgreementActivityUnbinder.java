/*
 * Connects AgreementActivity's web view and title text to their layout views and later detaches
 * them. The constructor fills both fields, and unbind clears them; unbind may run only once per
 * instance.
 */
package com.renmetra.fpcy.module.login;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class AgreementActivityUnbinder<T extends AgreementActivity> implements Unbinder {
    protected T target;

    /**
     * Finder's required lookups throw when the view id is absent from the layout, and the quoted
     * text names the field in that error.
     */
    public AgreementActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.wView = finder.findRequiredViewAsType(source, R.id.pro_wb, "field 'wView'", WebView.class);
        target.titleTextView = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.wView=null;
        target.titleTextView = null;
        this.target=null;
    }
}
