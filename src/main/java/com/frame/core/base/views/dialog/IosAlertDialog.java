/*
 * Builds a centred alert step by step. builder() creates the dialog from view_alert_dialog and
 * looks up the title, the message and the two buttons, so every setter and show must come after
 * it. setTitle and the button setters also make their views visible.
 */
package com.frame.core.base.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.frame.core.base.R;

/**
 * A centred alert with a title, a message and up to two buttons. builder() makes the dialog; the
 * setters fill it; each button runs its listener and then closes the dialog.
 */
public class IosAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private TextView negativeButton;
    private TextView positiveButton;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.view_alert_dialog);
        titleView = dialog.findViewById(R.id.alert_title);
        msgView = dialog.findViewById(R.id.alert_msg);
        negativeButton = dialog.findViewById(R.id.alert_negative);
        positiveButton = dialog.findViewById(R.id.alert_positive);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        titleView.setText(title);
        // Only the title and the buttons are made visible here; the message view's visibility is
        // left as the layout sets it.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public IosAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    /**
     * Calling a button setter again replaces the earlier click handler. A null listener still
     * gives a button that simply closes the dialog.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still open while it runs.
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
