/*
 * Connects a MineFragment to its inflated layout. Display views are cast into the fragment's
 * fields, and all seven tappable views get debouncing listeners that forward to the same fragment
 * onClick, which switches on the view id. Two of those, login and logout, are also stored as
 * fields. The binder keeps private references to every view it put a listener on, so unbind can
 * null the fragment's fields and then detach each listener.
 */
package com.renmetra.fpcy.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class MineFragmentBinder<T extends MineFragment> implements Unbinder {
    protected T target;

    /**
     * One reference for each view given a listener; unbind needs these because the fragment's own
     * fields are nulled first, and five of these views have no field at all.
     */
    private View btnLoginView;
    private View btnLogoutView;
    private View functionRebackView;
    private View functionDescriptionView;
    private View aboutUsView;
    private View payChargeView;
    private View customerServiceView;

    /**
     * Each required lookup throws if its id is missing from source, so every view must exist in
     * the fragment's layout before this constructor runs.
     */
    public MineFragmentBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        // The view is found once and then cast, so the same instance serves as both the field and
        // the view that gets a listener.
        view = finder.findRequiredView(source, R.id.btn_login_, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = finder.castView(view, R.id.btn_login_, "field 'btnLogin'", TextView.class);
        btnLoginView = view;
        // Each listener captures the final target and forwards to its onClick; the debouncing base
        // drops a repeat tap that comes before the main thread has run again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'", TextView.class);
        btnLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserPhone = finder.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        target.tvUserCount = finder.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
        target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.llAlLoginContainer = finder.findRequiredViewAsType(source, R.id.ll_al_login_container, "field 'llAlLoginContainer'", LinearLayout.class);
        // These rows are only clickable: they are not stored on the fragment, so the binder's own
        // field is the only way back to them.
        view = finder.findRequiredView(source, R.id.setting_function_reback, "method 'onClick'");
        functionRebackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_function_description, "method 'onClick'");
        functionDescriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_about_us, "method 'onClick'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_pay_charge, "method 'onClick'");
        payChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.setting_customer_service, "method 'onClick'");
        customerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Must be called once, after which the binder holds neither the fragment nor any of its views.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Fields are nulled before the listeners are removed; this works because the binder keeps
        // its own view references rather than reading the fragment's fields.
        target.titleTextView = null;
        target.btnLogin = null;
        target.btnLogout = null;
        target.tvUserPhone = null;
        target.tvUserCount = null;
        target.ivAvatar = null;
        target.llAlLoginContainer = null;

        // Removing each listener drops the captured target from that view, so the views no longer
        // keep the fragment reachable.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        btnLogoutView.setOnClickListener(null);
        btnLogoutView = null;
        functionRebackView.setOnClickListener(null);
        functionRebackView = null;
        functionDescriptionView.setOnClickListener(null);
        functionDescriptionView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        payChargeView.setOnClickListener(null);
        payChargeView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;

        this.target = null;
    }
}
