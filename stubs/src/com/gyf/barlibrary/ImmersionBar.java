package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the status bar library com.gyf.barlibrary (not served; its 3.x is AndroidX). It
 * keeps the one-letter member names the app calls: a(activity) makes the bar of a screen,
 * c(fits) lets the content sit below the status bar, a(colorRes) tints the bar, a() makes it
 * transparent, b(dark) picks dark status bar icons, f() applies it all, g() lets the screen go.
 */
public class ImmersionBar {

    private Activity activity;
    private boolean fitsSystemWindows;
    private int color = Color.TRANSPARENT;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar a(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar c(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public ImmersionBar a(int colorRes) {
        this.color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar a() {
        this.color = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar b(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void f() {
        if (activity == null || Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Without fitting, the content is laid out under the (transparent) status bar.
        if (!fitsSystemWindows) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        View content = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) content.setFitsSystemWindows(fitsSystemWindows);
    }

    public void g() {
        activity = null;
    }
}
