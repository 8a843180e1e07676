/*
 * Builds a centred modal dialog with a title, a message, two buttons and a close icon, through
 * chained setters. build() must run before any other method, because it inflates the layout and
 * creates the Dialog that every setter and show use. Each button or message tap runs the caller's
 * listener, then dismisses the dialog, then reports the click to SensorsData.
 */
package com.renmetra.fpcy.module.history;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmetra.fpcy.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 中间对话框
 */

public class ConfirmDialog {

    /**
     * Every view field and dialog stay null until build() assigns them.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout rootLayout;
    private ImageView closeView;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView placeholderImage;
    private Display display;

    /**
     * Only the default display is kept here; build uses its width to size the dialog.
     */
    public ConfirmDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ConfirmDialog build() {
        // A null root leaves the inflated views without parent layout params, which is why
        // rootLayout gets explicit params below.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_middle, null);

        rootLayout = view.findViewById(R.id.lLayout_bg);
        closeView = view.findViewById(R.id.ivConfirmClose);
        titleView = view.findViewById(R.id.txt_title);
        messageView = view.findViewById(R.id.txt_msg);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        // The close icon only dismisses the dialog and calls no caller listener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Width is 85% of the display width, cast down, so 1080 px gives 918 px; height wraps the
        // content.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 标题
     */
    public ConfirmDialog setTitle(String title) {
        // Only the exact empty string gets the placeholder title; any other value, even spaces, is
        // shown as given.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 提示文字
     */
    public ConfirmDialog setMessage(String msg) {
        // Same rule as setTitle: only "" falls back to the placeholder text.
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancel) {
        // Sets whether back press and outside taps can dismiss the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * colorRes goes to ContextCompat.getColor, so it must be a color resource. textSize is taken
     * as a size in sp. A tap on the message runs the listener and then dismisses the dialog, so
     * listener must not be null.
     */
    public ConfirmDialog setMessageStyle(int colorRes, int textSize, final View.OnClickListener listener) {
        messageView.setTextColor(ContextCompat.getColor(context, colorRes));
        messageView.setTextSize(textSize);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                listener.onClick(v);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 标题:字号
     */
    public ConfirmDialog setTitleTextSize(int size) {
        titleView.setTextSize(size);
        return this;
    }

    /**
     * 确认按钮
     */
    public ConfirmDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Only "" falls back to the default label; the listener is used as given and must not be
        // null.
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 设置取消按钮文字与listener
     */
    public ConfirmDialog setNegativeButton(String text, final View.OnClickListener listener) {

        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The negative path also dismisses after the listener, so a listener that does
                // nothing still closes the dialog.
                listener.onClick(v);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 展示
     */
    public void show() {
        // Shows the dialog built by build(), with whatever setters ran before.
        dialog.show();
    }
}
