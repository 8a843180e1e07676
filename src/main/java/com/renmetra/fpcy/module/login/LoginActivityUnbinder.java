/*
 * Binds LoginActivity's title, phone and code inputs and the code-request text, then routes clicks
 * on three views into target.onClick. The three clickable views are kept in fields so unbind can
 * remove their listeners. Unbind nulls the activity fields, then the views, then the target, so a
 * second call throws.
 */
package com.renmetra.fpcy.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class LoginActivityUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;
    private View viewAgreeService;
    private View viewLogin;
    private View viewObtainVcode;

    public LoginActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.titleTextView = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
        target.mobileEditText = finder.findRequiredViewAsType(source, R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
        target.etVerCode = finder.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
        // Looked up as a plain View first because the same view needs both a listener and a typed
        // field; castView then checks that it is a TextView.
        viewObtainVcode = finder.findRequiredView(source, R.id.tv_obtain_vcode, "field 'tvObtainVcode' and method 'onClick'");
        target.tvObtainVcode = finder.castView(viewObtainVcode, R.id.tv_obtain_vcode, "field 'tvObtainVcode'", TextView.class);
        // Butter Knife's debouncing listener drops a click that follows another too quickly, so a
        // double tap reaches onClick once. All three listeners pass the clicked view to the same
        // target.onClick, which receives every one of these clicks.
        viewObtainVcode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        viewLogin = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        viewLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        viewAgreeService = finder.findRequiredView(source, R.id.tv_agree_service, "method 'onClick'");
        viewAgreeService.setOnClickListener(new DebouncingOnClickListener() {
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

        target.titleTextView = null;
        target.mobileEditText = null;
        target.etVerCode = null;
        target.tvObtainVcode = null;
        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer reach the activity after unbinding.
        viewObtainVcode.setOnClickListener(null);
        viewObtainVcode = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewAgreeService.setOnClickListener(null);
        viewAgreeService = null;

        this.target = null;
    }
}
