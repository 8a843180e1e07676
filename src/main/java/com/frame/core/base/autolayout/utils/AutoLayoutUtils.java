/*
 * autoSize works out one scale factor from the screen width, then walks the view tree depth first
 * and scales each view in place. Run it only once per tree: a second call multiplies the already
 * scaled sizes again.
 */
package com.frame.core.base.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.core.base.autolayout.config.AutoLayoutConfig;

/**
 * Scales a view tree laid out in design px (see AutoLayoutConfig) to the screen's width: fixed
 * sizes, margins, paddings and text sizes.
 */
public class AutoLayoutUtils {

    public static void autoSize(View view) {
        // Example: on a 720 px wide screen with a design width of 1080, scale = 720 / 1080 ≈
        // 0.667, so a 300 px width becomes 200 and a 48 px text size becomes 32.
        float scale = (float) view.getResources().getDisplayMetrics().widthPixels
                / AutoLayoutConfig.getInstance().getDesignWidth();
        scale(view, scale);
    }

    private static void scale(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep
            // their meaning.
            if (params.width > 0) params.width = Math.round(params.width * scale);
            if (params.height > 0) params.height = Math.round(params.height * scale);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(Math.round(margins.leftMargin * scale), Math.round(margins.topMargin * scale),
                        Math.round(margins.rightMargin * scale), Math.round(margins.bottomMargin * scale));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize returns pixels, so the new size is set in px to avoid applying the
            // screen density a second time.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses into every child with the same factor, so nested groups are scaled as well.
            for (int i = 0; i < group.getChildCount(); i++) scale(group.getChildAt(i), scale);
        }
    }
}
