/*
 * Builds a bottom sheet of choices step by step. builder() inflates the layout, wires the cancel
 * row and creates a full-width dialog anchored to the bottom. It must therefore run before
 * setCancelable, setCanceledOnTouchOutside, addSheetItem or show, which all use the dialog or the
 * item row it creates. Items appear in the order they are added and are numbered by that order.
 */
package com.frame.core.base.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.core.base.R;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row under them. A tap on a choice
 * closes the sheet and hands the choice's number (from 1) to its listener.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each value carries a colour resource id, which addSheetItem resolves to an actual colour
         * for the item's text.
         */
        Black(R.color.sheet_text);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Activity activity;
    private Dialog dialog;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog builder() {
        // Inflated with no parent; setContentView below supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_action_sheet, null);
        itemsLayout = view.findViewById(R.id.sheet_items);
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView, so the window spans the full screen width and is only as tall
        // as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number counts every child already in sheet_items, so the first item added gets 1 and
        // the third gets 3.
        final int which = itemsLayout.getChildCount() + 1;
        // Inflated against itemsLayout with attach false, so it takes its layout params from that
        // parent without being added twice.
        TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_action_sheet_item, itemsLayout, false);
        item.setText(text);
        item.setTextColor(ContextCompat.getColor(activity, color.colorRes));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs; the listener passed to addSheetItem
                // must not be null.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
