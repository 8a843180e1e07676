/*
 * The constructor does every lookup and the listener setup at once, and unbind reverses them. It
 * nulls the target last, so a repeated unbind throws instead of running twice.
 */
package com.renmetra.fpcy.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

/**
 * Binds the app key and UID fields of LoginTestActivity and sends btn_ok clicks to target.onClick.
 */
public class LoginTestActivityUnbinder<T extends LoginTestActivity> implements Unbinder {
    protected T target;
    private View viewCy;

    public LoginTestActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.etAppKey = finder.findRequiredViewAsType(source, R.id.et_appkay, "field 'etAppKey'", EditText.class);
        target.etUID = finder.findRequiredViewAsType(source, R.id.et_uid, "field 'etUID'", EditText.class);
        // Only the button is kept in a field, because it is the one view whose listener must be
        // removed later. The lookup throws if btn_ok is missing from the layout.
        viewCy = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        viewCy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.etAppKey = null;
        target.etUID = null;
        // Clearing the listener releases the anonymous class that captures target.
        viewCy.setOnClickListener(null);
        viewCy = null;

        this.target = null;
    }
}
